/*
 * Loads an AppLovin MAX banner and adds it to a container layout only after it has loaded.
 * loadBanner creates a new MaxAdView on each call and attaches the listener before starting the
 * load. The listener's onAdLoaded adds the view to the container given to the constructor, and
 * every other event is ignored, so a failed load leaves the container empty.
 */
package solrerio.wallpaper.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;

import solrerio.wallpaper.xxxtentacion.R;

public class BannerAdManager {
    private String adUnitId = "YOUR_MAX_BANNER_AD_UNIT_ID";
    private MaxAdView adView;
    private LinearLayout container;

    public BannerAdManager(LinearLayout bannerContainer) {
        this.container = bannerContainer;
    }

    public void loadBanner(Activity activity) {
        adView = new MaxAdView(adUnitId, activity);
        // Set before loadAd so that the load result reaches onAdLoaded.
        adView.setListener(createListener());
        // the banner height is read but not applied
        activity.getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.loadAd();
    }

    MaxAdViewAdListener createListener() {
        return new MaxAdViewAdListener() {
            @Override public void onAdLoaded(MaxAd ad) {
                // Adding the view only here keeps the container empty until an ad is ready.
                container.addView(adView); // إضافة الإعلان عند التحميل
            }
            @Override public void onAdLoadFailed(String id, MaxError error) {}
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
            @Override public void onAdExpanded(MaxAd ad) {}
            @Override public void onAdCollapsed(MaxAd ad) {}
        };
    }
}
