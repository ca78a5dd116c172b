/*
 * Stand-in for the Xiaomi ad mediation SDK (not served): one banner, shown as a placeholder strip
 * in its container and removed on destroy.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.StandInAdView;

public class MMBannerAd {
    private final ViewGroup container;
    private View view;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        view = StandInAdView.strip(container, "AD banner");
        listener.onAdShow();
    }

    public void destroy() {
        StandInAdView.remove(view);
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
