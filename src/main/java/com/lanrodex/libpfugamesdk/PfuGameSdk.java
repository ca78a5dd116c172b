/*
 * Shows the more-games page as a full-window web view over the game. The page's script posts the
 * game list (onGetApkList), item clicks (onGameItemClick) and back presses (onBackClick) through
 * the "pfu" bridge. A click is matched against the stored list and handed to PfuInstallApk.
 * Resolved apk addresses come back through MyHandler on the main thread, which starts the
 * download. The static fields are overwritten by each new instance.
 */
package com.lanrodex.libpfugamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lanrodex.bsxxl.comm.PfuUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The more-games page: a web view over the game whose script calls WebviewInterface (as "pfu").
 * The page's and the click statistic's addresses are the settings "pageUrl" and "staticUrl" of
 * getSharedData(), read when the SDK is made.
 */
public class PfuGameSdk implements WebviewInterface.WebviewListener {
    public static final String DEFAULT_PAGE_URL = "https://h5.studio.example/moregame/index.html";
    public static final String DEFAULT_STATIC_URL = "https://h5.studio.example/moregame/static";

    public static String packageName = "";
    public static String channel = "";
    public static String pageUrl = DEFAULT_PAGE_URL;
    /**
     * These statics hold the values of the instance made last.
     */
    public static String staticUrl = DEFAULT_STATIC_URL;

    /** Message 1 carries an apk address that getRealApkUrl resolved; "" when it could not. */
    public static Handler MyHandler;

    private final Activity act;
    private WebView webView;
    private final List<GameApkInfo> gameList = new ArrayList<>();

    public PfuGameSdk(Activity activity, String gameChannel) {
        act = activity;
        packageName = activity.getPackageName();
        channel = gameChannel;
        // Saved settings override the defaults, and a missing key keeps the default.
        pageUrl = getSharedData().getString("pageUrl", DEFAULT_PAGE_URL);
        staticUrl = getSharedData().getString("staticUrl", DEFAULT_STATIC_URL);
        // This must run before MyHandler or AppUtils are used, since they depend on the activity
        // and context it stores.
        PfuInstallApk.init(activity, this);
        MyHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Messages other than 1 are ignored.
                if (msg.what != 1) return;
                String url = (String) msg.obj;
                if (url == null || url.isEmpty()) {
                    AppUtils.showToast("下载信息错误");
                } else {
                    PfuInstallApk.prepareDownload(url);
                }
            }
        };
    }

    public SharedPreferences getSharedData() {
        return act.getSharedPreferences("PfuGameSdk", Context.MODE_PRIVATE);
    }

    public void show() {
        // The web view is built and its page loaded only once. Later calls reuse it, page state
        // included.
        if (webView == null) {
            webView = new WebView(act);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient());
            // The page reaches WebviewInterface as the JavaScript object named pfu.
            webView.addJavascriptInterface(new WebviewInterface(this), "pfu");
            webView.loadUrl(pageUrl);
        }
        // The parent check keeps a second show from adding the view twice, which Android would
        // refuse because the view already has a parent.
        if (webView.getParent() == null) {
            ((ViewGroup) act.getWindow().getDecorView()).addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        // Hiding only detaches the view and keeps it, so the next show reuses the loaded page.
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }

    public void StartDownload() {
        // The path being downloaded is saved under "downloadingApk", and HandleDownloadFinish
        // removes it.
        getSharedData().edit().putString("downloadingApk", PfuInstallApk.downloadApkPath).apply();
    }

    public void HandleDownloadFinish() {
        getSharedData().edit().remove("downloadingApk").apply();
    }

    @Override
    public void onGameItemClick(String url) {
        GameApkInfo clicked = null;
        // The lock is needed because bridge calls from the page arrive on a WebView thread while
        // the list may be replaced.
        synchronized (gameList) {
            for (GameApkInfo info : gameList) {
                // If entries repeat, the last match wins. If nothing matches, null is passed on.
                if (info.jumpurl.equals(url)) {
                    clicked = info;
                }
            }
        }
        PfuInstallApk.onGameItemClick(clicked);
    }

    /** apkListJson is an array of objects with jumpurl and jumppkname. */
    @Override
    public void onGetApkList(String apkListJson) {
        try {
            // When the array does not parse, clear is never reached and the old list stays. When
            // an element fails part-way, the list keeps only the items before it.
            JSONArray array = new JSONArray(apkListJson);
            synchronized (gameList) {
                gameList.clear();
                for (int i = 0; i < array.length(); i++) {
                    GameApkInfo info = new GameApkInfo();
                    info.jumpurl = PfuUtils.getString(array.getJSONObject(i), "jumpurl");
                    info.jumppkname = PfuUtils.getString(array.getJSONObject(i), "jumppkname");
                    gameList.add(info);
                }
            }
        } catch (JSONException e) {
            PfuInstallApk.print("onGetApkList json error " + e);
        }
    }

    @Override
    public void onBackClick() {
        // Bridge calls come in off the UI thread, so removing the view is posted to it.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        });
    }
}
