/* Stand-in for the AdMob SDK's AdView (not served here): an empty frame; loadAd() gets no fill. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** The stand-in shows nothing, so the size plays no part. */
    public void setAdSize(AdSize adSize) { }

    /** No fill: nothing is loaded or shown. */
    public void loadAd(AdRequest request) { }
}
