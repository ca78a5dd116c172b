/*
 * Keeps the interstitial script callbacks of the channel class but loads no ad: LoadAd is empty,
 * and init only stores the activity. The two close callbacks post
 * AndroidCallJS('InterstitialAdClose') or cc.game.Java.InterstitialAdClose_Home("") to the GL
 * thread. Both use Aty, so init must run before either of them is called.
 */
package com.lanrodex.bsxxl.AdCommon;

import com.lanrodex.bsxxl.mi.XcXxlActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialAdOneSelf {
    private static XcXxlActivity Aty;
    public static final String TAG = "cocos2d-x debug info";
    
    private static boolean isAutoShow;
    public static boolean bHome;

    public static void init(XcXxlActivity app) {
    	Aty = app;
    }

    public static void LoadAd() {
    }

    public static void InterstitialAdCloseCallback(){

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
                // The %s is filled with an empty string, so the evaluated script is
                // cc.game.Java.InterstitialAdClose_Home("").
                String funcWithParam = String.format(callbackFunc, "");
                Cocos2dxJavascriptJavaBridge.evalString(funcWithParam);
            }
        });
    }

    public static void setIsHomeBack(boolean isHome){
        bHome= isHome;
    }
}
