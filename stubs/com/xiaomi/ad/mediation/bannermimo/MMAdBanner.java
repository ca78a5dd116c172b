/*
 * Stand-in for the Xiaomi ad mediation SDK (not served): the banner loader. A load answers with
 * one ad for the container of its config, or an error when the config names no container.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public MMAdBanner(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        if (config.container == null) {
            listener.onBannerAdLoadError(new MMAdError(-100, "no banner container"));
            return;
        }
        listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config.container)));
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> list);
    }
}
