/*
 * Keeps one template ad slot in static fields, so a second init replaces the first. init binds the
 * activity and frame, stores the unit id, and creates and starts an MMAdTemplate. ShowNativeAd
 * re-inits when it is asked for a different unit, then clears the frame and the last ad, loads
 * with a fixed config into the frame, and shows the first ad the load returns. removeNativeAd
 * empties the frame and then frees the shown ad, while destroy only frees the ad.
 */
package com.lanrodex.bsxxl.AdCommon;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanrodex.bsxxl.mi.XcXxlActivity;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

/**
 * Static holder for one native (template) ad slot, in the form of BannerAdChannel; init must run
 * before ShowNativeAd, removeNativeAd or destroy.
 */
public class NativeAdChannel {
    private static XcXxlActivity Aty;
    /**
     * This is the same object as framelayout_ after init, and ShowNativeAd does nothing while it
     * is still null.
     */
    private static ViewGroup mContainer;     	//展示广告的容器
    private static MMAdTemplate mAdTemplate;
    /**
     * The ad shown last. The load callback sets it so that removeNativeAd or destroy can free it,
     * and destroy clears it.
     */
    private static MMTemplateAd mTemplateAd;

    private static FrameLayout framelayout_;
    //广告位ID
    private static String AD_TAG_ID = "YOUR_NATIVE_AD_TAG_ID";

    /** An empty tagId keeps the unit set before. */
    public static void init(XcXxlActivity app, FrameLayout frame, String tagId)
    {
        Aty = app;
        framelayout_ = frame;
        mContainer = framelayout_;
        // A null tagId is treated like an empty one.
        if (tagId != null && !tagId.isEmpty()) {
            AD_TAG_ID = tagId;
        }
        // Each init builds a new template, even for an unchanged unit, and drops the previous
        // template without calling it.
        mAdTemplate = new MMAdTemplate(Aty, AD_TAG_ID);
        mAdTemplate.onCreate();
    }

    /** Loads and shows an ad of unitId in place of the one shown before. */
    public static void ShowNativeAd(String unitId)
    {
        try
        {
            if(mContainer != null)
            {
                // Example: after init with "native-unit-1", ShowNativeAd("native-unit-2") re-inits
                // for unit 2. A second call with "native-unit-2" skips this step because AD_TAG_ID
                // now equals it. A null or empty unitId keeps the current unit.
                if (unitId != null && !unitId.isEmpty() && !unitId.equals(AD_TAG_ID)) {
                    init(Aty, framelayout_, unitId);
                }
                // The frame is cleared before loading, so the new ad takes the old one's place
                // instead of stacking under it.
                removeNativeAd();
                MMAdConfig adConfig = new MMAdConfig();
                adConfig.supportDeeplink = true;
                // The image size (640x320) and the view size (600x300) are both 2:1.
                adConfig.imageWidth = 640;
                adConfig.imageHeight = 320;
                adConfig.viewWidth = 600;
                adConfig.viewHeight = 300;
                adConfig.setTemplateContainer(mContainer);
                mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
                    @Override
                    public void onTemplateAdLoadError(MMAdError mmAdError) {
                        Log.d("JS","AdDebug---native---xiaomi----onTemplateAdLoadError---mmAdError: "+ mmAdError.toString());
                    }

                    @Override
                    public void onTemplateAdLoaded(List<MMTemplateAd> list) {
                        Log.d("JS","AdDebug---native---xiaomi----onTemplateAdLoaded---");
                        // An empty list shows nothing. Only the first ad is used and the rest are
                        // ignored.
                        if(list != null && list.size() > 0)
                        {
                            mTemplateAd = list.get(0);
                            mTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                                @Override
                                public void onAdShow() {
                                    Log.d("JS","AdDebug---native---xiaomi----onAdShow: ");
                                }

                                @Override
                                public void onAdClicked() {
                                    Log.d("JS","AdDebug---native---xiaomi----onAdClicked: ");
                                }

                                @Override
                                public void onAdDismissed() {
                                    Log.d("JS","AdDebug---native---xiaomi----onAdDismissed: ");
                                }

                                @Override
                                public void onError(MMAdError mmAdError) {
                                    Log.d("JS","AdDebug---native---xiaomi----onError: "+ mmAdError.toString());
                                }
                            });
                        }
                    }
                });
            }
        }
        catch(Exception e )
        {
            // Any exception from re-init, removal or starting the load is logged and swallowed, so
            // the script gets no answer.
            Log.d("JS","AdDebug---native---xiaomi----Exception-e: "+ e.toString());
        }
    }

    public static void removeNativeAd()
    {
        // This needs init to have run, because framelayout_ is only set there.
        framelayout_.removeAllViews();
        destroy();
    }

    public static void destroy()
    {
        // The guard makes destroy a no-op when no ad is held, so calling it twice does no harm.
        if(mTemplateAd != null)
        {
            mTemplateAd.destroy();
            mTemplateAd = null;
        }
    }
}
