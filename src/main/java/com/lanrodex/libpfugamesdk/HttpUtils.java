/*
 * Network helpers for the more-games page. sendStatic sends a JSON click record on a new thread
 * and reports to the callback from that same thread. getRealApkUrl follows HTTP redirects one by
 * one on the calling thread.
 */
package com.lanrodex.libpfugamesdk;

import com.lanrodex.bsxxl.comm.PfuUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public interface PFUHttpCallBack {
        void successCallback(String responseJson);

        void failureCallback(String responseText);
    }

    /**
     * Posts the click statistic to PfuGameSdk.staticUrl off the calling thread. An empty answer
     * counts as a failure.
     */
    public static void sendStatic(String packageName, String jumpPackageName, String channel, int type,
                                  final PFUHttpCallBack callBack) {
        // The body is built on the caller's thread. If a put fails, the error is logged and
        // whatever fields were already added are still sent.
        final JSONObject body = new JSONObject();
        try {
            body.put("packageName", packageName);
            body.put("jumpPackageName", jumpPackageName);
            body.put("channel", channel);
            body.put("type", type);
        } catch (JSONException e) {
            PfuInstallApk.print("sendStatic json error " + e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The callbacks below run on this background thread, not the UI thread.
                String result = PfuUtils.sendPost(PfuGameSdk.staticUrl, body.toString());
                if (result.isEmpty()) {
                    callBack.failureCallback(result);
                } else {
                    callBack.successCallback(result);
                }
            }
        }).start();
    }

    /**
     * Follows the redirects of url and gives the address they end at, or "" when it cannot be
     * reached. Blocks: call it off the UI thread.
     */
    public static String getRealApkUrl(String url) {
        try {
            // At most 10 requests are made. A chain of more than 10 redirects falls through and
            // returns "".
            for (int hop = 0; hop < 10; hop++) {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Automatic redirects are turned off so that each Location header can be read and
                // followed here.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                conn.disconnect();
                // Any code outside 300–399, or a 3xx reply with no Location, ends the chain. So a
                // 404 still returns that URL.
                if (code < 300 || code >= 400 || location == null) {
                    return url;
                }
                // Location is resolved against the current URL, so a relative value such as
                // "/a.apk" becomes an absolute address on the same host.
                url = new URL(new URL(url), location).toString();
            }
        } catch (Exception e) {
            // Any network or URL error ends the loop and the method gives "".
            PfuInstallApk.print("getRealApkUrl error " + e);
        }
        return "";
    }
}
