/*
 * Loads a full-screen interstitial through the ad mediation SDK and shows it as soon as it
 * arrives; there is no separate preload step. init creates the loader once. ShowAd builds a
 * portrait config, starts an asynchronous load and, on success, registers an interaction listener
 * and calls showAd. The listener reports to the activity through setbShowIAd and setIsShowIAd. On
 * close, it also tells the game script through the Cocos2d-x JavaScript bridge on the GL thread.
 * destroy releases the last loaded ad.
 */
package com.lanrodex.bsxxl.AdCommon;

import android.util.Log;

import com.lanrodex.bsxxl.mi.XcXxlActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialAdChannel {
    private static XcXxlActivity Aty;
    public static final String TAG = "cocos2d-x debug info";
    //广告位ID
    private static String AD_TAG_ID = "YOUR_INTERSTITIAL_AD_TAG_ID";
    /**
     * Created once in init; each ShowAd call reuses it for a fresh load.
     */
    private static MMAdFullScreenInterstitial mmInterstitialAd;
    /**
     * The most recently loaded ad, kept so that destroy can release it.
     */
    private static MMFullScreenInterstitialAd mmIad ;

    private static boolean isAutoShow;
    /**
     * Written only through setIsHomeBack within this class.
     */
    public static boolean bHome;

    public static void init(XcXxlActivity app) {
        Aty = app;
        mmInterstitialAd = new MMAdFullScreenInterstitial(Aty,AD_TAG_ID);
        mmInterstitialAd.onCreate();
    }

    /**
     * Every call starts a new load, and the ad is shown from the load callback rather than from
     * this method.
     */
    public static void ShowAd() {
        try
        {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            // Image and view are both requested at 1080x1920, a full portrait screen.
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.setInsertActivity(Aty);
            mmInterstitialAd.load(adConfig,new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                @Override
                public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                    // A load error is only logged: the activity flags are not changed and the
                    // script gets no callback.
                    Log.d("JS","AdDebug---InterstitialAd---xiaomi----onFullScreenInterstitialAdLoadError--mmAdError: "+ mmAdError.toString());
                }

                @Override
                public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                    Log.d("JS","AdDebug---InterstitialAd---xiaomi----onFullScreenInterstitialAdLoaded--");
                    // A null loaded ad is ignored, so nothing is shown and the listener is not
                    // attached.
                    if(mmFullScreenInterstitialAd!=null){
                        mmIad = mmFullScreenInterstitialAd;
                        // The listener is attached before showAd is called, so events from that
                        // show reach it.
                        mmIad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                            @Override
                            public void onAdShown(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                                Log.d("JS","AdDebug---InterstitialAd---xiaomi----onAdShown--");
                                // When the ad appears, the activity's bShowIAd flag is set to
                                // false.
                                Aty.setbShowIAd(false);
                            }

                            @Override
                            public void onAdClicked(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                                Log.d("JS","AdDebug---InterstitialAd---xiaomi----onAdClicked--");

                            }

                            @Override
                            public void onAdVideoComplete(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                                Log.d("JS","AdDebug---InterstitialAd---xiaomi----onAdVideoComplete--");

                            }

                            @Override
                            public void onAdClosed(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                                Log.d("JS","AdDebug---InterstitialAd---xiaomi----onAdClosed--");
                                // On close, bShowIAd becomes true and IsShowIAd becomes false, and
                                // then the home-back variant of the close callback is posted to
                                // the script.
                                Aty.setbShowIAd(true);
                                Aty.setIsShowIAd(false);
                                InterstitialAdCloseCallback_HomeBack();
                            }

                            @Override
                            public void onAdVideoSkipped(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
                                Log.d("JS","AdDebug---InterstitialAd---xiaomi----onAdVideoSkipped--");

                            }

                            @Override
                            public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String msg) {
                                Log.d("JS","AdDebug---InterstitialAd---xiaomi----onAdRenderFail--");
                                // A render failure sets both activity flags to false and sends no
                                // script callback.
                                Aty.setbShowIAd(false);
                                Aty.setIsShowIAd(false);
                            }
                        });
                        mmIad.showAd(Aty);
                    }
                }
            });

        }
        catch(Exception e )
        {

        }
    }


    /**
     * Posts AndroidCallJS('InterstitialAdClose') to the script; the close listener in ShowAd uses
     * the _HomeBack variant instead.
     */
    public static void InterstitialAdCloseCallback(){

        // The script is run through runOnGLThread, so the evalString call happens on the engine's
        // GL thread and not on the SDK's callback thread.
        Aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AndroidCallJS('InterstitialAdClose')");
            }
        });
    }

    public static void InterstitialAdCloseCallback_HomeBack(){

        Aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String callbackFunc = "cc.game.Java.InterstitialAdClose_Home(\"%s\")";
                // Formatting with an empty string gives cc.game.Java.InterstitialAdClose_Home(""),
                // which is then passed to evalString.
                String funcWithParam = String.format(callbackFunc, "");
                Cocos2dxJavascriptJavaBridge.evalString(funcWithParam);
            }
        });
    }

    public static void setIsHomeBack(boolean isHome){
        bHome= isHome;
    }

    /**
     * Calls onDestroy on the last loaded ad, if any; mmIad is not cleared, and the loader is kept.
     */
    public static void destroy()
    {
        if(mmIad != null)
        {
            mmIad.onDestroy();
        }
    }
}
