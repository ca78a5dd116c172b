/*
 * Runs a local HttpServer that records statistics posts under /static and redirects /go/game2 to
 * an apk address, stores the SDK's pageUrl and staticUrl pointing at it, and opens the game before
 * each test. Tests show the more-games WebView, give it an apk list through the registered "pfu"
 * interface, and follow clicks through the installed check, DownloadManager requests,
 * download-complete broadcasts and the installer or unknown-sources settings intents. The SDK's
 * progress is read back from its "PfuGameSdk" preferences, and the server is stopped after each
 * test.
 */
package com.lanrodex.bsxxl.mi;

import static com.lanrodex.bsxxl.mi.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lanrodex.libpfugamesdk.PfuInstallApk;
import com.lanrodex.xcxxl.comm.JsToNative;
import com.lanrodex.libpfugamesdk.WebviewInterface;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The page's script calls are made on the WebviewInterface that the SDK registered, as the page would. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    private HttpServer server;
    private String base;
    /**
     * Bodies of the statistics requests the server received; the handler runs on the server's
     * thread, so a blocking queue lets the test wait for a body with a timeout.
     */
    private final LinkedBlockingQueue<String> statistics = new LinkedBlockingQueue<>();
    private XcXxlActivity game;

    @Before
    public void startServerAndGame() throws Exception {
        // Port 0 lets the system pick a free port, read back below to form base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/static", exchange -> {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token.
            statistics.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(answer); }
        });
        server.createContext("/go/game2", exchange -> {
            // Answers with a 302 to a relative apk address carrying a query; the download below
            // must use this resolved address.
            exchange.getResponseHeaders().add("Location", "/files/game2.apk?from=go");
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The SDK addresses are stored before the game opens, so they are in place when it starts.
        app().getSharedPreferences("PfuGameSdk", 0).edit().putString("pageUrl", base + "/page.html")
                .putString("staticUrl", base + "/static").commit();
        game = openGame().get();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Finds the page WebView among the decor's direct children, or null once it has been removed.
     */
    private WebView page() {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof WebView) return (WebView) decor.getChildAt(i);
        }
        return null;
    }

    private WebviewInterface showPage() {
        JsToNative.showOtherGame();
        idle();
        // The interface the SDK registered under "pfu" is taken from the shadow WebView.
        WebviewInterface pageScript = (WebviewInterface) shadowOf(page()).getJavascriptInterface("pfu");
        // Two entries: game1 points straight at an apk, game2 at the redirecting address;
        // jumppkname is the package the installed check compares.
        pageScript.onGetApkList("[{\"jumpurl\":\"" + base + "/files/game1.apk\",\"jumppkname\":\"com.example.game1\"},"
                + "{\"jumpurl\":\"" + base + "/go/game2\",\"jumppkname\":\"com.example.game2\"}]");
        return pageScript;
    }

    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private void finishDownload(long id) {
        // Sends the broadcast DownloadManager sends when a download ends; the tests pass the
        // request's index as its id.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    @Test
    public void pageShowsAndHides() {
        showPage();
        assertEquals(base + "/page.html", shadowOf(page()).getLastLoadedUrl());
        JsToNative.hideOtherGame();
        idle();
        assertNull(page());
        // onBackClick from the page closes it as hideOtherGame does.
        showPage().onBackClick();
        idle();
        assertNull(page());
    }

    @Test
    public void clickDownloadsTheApkOrResolvesItsAddressAndOpensTheInstaller() throws Exception {
        WebviewInterface pageScript = showPage();
        // An address not in the list gives an error toast and no download.
        pageScript.onGameItemClick(base + "/unknown");
        idle();
        assertEquals("下载信息错误", ShadowToast.getTextOfLatestToast());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game1";
        // With game1's package installed the click only shows a toast and posts a statistics
        // record naming that package; the body is polled with a timeout because it arrives on the
        // server thread.
        shadowOf(app().getPackageManager()).installPackage(installed);
        pageScript.onGameItemClick(base + "/files/game1.apk");
        idle();
        assertEquals("这个游戏已经安装了哦～", ShadowToast.getTextOfLatestToast());
        String posted = statistics.poll(5, TimeUnit.SECONDS);
        assertTrue(posted, posted.contains("\"jumpPackageName\":\"com.example.game1\""));
        // The package is removed again so the next click downloads.
        shadowOf(app().getPackageManager()).deletePackage("com.example.game1");

        pageScript.onGameItemClick(base + "/files/game1.apk");
        idle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());
        android.content.SharedPreferences sdkData = app().getSharedPreferences("PfuGameSdk", 0);
        // The path being downloaded is kept in the SDK preferences under downloadingApk.
        assertEquals(PfuInstallApk.downloadApkPath, sdkData.getString("downloadingApk", null));
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads().getRequest(0));
        assertEquals(base + "/files/game1.apk", request.getUri().toString());
        // The file name joins this app's package and the apk's name: game1.apk becomes
        // com.lanrodex.bsxxl.mi_game1.apk under Download/PfuDownload.
        assertTrue(request.getDestination().getPath().endsWith("/Download/PfuDownload/com.lanrodex.bsxxl.mi_game1.apk"));
        // A second click while the path is still marked as downloading enqueues nothing and only
        // shows a toast.
        pageScript.onGameItemClick(base + "/files/game1.apk");
        idle();
        assertEquals("正在下载", ShadowToast.getTextOfLatestToast());

        // A failed completion installs nothing and starts nothing, and the next click enqueues a
        // fresh request at index 1.
        shadowOf(downloads().getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        finishDownload(0);
        assertFalse("a failed download is not installed", sdkData.contains("installingApk"));
        assertNull(shadowOf(game).getNextStartedActivity());
        pageScript.onGameItemClick(base + "/files/game1.apk");
        idle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        shadowOf(downloads().getRequest(1)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        finishDownload(1);
        // On success the path moves from downloadingApk to installingApk; without install
        // permission the settings screen for unknown sources is started instead of the installer.
        assertFalse(sdkData.contains("downloadingApk"));
        assertEquals(PfuInstallApk.downloadApkPath, sdkData.getString("installingApk", null));
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals("installs from this app are not allowed yet", Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // As on a device, where the public Download folder lies in external storage.
        ShadowEnvironment.setExternalStorageDirectory(new File(PfuInstallApk.downloadApkPath).getParentFile().getParentFile().getParentFile().toPath());
        File apk = new File(PfuInstallApk.downloadApkPath);
        apk.getParentFile().mkdirs();
        // The apk now exists and installs are allowed, so the click opens the package installer
        // for it and enqueues nothing, leaving the count at 2.
        assertTrue(apk.createNewFile());
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        pageScript.onGameItemClick(base + "/files/game1.apk");
        idle();
        assertEquals("开始安装", ShadowToast.getTextOfLatestToast());
        Intent installer = shadowOf(game).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(2, downloads().getRequestCount());

        pageScript.onGameItemClick(base + "/go/game2");
        // Waits up to 100 rounds of 50 ms, draining the looper each round, until a third request
        // appears.
        for (int i = 0; i < 100 && downloads().getRequestCount() == 2; i++) {
            Thread.sleep(50);
            idle();
        }
        request = shadowOf(downloads().getRequest(2));
        assertEquals("resolved through its redirect", base + "/files/game2.apk?from=go", request.getUri().toString());
        // The file name comes from the resolved address, game2.apk, with the query left out.
        assertTrue(request.getDestination().getPath().endsWith("/PfuDownload/com.lanrodex.bsxxl.mi_game2.apk"));
    }
}
