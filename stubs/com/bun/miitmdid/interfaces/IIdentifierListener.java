/*
 * Stand-in for the device's OAID service (MSA mdid SDK), which is not served: the listener that
 * receives the identifiers.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
