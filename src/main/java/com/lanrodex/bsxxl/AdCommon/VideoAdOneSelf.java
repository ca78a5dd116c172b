/*
 * Keeps the rewarded-video script callbacks without any ad loading: createVideoAdD is empty, and
 * playVideoAd only logs, so no callback is sent from a play request. init stores the activity and
 * sets isok_d to false. The three callbacks post VideoFinishReturn, VideoFinishReturnfail or
 * VideoFinishPlaySuccess to the script on the GL thread. All of them use aty, so init must run
 * first.
 */
package com.lanrodex.bsxxl.AdCommon;

import android.util.Log;

import com.lanrodex.bsxxl.mi.XcXxlActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class VideoAdOneSelf {

    private static final String TAG = "VideoAdOneSelf";
    private static XcXxlActivity aty;

    private static boolean isok_d;

    private static boolean playingVideo;
    private static boolean bVideoCompletion_d;

    public static void init(XcXxlActivity app)
    {
        aty = app;

        isok_d = false;
    }

    public static void createVideoAdD()
    {

    }

    /**
     * Only writes a log line; it neither plays a video nor calls any of the callbacks below.
     */
    public static void playVideoAd()
    {
        Log.d("JS","AdDebug---Video---jfad----playVideoAd--000---");

    }

    public static void ShowVideoCallback(){

        aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AndroidCallJS('VideoFinishReturn')");
            }
        });

    }

    public static void ShowVideoCallbackFail(){

        aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AndroidCallJS('VideoFinishReturnfail')");
            }
        });
    }

    public static void ShowVideoCallbackPlaySucces(){

        aty.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AndroidCallJS('VideoFinishPlaySuccess')");
            }
        });
    }
}
