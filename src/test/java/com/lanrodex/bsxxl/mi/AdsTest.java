/*
 * Robolectric tests that drive the ad calls the way the script does, through JsToNative. They run
 * the main looper with the GameTestSupport helpers, then check how many "AD ..." texts are on
 * screen and which script strings were sent. waitSeconds moves the looper's clock forward, so
 * delayed closes and rewards fire without waiting in real time. Each test opens a new game screen.
 */
package com.lanrodex.bsxxl.mi;

import static com.lanrodex.bsxxl.mi.GameTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanrodex.xcxxl.comm.JsToNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * These are the script strings expected when a video appears, when it finishes with a reward,
     * and when it fails or closes early.
     */
    private static final String SHOWN = "AndroidCallJS('VideoFinishPlaySuccess')";
    private static final String WATCHED = "AndroidCallJS('VideoFinishReturn')";
    private static final String FAILED = "AndroidCallJS('VideoFinishReturnfail')";

    private static int shown(XcXxlActivity a, String word) {
        return countText(a.getWindow().getDecorView(), word);
    }

    private static void waitSeconds(long seconds) {
        // idleFor runs every main-looper task due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void bannerShowsRefreshesInPlaceAndHides() {
        XcXxlActivity a = openGame().get();
        JsToNative.showBannerAD();
        idle();
        assertEquals(1, shown(a, "AD banner"));
        JsToNative.refreshBannerAD();
        JsToNative.refreshBannerAD();
        idle();
        // Two refreshes still leave one banner, because showing clears the frame before it loads.
        assertEquals(1, shown(a, "AD banner"));
        JsToNative.hideBannerAD();
        idle();
        assertEquals(0, shown(a, "AD banner"));
    }

    @Test
    public void interstitialShowsClosesAndTheTypePicksItsSource() {
        XcXxlActivity a = openGame().get();
        JsToNative.showInterstitialAd();
        idle();
        assertEquals(1, shown(a, "AD interstitial"));
        // After five seconds the interstitial has closed and sent InterstitialAdClose_Home with an
        // empty value.
        waitSeconds(5);
        assertEquals(0, shown(a, "AD interstitial"));
        assertEquals("cc.game.Java.InterstitialAdClose_Home(\"\")", lastScript());

        JsToNative.setIadType("oneself");
        JsToNative.showInterstitialAd();
        idle();
        // "oneself" goes to the placeholder, which puts no interstitial on screen.
        assertEquals(0, shown(a, "AD interstitial"));
        JsToNative.setIadType("channel");
        JsToNative.showInterstitialAd();
        idle();
        assertEquals(1, shown(a, "AD interstitial"));
    }

    @Test
    public void interstitialThatFailsToRenderSendsNothing() {
        XcXxlActivity a = openGame().get();
        // The screen is finished before the call, so nothing renders and no script is sent.
        a.finish();
        JsToNative.showInterstitialAd();
        idle();
        waitSeconds(5);
        assertEquals(0, shown(a, "AD interstitial"));
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void rewardVideoPlaysRewardsAndTheNextCallLoadsAFreshAd() {
        XcXxlActivity a = openGame().get();
        JsToNative.showVideoAd();
        idle();
        assertEquals(1, shown(a, "AD video"));
        assertEquals(SHOWN, lastScript());
        // Fifteen seconds later the video has ended, with SHOWN followed by WATCHED.
        waitSeconds(15);
        assertEquals(0, shown(a, "AD video"));
        assertEquals(Arrays.asList(SHOWN, WATCHED), scripts());

        // The message is posted straight to the handler, and it must load a new ad rather than
        // reuse the one that was spent.
        XcXxlActivity.dialogHandler.sendEmptyMessage(DialogHandler.SHOWMIVIDEOAD);
        idle();
        assertEquals(1, shown(a, "AD video"));
        waitSeconds(15);
        assertEquals(Arrays.asList(SHOWN, WATCHED, SHOWN, WATCHED), scripts());
    }

    @Test
    public void videoClosedEarlyOrFailingSendsFail() {
        XcXxlActivity a = openGame().get();
        JsToNative.showVideoAd();
        idle();
        waitSeconds(5);
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        // The video cover is the last child of the decor view. Clicking it after 5 seconds closes
        // the video early.
        View cover = decor.getChildAt(decor.getChildCount() - 1);
        assertEquals(1, countText(cover, "AD video"));
        cover.performClick();
        assertEquals(Arrays.asList(SHOWN, FAILED), scripts());
        waitSeconds(15);
        // No WATCHED arrives after an early close, even once the full play time has passed.
        assertEquals("no reward after an early close", Arrays.asList(SHOWN, FAILED), scripts());

        ConnectivityManager connectivity = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the load fails and sends FAILED at once.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        JsToNative.showVideoAd();
        idle();
        assertEquals("the load failed", Arrays.asList(SHOWN, FAILED, FAILED), scripts());
        // The network is restored so that the last step does not fail for lack of it.
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // Showing a video on a finished screen also ends in FAILED.
        a.finish();
        JsToNative.showVideoAd();
        idle();
        assertEquals(Arrays.asList(SHOWN, FAILED, FAILED, FAILED), scripts());
    }

    @Test
    public void nativeAdShowsForTheUnitInItsOwnFrameAndHides() {
        XcXxlActivity a = openGame().get();
        JsToNative.initNativeAd("native-unit-1");
        // Two shows with unit 2 after an init with unit 1 must leave exactly one native ad, in its
        // own frame and not the banner frame.
        JsToNative.showNativeAd("native-unit-2");
        JsToNative.showNativeAd("native-unit-2");
        idle();
        assertEquals(1, shown(a, "AD native"));
        assertEquals(0, shown(a, "AD banner"));
        JsToNative.hideNativeAd();
        idle();
        assertEquals(0, shown(a, "AD native"));
    }

    @Test
    public void oneSelfCallsReachThePlaceholders() {
        XcXxlActivity a = openGame().get();
        JsToNative.showOneSelfBannerAD();
        JsToNative.refreshOneSelfBannerAD();
        JsToNative.hideOneSelfBannerAD();
        JsToNative.showOneselfVideoAd();
        JsToNative.showOneSelfNativeAd("unit");
        JsToNative.hideOneSelfNativeAd();
        idle();
        assertTrue(scripts().isEmpty());
        // The placeholder calls send nothing to the script and do not end the screen.
        assertFalse(a.isFinishing());
    }
}
