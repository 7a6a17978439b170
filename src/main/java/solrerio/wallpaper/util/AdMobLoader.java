/*
 * Loads an AdMob interstitial and keeps it in a static field shared by all instances. loadAd
 * builds a request from the stored consent status and starts an asynchronous load whose success
 * callback stores the ad. getLoadedAd returns whatever was stored last, by that callback or by
 * setLoadedAd, or null if nothing has been stored yet. A failed load leaves the previous value in
 * place.
 */
package solrerio.wallpaper.util;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

// this class load AdMob interstitial ads
public class AdMobLoader {
    private final Context context;
    /**
     * Static, so an ad stored through one instance or through setLoadedAd is seen by every
     * instance.
     */
    static InterstitialAd loadedAd;

    public AdMobLoader(Context context) {
        this.context = context;
    }

    // set ad items
    public static void setLoadedAd(
	InterstitialAd interstitialAd){
        loadedAd = interstitialAd;
    }

    // load ad using Admob
    public void loadAd() {
        AdRequest adRequest = null;
		// load ads based on consent
        if (ConsentInformation.getInstance(context).getConsentStatus() == ConsentStatus.PERSONALIZED) {
            adRequest = new AdRequest.Builder().build();
        }else{
            // Any status other than PERSONALIZED, UNKNOWN included, sends npa=1 through the AdMob
            // adapter extras, so the request asks for non-personalized ads.
            Bundle extra = new Bundle();
            extra.putString("npa", "1");
			AdRequest.Builder requestBuilder = new AdRequest.Builder();
            requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extra);
			adRequest = requestBuilder.build();
        }

        InterstitialAd.load(context, AppConfig.interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback runs later, so calling getLoadedAd right after loadAd may
                        // still return the older ad or null.
                        loadedAd = interstitialAd;
                    }
                });
    }

    // get the ad
    public InterstitialAd getLoadedAd() {
        return loadedAd;
    }
}
