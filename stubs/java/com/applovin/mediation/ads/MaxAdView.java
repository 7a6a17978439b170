/* Stand-in for AppLovin MAX's banner view (not served here): an empty frame; loadAd() always
   reports no fill. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

public class MaxAdView extends FrameLayout {
    static final MaxError NO_FILL = new MaxError() {
        @Override
        public int getCode() {
            return 204;
        }

        @Override
        public String getMessage() {
            return "No fill";
        }
    };

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is called before loadAd returns; the real MAX SDK loads in the background and
     * calls back later.
     */
    public void loadAd() {
        if (listener != null) listener.onAdLoadFailed(adUnitId, NO_FILL);
    }
}
