/*
 * Stand-in for the Xiaomi game-centre SDK's sign-in service, which is not served. It keeps the
 * player's consent in the app's preferences and answers a login as the service does for a
 * signed-in player: with the account of a uid it made on first sign-in. Before consent the login
 * fails, as the service refuses it.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.Random;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    public static MiCommplatform getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("micommplatform_stand_in", Context.MODE_PRIVATE);
    }

    public void onUserAgreed(Activity activity) {
        prefs(activity).edit().putBoolean("agreed", true).apply();
    }

    public void miLogin(final Activity activity, final OnLoginProcessListener listener) {
        final SharedPreferences prefs = prefs(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!prefs.getBoolean("agreed", false)) {
                    listener.finishLoginProcess(MiErrorCode.MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL, null);
                    return;
                }
                String uid = prefs.getString("uid", null);
                if (uid == null) {
                    uid = String.valueOf(1000000000L + new Random().nextInt(Integer.MAX_VALUE));
                    prefs.edit().putString("uid", uid).apply();
                }
                listener.finishLoginProcess(MiErrorCode.MI_XIAOMI_PAYMENT_SUCCESS, new MiAccountInfo(uid));
            }
        });
    }
}
