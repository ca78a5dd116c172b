/*
 * Stand-in for the Xiaomi ad mediation SDK (not served): one interstitial. It shows as a
 * placeholder over the activity and closes when tapped or after SHOW_MILLIS; on an activity that
 * is finishing it fails to render.
 */
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.StandInAdView;

public class MMFullScreenInterstitialAd {
    public static final long SHOW_MILLIS = 5000;
    private FullScreenInterstitialAdInteractionListener listener;
    private View view;

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!StandInAdView.alive(activity)) {
            listener.onAdRenderFail(this, -200, "activity is not alive");
            return;
        }
        final Runnable close = new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                StandInAdView.remove(view);
                view = null;
                listener.onAdClosed(MMFullScreenInterstitialAd.this);
            }
        };
        view = StandInAdView.cover(activity, "AD interstitial", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close.run();
            }
        });
        view.postDelayed(close, SHOW_MILLIS);
        listener.onAdShown(this);
    }

    public void onDestroy() {
        StandInAdView.remove(view);
        view = null;
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
