/*
 * Loads and shows one banner ad inside a FrameLayout passed in at init, through the ad mediation
 * SDK's banner loader. init must run first: it stores the activity and frame in static fields and
 * creates the loader that ShowBannerAd uses. ShowBannerAd clears the container, builds a config
 * and starts an asynchronous load. When the load succeeds, it shows the first returned ad and
 * keeps it in mBannerAd so that removeBanner or destroy can release it. All state is static, so
 * the whole process shares one container, one loader and one current ad.
 */
package com.lanrodex.bsxxl.AdCommon;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrodex.bsxxl.mi.XcXxlActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

public class BannerAdChannel {
	private static XcXxlActivity Aty;
	private static ViewGroup mContainer;     	//展示广告的容器
	private static MMAdBanner mAdBanner; //banner总入口
    private static MMBannerAd mBannerAd;

    private static FrameLayout framelayout_;
    //广告位ID
    private static String AD_TAG_ID = "YOUR_BANNER_AD_TAG_ID";

    public static void init(XcXxlActivity app,FrameLayout frame)
    {
        Aty = app;
        framelayout_ = frame;
        // After init, mContainer and framelayout_ are the same frame, so clearing either one
        // clears the other.
        mContainer = framelayout_;
        // The loader is built with the activity and the slot ID, and onCreate is called right
        // away, before any load in ShowBannerAd.
        mAdBanner = new MMAdBanner(Aty, AD_TAG_ID);
        mAdBanner.onCreate();
    }

	public static void ShowBannerAd() 
	{
		try
        {
            // Before init, mContainer is null and the call does nothing.
            if(mContainer != null)
            {
                // Any earlier banner views are cleared before the new load, so at most one banner
                // is visible in the frame.
                mContainer.removeAllViews();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                // The SDK is asked for a 640x320 image, rendered in a 600x90 view that is attached
                // to mContainer.
                adConfig.imageWidth = 640;
                adConfig.imageHeight = 320;
                adConfig.viewWidth = 600;
                adConfig.viewHeight = 90;
                adConfig.setBannerContainer(mContainer);
                adConfig.setBannerActivity(Aty);
                // The load is asynchronous: ShowBannerAd returns at once, and the listener below
                // runs when the SDK answers.
                mAdBanner.load(adConfig,new MMAdBanner.BannerAdListener() {
                    @Override
                    public void onBannerAdLoadError(MMAdError mmAdError) {
                        // A load error is only logged; there is no retry, and the container stays
                        // empty because it was cleared above.
                        Log.d("JS","AdDebug---banner---xiaomi----onBannerAdLoadError---mmAdError: "+ mmAdError.toString());
                    }

                    @Override
                    public void onBannerAdLoaded(List<MMBannerAd> list) {
                        Log.d("JS","AdDebug---banner---xiaomi----onBannerAdLoaded---");
                        // An empty or null list shows nothing; otherwise only the first ad is used
                        // and any others are ignored.
                        if(list != null && list.size() > 0)
                        {
                            // The ad is kept so that removeBanner and destroy can call destroy on
                            // it later.
                            mBannerAd = list.get(0);
                            mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
                                @Override
                                public void onAdClicked() {
                                    Log.d("JS","AdDebug---banner---xiaomi----onBannerAdLoadError---onAdClicked: ");
                                }

                                @Override
                                public void onAdShow() {
                                    Log.d("JS","AdDebug---banner---xiaomi----onBannerAdLoaded---onAdShow: ");
                                }

                                @Override
                                public void onAdDismissed() {
                                    Log.d("JS","AdDebug---banner---xiaomi----onBannerAdLoaded---onAdDismissed: ");
                                }

                                @Override
                                public void onAdRenderFail(int code, String msg) {
                                    Log.d("JS","AdDebug---banner---xiaomi----onBannerAdLoaded---onAdRenderFail: code,msg: "+code + msg);
                                }
                            });
                        }
                    }
                });
            }
        }
	    catch(Exception e )
        {
            Log.d("JS","AdDebug---banner---xiaomi----Exception-e: "+ e.toString());
        }
	}
	
	
	/**
	 * Clears the banner views and then destroys the current ad, if there is one; afterwards
	 * mBannerAd is null, so a second call skips the destroy.
	 */
	public static void removeBanner()
	{
		framelayout_.removeAllViews();
        mContainer.removeAllViews();
        if(mBannerAd != null)
        {
            mBannerAd.destroy();
            mBannerAd = null;
        }
	}

    /**
     * Releases only the current ad; the container views and the loader are left as they are.
     */
    public static void destroy()
    {
        if(mBannerAd != null)
        {
            mBannerAd.destroy();
            mBannerAd = null;
        }

    }

}
