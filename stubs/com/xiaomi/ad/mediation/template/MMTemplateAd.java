/*
 * Stand-in for the Xiaomi ad mediation SDK (not served): one template (native) ad, shown as a
 * placeholder in its container and removed on destroy.
 */
package com.xiaomi.ad.mediation.template;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMTemplateAd {
    private final ViewGroup container;
    private View view;

    MMTemplateAd(ViewGroup container) {
        this.container = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        view = StandInAdView.strip(container, "AD native");
        listener.onAdShow();
    }

    public void destroy() {
        StandInAdView.remove(view);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
