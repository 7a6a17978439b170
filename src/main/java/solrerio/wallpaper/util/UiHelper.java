/*
 * Gathers helpers the screens share around one context: a connectivity check, the encoded request
 * body for the API, dialogs and toasts, theme and screen queries, bar colours, and ads.
 * performAction shows an interstitial when one is ready, from AppLovin or AdMob depending on
 * AppConfig.adProvider, and then hands the action to the error listener. Only the two-argument
 * constructor sets that listener, so screens that call performAction need it.
 */
package solrerio.wallpaper.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.wallpaper.listener.ErrorListener;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import solrerio.wallpaper.xxxtentacion.R;

/**
 * Helpers every screen shares: network check, signed requests, dialogs, window colours and ads.
 */
public class UiHelper {

    private final Context context;
    private ErrorListener errorListener;

    public UiHelper(Context context) {
        this.context = context;
    }

    /**
     * The listener receives the action once the interstitial, if any, has been shown.
     */
    public UiHelper(Context context, ErrorListener errorListener) {
        this.context = context;
        this.errorListener = errorListener;
    }

    public boolean isNetworkAvailable() {
        // A new NetworkChecker is built on each call from this helper's context.
        return new NetworkChecker(context).isConnected();
    }

    // the signed request body: one form field "data", the base64 of the json
    public RequestBody getApiRequest(String method, int page, String id, String type, String search) {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(new RequestSigner()).getAsJsonObject();
        json.addProperty("method_name", method);
        json.addProperty("page", page);
        // Gson leaves a property out of the JSON text when it is null, so a null id, type or
        // search is simply absent from the request.
        json.addProperty("id", id);
        json.addProperty("type", type);
        json.addProperty("search", search);
        return new FormBody.Builder().add("data", RequestSigner.base64Encode(gson.toJson(json))).build();
    }

    public void showErrorDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }

    public void showUpdateDialog(final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.ThemeDialog);
        builder.setTitle(R.string.update_title);
        builder.setMessage(R.string.update_message);
        // Not cancelable, so back or an outside tap can't close it; only the update button
        // responds.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes after the tap, so it must be shown again to offer the update
                // once more.
                openUrl(url);
            }
        });
        builder.show();
    }

    public void openUrl(String url) {
        // Needs an app that can open the URI; without one startActivity throws.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public boolean isDarkTheme() {
        // The mask keeps only the night bits of uiMode, so other mode flags don't affect the
        // check.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void applyStatusBar(Window window) {
        window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    public void applyNavigationBar(Window window) {
        window.setNavigationBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
    }

    // AdMob banner into the container
    public void loadAds(LinearLayout container) {
        // Does nothing when banners are off, leaving the container empty.
        if (AppConfig.bannerEnabled) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(AppConfig.bannerAdId);
            container.addView(adView);
            // The view is added before loading, so the banner appears in place when the ad
            // arrives.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    // shows the loaded interstitial, if there is one, then hands the action to the listener
    public void performAction(int index, String type) {
        // For AppLovin the shared interstitial manager decides whether an ad is shown; for any
        // other provider the AdMob path runs.
        if (AppConfig.adProvider == AdNetwork.APPLOVIN) {
            InterstitialAdManager.getInstance().showAd();
        } else {
            AdMobLoader loader = new AdMobLoader(context);
            InterstitialAd ad = loader.getLoadedAd();
            if (ad != null) {
                // show needs an Activity, so this helper's context must be one here.
                ad.show((Activity) context);
                // an interstitial is shown once: load the next one
                AdMobLoader.setLoadedAd(null);
                loader.loadAd();
            }
        }
        // Called on every path, whether or not an ad was shown, so the action is never blocked by
        // a missing ad.
        errorListener.onError(index, type);
    }
}
