/*
 * Tests AboutActivity online, offline and with a rejected key. Online it shows the server's name,
 * version and email, hides the website row, and stores the settings so AdManager.checkCache can
 * restore them. Offline it shows settings stored earlier by AdManager.refresh. With a wrong
 * signing key it shows an error dialog. open() waits until the app name text is filled in.
 */
package solrerio.wallpaper.xxxtentacion;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.squareup.picasso.PicassoProvider;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import app.wallpaper.model.Settings2;
import contentapi.ContentApiServer;
import solrerio.wallpaper.util.*;

/** About online (cached after), offline, unauthorised. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    ContentApiServer server;
    Activity about;

    @Before
    public void setUp() {
        // Cleared so each test gets its values from the server or the cache, not from memory left
        // by another test.
        AppConfig.settings = null;
        // a device creates it at start, Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // The offline test starts no server, so the field can be null.
        if (server != null) server.stop();
    }

    String text(int id) {
        return ((TextView) about.findViewById(id)).getText().toString();
    }

    int shown(int id) {
        return about.findViewById(id).getVisibility();
    }

    void open() throws Exception {
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ApiTestSupport.idleUntil(() -> text(R.id.textView_about_appname).length() > 0);
    }

    @Test
    public void onlineShowsServerValuesAndCachesThem() throws Exception {
        server = ApiTestSupport.startServer();
        open();
        assertEquals("Wallpapers and Ringtones", text(R.id.textView_about_appname));
        assertEquals("1.0", text(R.id.textView_about_appversion));
        assertEquals("support@example.com", text(R.id.textView_about_email));
        assertEquals(View.VISIBLE, shown(R.id.ll_email));
        assertEquals(View.GONE, shown(R.id.ll_website));
        // Clearing the in-memory settings forces checkCache to read storage. A true result with
        // the server's email proves the activity stored what it received.
        AppConfig.settings = null;
        assertTrue(new AdManager(about).checkCache());
        assertEquals("support@example.com", AppConfig.settings.getEmailAddress());
    }

    @Test
    public void offlineShowsCachedValues() throws Exception {
        AppConfig.settings = new Settings2(new JSONObject().put("app_name", "Cached")
                .put("app_email", "c@example.com"));
        // refresh stores the settings built above, so the offline start has something to read.
        new AdManager(RuntimeEnvironment.getApplication()).refresh();
        AppConfig.settings = null;
        SplashTest.offline();
        open();
        assertEquals("Cached", text(R.id.textView_about_appname));
        assertEquals("c@example.com", text(R.id.textView_about_email));
        assertEquals(View.GONE, shown(R.id.ll_contact));
    }

    @Test
    public void unauthorisedShowsErrorDialog() throws Exception {
        server = ApiTestSupport.startServer("wrong key");
        // Not open(): with the key rejected the app name may never be filled in, so this test
        // waits for the error dialog instead.
        about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        var d = SplashTest.dialogAfter(null);
        assertEquals("Unauthorized access", SplashTest.text(d, R.id.alertTitle));
        assertEquals("Unauthorized access: bad signature", SplashTest.text(d, android.R.id.message));
        assertEquals(View.GONE, shown(R.id.ll_email));
    }
}
