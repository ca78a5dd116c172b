/*
 * Loads and plays rewarded videos through the ad mediation SDK and reports each outcome to the
 * game script through the Cocos2d-x bridge. init creates the loader and preloads one ad without
 * showing it. playVideoAd plays that preloaded ad or, if there is none, starts a load that plays
 * as soon as it arrives. Static flags follow one play: bRewarded is set on video complete and
 * bFailSent on a play error, and together they decide which callback the close sends. videoAd is
 * cleared on close, so each loaded ad plays once and the next play starts a new load.
 */
package com.lanrodex.bsxxl.AdCommon;

import android.util.Log;

import com.lanrodex.bsxxl.mi.XcXxlActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class VideoAdChannel {
    private static final String TAG = "VideoAdChannel";

    private static XcXxlActivity Aty;
    //广告位ID
    private static String AD_TAG_ID = "YOUR_REWARD_VIDEO_AD_TAG_ID";
    /**
     * Set only on video complete; it is cleared when the ad is shown, on a play error, after a
     * rewarded close and on a play exception.
     */
    private static boolean bRewarded;
    /** Set when an error has sent the fail callback, so the close that follows does not send it again. */
    private static boolean bFailSent;
    private static boolean bClickBtn;


    private static  MMAdRewardVideo mAdRewardVideo;
    /**
     * Holds a loaded ad until it is closed; null means the next playVideoAd must load first.
     */
    private static MMRewardVideoAd videoAd;

    public static void init(XcXxlActivity app) {
        Aty = app;
        mAdRewardVideo = new MMAdRewardVideo(Aty,AD_TAG_ID);
        mAdRewardVideo.onCreate();
        // Preloads with auto-show off, so the loaded ad waits in videoAd until playVideoAd is
        // called.
        createVideoAd(false);
    }

    /**
     * bAutoShow is final so that the anonymous listener can read it; false means preload only, and
     * true means play once loaded and report a load error as a failure.
     */
    public static void createVideoAd(final boolean bAutoShow) {
        try {
            MMAdConfig videoConfig = new MMAdConfig();
            videoConfig.supportDeeplink = true;
            videoConfig.imageWidth = 1080;
            videoConfig.imageHeight = 1920;
            videoConfig.setRewardVideoActivity(Aty);

            // The load is asynchronous, and either callback below may run after createVideoAd has
            // returned.
            mAdRewardVideo.load(videoConfig,new MMAdRewardVideo.RewardVideoAdListener() {
                @Override
                public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                    Log.d("JS","AdDebug---Video---xiaomi----onRewardVideoAdLoadError--mmAdError: "+ mmAdError.toString());
                    // A player who asked for the video is told it failed.
                    if (bAutoShow) {
                        ShowVideoCallbackFail();
                    }
                }

                @Override
                public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                    Log.d("JS","AdDebug---Video---xiaomi----onRewardVideoAdLoaded--");
                    // A loaded ad is stored even without auto-show; a later load replaces the
                    // stored ad.
                    videoAd = mmRewardVideoAd;
                    if (bAutoShow && videoAd != null) {
                        playVideoAd();
                    }
                }
            });

        } catch (Exception e) {
            Log.d("JS","AdDebug---Video---xiaomi----createVideoAd--Exception--e: "+ e.toString());
            // An exception at load start is logged and sent as a videoerror event through the
            // activity; no script callback is sent here, even when bAutoShow is true.
            XcXxlActivity.clickAgentOnEvent("videoerror",  "渠道商店用户-xiaomi广告视频create-catch e: " + e.toString());
        }
    }

    /**
     * If no ad is loaded a new load is started with auto-show, so the video plays once it arrives;
     * a load error sends the fail callback.
     */
    public static void playVideoAd() {
        try {
            if (videoAd != null) {
                // bFailSent is reset for each play, so an error from an earlier ad does not stop
                // this close from sending its fail callback.
                bFailSent = false;
                // A new listener is attached for each play, before showAd, so all events of this
                // show reach it.
                videoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        Log.d("JS","AdDebug---Video---xiaomi----onAdShown--");
                        // The reward flag is cleared when the ad appears, and the script gets
                        // VideoFinishPlaySuccess.
                        bRewarded = false;
                        ShowVideoCallbackPlaySucces();
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        Log.d("JS","AdDebug---Video---xiaomi----onAdClicked--");
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        Log.d("JS","AdDebug---Video---xiaomi----onAdVideoComplete--");
                        // Watching to the end is what earns the reward; onAdReward below only
                        // logs.
                        bRewarded = true;
                    }

                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        Log.d("JS","AdDebug---Video---xiaomi----onAdError--mmAdError: "+  mmAdError.toString());
                        bRewarded = false;
                        // bFailSent is set so that the close which follows does not send the fail
                        // callback a second time.
                        bFailSent = true;
                        ShowVideoCallbackFail();
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        Log.d("JS","AdDebug---Video---xiaomi----onAdClosed--");
                        // Clearing the ad means the next playVideoAd call starts a new load with
                        // auto-show on.
                        videoAd = null;
                        // Rewarded and closed send VideoFinishReturn once; any other close sends
                        // VideoFinishReturnfail unless an error already sent it.
                        if (bRewarded) {
                            bRewarded = false;
                            ShowVideoCallback();
                        } else if (!bFailSent) {
                            ShowVideoCallbackFail();
                        }
                        // setbShowIAd(false) runs on every close, whatever the outcome was.
                        Aty.setbShowIAd(false);
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        Log.d("JS","AdDebug---Video---xiaomi----onAdReward--");

                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        Log.d("JS","AdDebug---Video---xiaomi----onAdVideoSkipped--");

                    }
                });
                videoAd.showAd(Aty);
            }
            else
            {
                // No loaded ad, for example when the preload from init failed: the load starts
                // again with auto-show on, and the video plays when it arrives.
                createVideoAd(true);
            }
        } catch (Exception e) {
            Log.d("JS","AdDebug---Video---xiaomi----playVideoAd--Exception--e: "+ e.toString());
            // A play exception clears the reward flag, is logged and is sent as a videoerror
            // event; the script gets no callback from here.
            bRewarded = false;
            XcXxlActivity.clickAgentOnEvent("videoerror",  "渠道商店用户-xiaom广告视频show-catch e: " + e.toString());
        }
    }

    public static void ShowVideoCallback() {
        // All three script callbacks are posted to the GL thread through the activity before
        // evalString runs.
        Aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Sent once after a rewarded close.
                Cocos2dxJavascriptJavaBridge.evalString("AndroidCallJS('VideoFinishReturn')");
            }
        });
    }

    public static void ShowVideoCallbackFail() {
        Aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Sent on a load error during auto-show, on a play error, or on a close without
                // reward when no error has already sent it.
                Cocos2dxJavascriptJavaBridge.evalString("AndroidCallJS('VideoFinishReturnfail')");
            }
        });
    }

    public static void ShowVideoCallbackPlaySucces() {
        Aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Sent when the ad is shown, before the player has watched it to the end.
                Cocos2dxJavascriptJavaBridge.evalString("AndroidCallJS('VideoFinishPlaySuccess')");
            }
        });
    }

}
