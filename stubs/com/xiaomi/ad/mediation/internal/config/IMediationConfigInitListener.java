/*
 * Stand-in for the Xiaomi ad mediation SDK (not served): the answer to the SDK's init.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {
    void onSuccess();

    void onFailed(int code);
}
