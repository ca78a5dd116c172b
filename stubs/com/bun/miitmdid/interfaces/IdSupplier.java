/*
 * Stand-in for the device's OAID service (MSA mdid SDK), which is not served: the identifiers it
 * hands to the listener.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
