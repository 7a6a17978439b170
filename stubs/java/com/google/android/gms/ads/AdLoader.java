/* Stand-in for the AdMob SDK's AdLoader (not served here): loadAds() gets no fill unless a test
   queued ads with fill(); those go to the listener on the caller's thread. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AdLoader {
    private static final List<NativeAd> queued = new ArrayList<>();
    private final NativeAd.OnNativeAdLoadedListener listener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    /** Test hook: the next loadAds() call hands these ads (up to its maxCount) to the listener. */
    public static synchronized void fill(NativeAd... ads) {
        queued.addAll(Arrays.asList(ads));
    }

    public void loadAds(AdRequest request, int maxCount) {
        List<NativeAd> ads;
        synchronized (AdLoader.class) {
            ads = new ArrayList<>(queued.subList(0, Math.max(0, Math.min(maxCount, queued.size()))));
            queued.clear();
        }
        if (listener == null) return;
        for (NativeAd ad : ads) listener.onNativeAdLoaded(ad);
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener listener;

        /**
         * The ad unit ID is ignored; the real loader requests ads for it.
         */
        public Builder(Context context, String adUnitId) { }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
