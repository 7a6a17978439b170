/*
 * Sets up process-wide services once, before any activity runs. attachBaseContext installs
 * multidex first. onCreate then starts analytics and push messaging, installs the default font
 * through ViewPump, prepares local storage, starts the ad SDKs and finally applies the stored
 * night-mode choice. All of this runs in order on the main thread, and the ad SDK listeners are
 * empty, so startup never waits for them to finish. The ViewPump font setup only reaches
 * activities that wrap their base context with ViewPumpContextWrapper, as QuizActivity does.
 */
package solrerio.wallpaper.xxxtentacion;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import solrerio.wallpaper.util.AdManager;
import solrerio.wallpaper.util.NetworkChecker;

public class MyApplication extends Application
{

    /**
     * Read only once, in onCreate, to pick the app-wide night mode.
     */
    NetworkChecker themePrefs;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing multidex right after the base context is attached lets classes from secondary
        // dex files load before onCreate touches any library code.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // FirebaseApp has to be initialized before the analytics instance is requested on the next
        // line.
        FirebaseApp.initializeApp(getApplicationContext());
        FirebaseAnalytics.getInstance(getApplicationContext());
        OneSignal.startInit(getApplicationContext()).init();
        // A builder with no detect or penalty calls builds an empty VM policy, so setVmPolicy
        // replaces any VM policy in effect with one that flags nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        ViewPump.Builder viewPumpBuilder = ViewPump.builder();
        // Any inflated view that sets no font of its own gets fonts/pop_reg.ttf; R.attr.fontPath
        // is the attribute a layout sets to override it per view.
        viewPumpBuilder.addInterceptor(new CalligraphyInterceptor(
                new CalligraphyConfig.Builder()
                        .setDefaultFontPath("fonts/pop_reg.ttf")
                        .setFontAttrId(R.attr.fontPath)
                        .build()

        ));
        ViewPump.init(viewPumpBuilder.build());



        // to save data locally

        AdManager dataManager = new AdManager(getApplicationContext());
        // getWritableDatabase opens or creates the database, and the next line then calls onCreate
        // with it on every app start.
        SQLiteDatabase db = dataManager.getWritableDatabase();
        dataManager.onCreate(db);


        // FACEBOOK - Audience network
        AudienceNetworkAds.initialize(this);


        // The empty listener means nothing here waits for ad initialization to finish.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // for MAX ads
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The mediation provider is set on the instance just before initializeSdk, so it is in
        // place when the SDK starts.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
            }
        } );


        themePrefs = new NetworkChecker(this);
        // Any stored value other than these three leaves the default night mode unchanged. Setting
        // it here, before any activity exists, makes the first screen start in the chosen mode.
        switch (themePrefs.getThemeMode()) {
            case "system":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case "off":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case "on":
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }

    }

}
