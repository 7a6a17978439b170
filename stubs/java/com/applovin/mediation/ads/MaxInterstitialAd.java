/* Stand-in for AppLovin MAX's interstitial (not served here): loadAd() always reports no fill,
   so it is never ready and showAd() shows nothing. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) listener.onAdLoadFailed(adUnitId, MaxAdView.NO_FILL);
    }

    /**
     * Never true here, unlike MAX once loaded.
     */
    public boolean isReady() {
        return false;
    }

    public void showAd() { }
}
