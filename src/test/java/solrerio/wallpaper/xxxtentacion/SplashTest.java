/*
 * Covers the splash's failure and side paths. It feeds SplashActivity queued MockWebServer answers
 * or a ContentApiServer: an unauthorised reply, server errors with a retry, a start with no
 * network, and an update offer. The start helper builds the splash, lets one second of delayed
 * work run and waits for an AlertDialog. dialogAfter waits for a newer dialog than the one just
 * clicked, so a second dialog with the same title still counts as new. setUp points the static
 * AppConfig.apiUrl at the mock server before each test, and tearDown resets the static state it
 * touches.
 */
package solrerio.wallpaper.xxxtentacion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import java.nio.file.*;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.*;
import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import contentapi.ContentApiServer;
import solrerio.wallpaper.util.AppConfig;

/** The splash's outcomes other than the start itself. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    MockWebServer mock = new MockWebServer();
    ContentApiServer server;
    Activity splash;

    @Before
    public void setUp() {
        AppConfig.apiUrl = mock.url("/api.php").toString();
    }

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
        // AppConfig fields are static, so this reset keeps one test's update-check setting out of
        // the next test.
        AppConfig.updateCheckEnabled = false;
        if (server != null) server.stop();
    }

    public static void offline() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static AlertDialog dialogAfter(Dialog old) throws Exception {
        // The identity check waits for a new dialog instance; passing null accepts the first
        // AlertDialog that appears.
        ApiTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog() != old);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    AlertDialog start(String title) throws Exception {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by one second, so work the splash posts with a delay of
        // up to one second runs before the dialog is awaited.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        AlertDialog d = dialogAfter(null);
        assertEquals(title, text(d, R.id.alertTitle));
        return d;
    }

    @Test
    public void unauthorisedShowsServerTextAndExitOnly() throws Exception {
        // The expected message below is the one ContentApiServer returns when the request's sign
        // does not match its key.
        server = ApiTestSupport.startServer("wrong key");
        AlertDialog d = start("Unauthorized access");
        assertEquals("Unauthorized access: bad signature", text(d, android.R.id.message));
        // The unauthorised dialog must offer no retry, only the positive button that finishes the
        // splash.
        assertEquals(android.view.View.GONE, d.getButton(Dialog.BUTTON_NEGATIVE).getVisibility());
        click(d, Dialog.BUTTON_POSITIVE);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void failedAnswerOffersTryAgain() throws Exception {
        // Two 500 answers are queued, one for the first attempt and one for the retry, so the
        // count of 2 below shows the retry sent exactly one more request.
        mock.enqueue(new MockResponse().setResponseCode(500));
        mock.enqueue(new MockResponse().setResponseCode(500));
        AlertDialog d = start("Server error");
        click(d, Dialog.BUTTON_NEGATIVE);
        d = dialogAfter(d);
        assertEquals(2, mock.getRequestCount());
        offline();
        click(d, Dialog.BUTTON_NEGATIVE);
        assertEquals("No internet connection", text(dialogAfter(d), R.id.alertTitle));
        // The count stays at 2, so a retry while offline must show the no-connection dialog
        // without sending a request.
        assertEquals(2, mock.getRequestCount());
    }

    @Test
    public void offlineGoesStraightToMain() {
        offline();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // With no active network the splash must open MainActivity without making a single
        // request.
        assertEquals(0, mock.getRequestCount());
    }

    @Test
    public void updateDialogOpensRedirectUrl() throws Exception {
        JSONArray items = new JSONArray(Files.readString(Paths.get("stubs/server/data/app_details.json")));
        // Marks the first app-details item as having an update with version "999", then wraps the
        // list under CHRISTMAS_APP in the same shape ContentApiServer's answers use.
        items.getJSONObject(0).put("app_update_status", "true").put("app_new_version", "999");
        mock.enqueue(new MockResponse().setBody(new JSONObject().put("CHRISTMAS_APP", items).toString()));
        click(start("Update available"), Dialog.BUTTON_POSITIVE);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.com/update", next.getDataString());
    }
}
