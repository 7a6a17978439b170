/*
 * Checks how the wallpaper loader reports a broken answer and a status answer. Each test queues
 * one reply on a MockWebServer, points AppConfig.apiUrl at it, runs the loader and waits until the
 * listener has fired. The listener's values are joined as "result|success|message|count", so each
 * test compares one string.
 */
package app.loader;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.wallpaper.listener.WallpaperListener;
import app.wallpaper.model.Wallpaper;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.xxxtentacion.ApiTestSupport;

/** The loaders' error paths: a broken entry, a status entry. */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {
    /**
     * A fresh server per test; tearDown shuts it down.
     */
    MockWebServer mock = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        mock.shutdown();
    }

    String load(String items) throws Exception {
        mock.enqueue(new MockResponse().setBody("{\"CHRISTMAS_APP\":" + items + "}"));
        AppConfig.apiUrl = mock.url("/api.php").toString();
        // An array so the anonymous listener can store into it; null means the listener hasn't
        // fired yet.
        String[] got = {null};
        new WallpaperLoadTask(new WallpaperListener() {
            public void onStart() {}

            public void onWallpapersLoaded(String r, String s, String m, ArrayList<Wallpaper> w) {
                got[0] = r + "|" + s + "|" + m + "|" + w.size();
            }
        }, RequestBody.create(null, "data=x")).execute();
        // Waits until the listener has fired; without this the value would still be null.
        ApiTestSupport.idleUntil(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void entryMissingRequiredKeyFails() throws Exception {
        // The entry lacks "image_s", so parsing throws: result "0", success and message keep their
        // defaults "0" and "", and no wallpapers are delivered.
        assertEquals("0|0||0", load("[{\"id\":\"1\",\"wall_name\":\"a\",\"tags\":\"t\",\"image_b\":\"b\"}]"));
    }

    @Test
    public void statusEntryIsReported() throws Exception {
        // A status entry parses without error, so result is "1"; its success "-1" and msg "x" are
        // passed through, and no wallpapers are added.
        assertEquals("1|-1|x|0", load("[{\"success\":\"-1\",\"msg\":\"x\"}]"));
    }
}
