/*
 * Stand-in for the Xiaomi ad mediation SDK (not served): the template (native) ad loader. A load
 * answers with one ad for the container of its config, or an error when the config names none.
 */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
    public MMAdTemplate(Context context, String tagId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        if (config.container == null) {
            listener.onTemplateAdLoadError(new MMAdError(-100, "no template container"));
            return;
        }
        listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(config.container)));
    }

    public interface TemplateAdListener {
        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> list);
    }
}
