/*
 * Robolectric tests for the app's ads. Stored consent and the debug region decide whether a
 * consent form appears before a banner goes into the ad container. A loaded interstitial is shown
 * once before a message is shared. A native ad handed to AdLoader fills a headline in the
 * wallpaper grid and is destroyed with the activity. setUp resets the static consent state and the
 * loaded interstitial and fixes the AppConfig ad flags, so every test starts the same. main()
 * waits for whichever comes first after the version check, a banner or a dialog.
 */
package solrerio.wallpaper.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import app.wallpaper.model.Category;
import com.google.ads.consent.*;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;
import contentapi.ContentApiServer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import solrerio.wallpaper.xxxtentacion.*;

/** Consent then banner, interstitial before a message action, native ads in the grid. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * A new server is started for each test and stopped in tearDown, which frees its port.
     */
    private ContentApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        // These are static calls, so the consent status and the loaded interstitial are cleared
        // before every test. A value set in one test would otherwise carry into the next.
        ConsentInformation.reset();
        AdMobLoader.setLoadedAd(null);
        AppConfig.bannerEnabled = AppConfig.nativeAdEnabled = true;
        AppConfig.nativeAdInterval = 5;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The consent object for the application context. Tests set a status or debug region on it
     * before the activity is built, so startup reads those values.
     */
    private static ConsentInformation info() {
        return ConsentInformation.getInstance(RuntimeEnvironment.getApplication());
    }

    private static ViewGroup banner(Activity a) {
        return a.findViewById(R.id.ll_adView);
    }

    // MainActivity after its version check against the server stand-in
    private static ActivityController<MainActivity> main() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends on either a banner child or any dialog. The form test needs the dialog
        // case, because no banner appears until the form is dismissed, and idleUntil would
        // otherwise spend all 500 rounds of 10 ms.
        ApiTestSupport.idleUntil(() -> banner(c.get()).getChildCount() > 0 || ShadowDialog.getLatestDialog() != null);
        return c;
    }

    @Test
    public void noFormNeededAddsBannerAfterVersionCheck() throws Exception {
        info().setConsentStatus(ConsentStatus.PERSONALIZED);
        info().setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // The first pass runs with PERSONALIZED consent in the EEA. The reset at the end of the
        // pass leaves no status and the default region for the second pass. Each pass must produce
        // one banner and no dialog.
        for (int i = 0; i < 2; i++) {
            ViewGroup ads = banner(main().get());
            assertNull(ShadowDialog.getLatestDialog());
            assertEquals(1, ads.getChildCount());
            assertEquals("banner-test", ((AdView) ads.getChildAt(0)).getAdUnitId());
            // unknown consent outside the EEA needs no form either
            ConsentInformation.reset();
        }
    }

    @Test
    public void unknownConsentInEeaShowsFormThenBanner() throws Exception {
        info().setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        ViewGroup ads = banner(main().get());
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        // While the form is showing, the container stays empty. Dismissing it and idling the main
        // looper runs the dismiss handling, and that handling adds the AdView.
        assertEquals(0, ads.getChildCount());
        form.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.getChildAt(0) instanceof AdView);
    }

    @Test
    public void failedConsentUpdateAndFormErrorStillFinish() {
        // With no network the consent update fails. The counter shows that the completion callback
        // still runs exactly once per call: 1 after requestConsent, 2 after showConsentForm.
        SplashTest.offline();
        int[] done = {0};
        ConsentManager consent = new ConsentManager(RuntimeEnvironment.getApplication(), () -> done[0]++);
        consent.requestConsent();
        assertEquals(1, done[0]);
        consent.showConsentForm();
        assertEquals(2, done[0]);
    }

    @Test
    public void loadedInterstitialShowsOnceBeforeShare() {
        AppConfig.categories = new ArrayList<>(Arrays.asList(new Category("1", "One"), new Category("2", "Two")));
        int[] shown = {0};
        // The fake ad checks that no activity has been started when it is shown. This proves the
        // ad comes before the share intent, and it counts how often it is shown.
        AdMobLoader.setLoadedAd(new InterstitialAd() {
            @Override
            public void show(Activity activity) {
                assertNull(shadowOf(activity).peekNextStartedActivity());
                shown[0]++;
            }
        });
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View share = a.findViewById(R.id.button_share_sms);
        // Each getNextStartedActivity call removes the intent it returns, so every click is
        // checked on its own. After two clicks the ad has been shown once and both clicks started
        // an ACTION_SEND.
        share.performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
        share.performClick();
        assertEquals(1, shown[0]);
        assertEquals(Intent.ACTION_SEND, shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void deliveredNativeAdFillsFirstWallpaperSlot() throws Exception {
        boolean[] destroyed = {false};
        // The native ad is supplied before the activity exists. It overrides destroy so the test
        // can see that destroying the activity releases it.
        AdLoader.fill(new NativeAd() {
            @Override public String getHeadline() { return "Ad headline"; }
            @Override public void destroy() { destroyed[0] = true; }
        });
        Robolectric.setupContentProvider(PicassoProvider.class); // a device creates it at start
        ActivityController<MainActivity> c = main();
        MainActivity a = c.get();
        NavigationView nav = a.findViewById(R.id.nav_view);
        // Opening the wallpaper section builds the grid. The wait ends once the native ad's
        // headline view has been inflated.
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_wallpapers));
        ApiTestSupport.idleUntil(() -> a.findViewById(R.id.textView_ad_headline) != null);
        TextView headline = a.findViewById(R.id.textView_ad_headline);
        assertEquals("Ad headline", headline.getText().toString());
        assertEquals(View.VISIBLE, headline.getVisibility());
        // Destroying through the controller must reach the ad's destroy().
        c.destroy();
        assertTrue(destroyed[0]);
    }
}
