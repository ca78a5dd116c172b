/*
 * Stand-in for the Xiaomi ad mediation SDK (not served): one reward video. It shows as a
 * placeholder over the activity; after VIDEO_MILLIS it completes, rewards and closes. A tap closes
 * it before that, unrewarded. On an activity that is finishing it reports an error.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandInAdView;

public class MMRewardVideoAd {
    public static final long VIDEO_MILLIS = 15000;
    private RewardVideoAdInteractionListener listener;
    private View view;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        if (!StandInAdView.alive(activity)) {
            listener.onAdError(this, new MMAdError(-200, "activity is not alive"));
            return;
        }
        view = StandInAdView.cover(activity, "AD video", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view == null) return;
                listener.onAdVideoComplete(MMRewardVideoAd.this);
                listener.onAdReward(MMRewardVideoAd.this, new MMAdReward());
                close();
            }
        }, VIDEO_MILLIS);
        listener.onAdShown(this);
    }

    private void close() {
        if (view == null) return;
        StandInAdView.remove(view);
        view = null;
        listener.onAdClosed(this);
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
