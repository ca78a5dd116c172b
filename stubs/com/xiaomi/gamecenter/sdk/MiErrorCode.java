/*
 * Stand-in for the Xiaomi game-centre SDK (not served): the result codes of a login.
 */
package com.xiaomi.gamecenter.sdk;

public class MiErrorCode {
    public static final int MI_XIAOMI_PAYMENT_SUCCESS = 0;
    public static final int MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL = -102;
}
