/*
 * Keeps one process-wide MAX interstitial ready to show. getInstance returns the single shared
 * manager. loadAd creates the ad when none exists or the activity has changed, then starts a load
 * with this manager as listener. Failed loads retry after growing delays, and a hidden ad or a
 * failed display starts a fresh load. showAd shows the ad only when it reports ready, and it needs
 * loadAd to have run first because interstitialAd starts out null.
 */
package solrerio.wallpaper.util;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

public class InterstitialAdManager implements MaxAdListener {
    private String adUnitId = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    public MaxInterstitialAd interstitialAd;
    private int retryCount;
    private Activity activity;

    private static final InterstitialAdManager instance = new InterstitialAdManager();

    public static InterstitialAdManager getInstance() {
        return instance;
    }

    public void loadAd(Activity activity) {
        if (interstitialAd == null || this.activity != activity) {
            // Created for each new activity, so no earlier activity is kept.
            this.activity = activity;
            interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        }
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    public void showAd() {
        if (interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    /**
     * A success resets the counter, so the next run of failures starts again at a 2 second delay.
     */
    @Override
    public void onAdLoaded(MaxAd ad) {
        // إعادة تعيين عدّاد المحاولات بعد التحميل الناجح
        retryCount = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryCount++;
        // The delay doubles with each failure and stops growing at 64 seconds: failure 1 waits 2
        // s, failure 3 waits 8 s, and failure 6 or later waits 64 s.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryCount)));
        // new Handler() binds to the calling thread's looper, so this callback must run on a
        // thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // عند فشل العرض، إعادة التحميل
        interstitialAd.loadAd();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // عند إخفاء الإعلان (مثلاً بعد المشاهدة)، إعادة التحميل لتحضير إعلان جديد
        interstitialAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }
}
