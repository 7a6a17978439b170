/*
 * Robolectric tests for MainActivity. Picking a drawer item swaps the fragment in frame_nav and
 * updates the title and checked item. Back first closes an open drawer, then returns to home, then
 * opens an exit dialog with rate and exit buttons. AppConfig flags hide drawer items, dashboard
 * cards open sections or the quiz dialog, and an offline start falls back to cached settings.
 * setUp enables every section and the banner, clears settings and consent, and starts the server.
 * start() treats the first banner child as the end of startup, online or offline. The helpers
 * select items, read the shown fragment and title, and pop started intents.
 */
package solrerio.wallpaper.xxxtentacion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import app.screen.*;
import app.wallpaper.model.Settings2;
import contentapi.ContentApiServer;
import solrerio.wallpaper.util.AdManager;
import solrerio.wallpaper.util.AppConfig;

/** Drawer, Back, exit dialog, menu flags, dashboard, offline start. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ContentApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
        // Every section is enabled so each test turns off only what it checks.
        AppConfig.quizEnabled = AppConfig.wallpaperEnabled = AppConfig.ringtoneEnabled = AppConfig.messageEnabled = true;
        AppConfig.bannerEnabled = true;
        AppConfig.settings = null;
        // Clears stored consent so no status from another test changes whether a form appears
        // before the banner start() waits for.
        com.google.ads.consent.ConsentInformation.reset();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void start() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup ads = main.findViewById(R.id.ll_adView);
        ApiTestSupport.idleUntil(() -> ads.getChildCount() > 0);
    }

    private void select(int id) {
        main.onNavigationItemSelected(item(id));
        // The fragment transaction runs on the main looper, so shown() and the title are only
        // current after idling.
        ShadowLooper.idleMainLooper();
    }

    private MenuItem item(int id) {
        return main.navigationView.getMenu().findItem(id);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_nav);
    }

    private String title() {
        return main.getSupportActionBar().getTitle().toString();
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void assertRate(Intent rate) {
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
    }

    @Test
    public void drawerSectionsBackAndExitDialog() throws Exception {
        SplashTest.offline();
        start();
        select(R.id.nav_wallpapers);
        select(R.id.nav_ringtones);
        // The fragment added earliest is hidden rather than removed when a later section is shown.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0).isHidden());
        assertEquals(main.getString(R.string.ringtone), title());
        assertTrue(item(R.id.nav_ringtones).isChecked());
        assertTrue(shown() instanceof RingtoneFragment);

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opens the drawer without animation. Back then closes it with an animation, which
        // Robolectric does not run alone. The loop advances the clock 50 times by 20 ms and calls
        // computeScroll so the drawer finishes sliding shut.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // A Back press that closes the drawer leaves the section in place.
        assertTrue(shown() instanceof RingtoneFragment);

        // The second Back returns to home: the title becomes app_name, the ringtone item is
        // unchecked and no dialog has opened yet.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.app_name), title());
        assertFalse(item(R.id.nav_ringtones).isChecked());
        assertNull(ShadowDialog.getLatestDialog());

        // A third Back, now at home, opens the exit dialog. The neutral button starts the store
        // rating intent and keeps the activity. The positive button finishes it.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.cancel), exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertRate(started());
        assertFalse(main.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void onlineStartCachesDetailsThenRateShareSettings() throws Exception {
        start();
        // Clearing the in-memory settings makes checkCache depend on what the online start stored.
        AppConfig.settings = null;
        assertTrue(new AdManager(main).checkCache());
        select(R.id.nav_rate);
        assertRate(started());
        select(R.id.nav_shareapp);
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with the store link for this package, whatever text comes before
        // it.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));
        select(R.id.nav_settings);
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void serverFlagsHideSections() throws Exception {
        // These flags are set before start, so the menu is built with them. Later changes take
        // effect only when updateMenuVisibility runs again.
        AppConfig.quizEnabled = AppConfig.ringtoneEnabled = false;
        SplashTest.offline();
        start();
        assertFalse(item(R.id.nav_quiz).isVisible() || item(R.id.nav_ringtones).isVisible());
        assertTrue(item(R.id.nav_home).isVisible() && item(R.id.nav_messages).isVisible());
        AppConfig.wallpaperEnabled = AppConfig.messageEnabled = false;
        main.updateMenuVisibility();
        // Home was visible before and is hidden now, so its visibility follows the wallpaper or
        // message flag, or both.
        assertFalse(item(R.id.nav_wallpapers).isVisible() || item(R.id.nav_home).isVisible()
                || item(R.id.nav_messages).isVisible());
    }

    @Test
    public void dashboardCardsOpenSectionsAndQuiz() throws Exception {
        SplashTest.offline();
        start();
        // The two arrays run in parallel: card i must show fragment class i. The Back press after
        // each card returns to the dashboard, so the next card is on screen.
        Class<?>[] shown = {WallpaperFragment.class, RingtoneFragment.class, MessageFragment.class};
        int[] cards = {R.id.btn_wallpaper, R.id.ringBtn, R.id.messagesBtn};
        for (int i = 0; i < 3; i++) {
            main.findViewById(cards[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(shown[i].isInstance(shown()));
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
        // The quiz card opens the setup dialog, not a fragment.
        main.findViewById(R.id.quizBtn).performClick();
        Dialog quiz = ShadowDialog.getLatestDialog();
        assertTrue(quiz.isShowing() && quiz.findViewById(R.id.button_goquiz) != null);
    }

    @Test
    public void offlineStartUsesCacheBannerAndToast() throws Exception {
        // refresh stores a cached app name, and the in-memory copy is cleared. After an offline
        // start, "Cached" can only have come from storage.
        AppConfig.settings = new Settings2(new JSONObject().put("app_name", "Cached"));
        new AdManager(RuntimeEnvironment.getApplication()).refresh();
        AppConfig.settings = null;
        SplashTest.offline();
        start();
        assertEquals("Cached", AppConfig.settings.getAppName());
        ViewGroup ads = main.findViewById(R.id.ll_adView);
        // The banner is still added offline, and a toast reports the missing network.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        assertEquals(main.getString(R.string.net_not_conn), ShadowToast.getTextOfLatestToast());
    }
}
