/*
 * Drives the wallpaper, ringtone and message screens inside a plain host activity under
 * Robolectric, against a test content server started by ApiTestSupport. setUp turns native ads on
 * with interval 5, clears the loaded AdMob ad and the shared message list, and starts that server.
 * show adds a fragment and waits until its load ends in either the list or the empty view. The
 * error test points AppConfig.apiUrl at a MockWebServer instead and feeds it a failure, then an
 * empty list, then one item.
 */
package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.PicassoProvider;

import contentapi.ContentApiServer;
import java.util.ArrayList;
import java.util.List;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import solrerio.wallpaper.util.AdMobLoader;
import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.xxxtentacion.ApiTestSupport;
import solrerio.wallpaper.xxxtentacion.MessageActivity;
import solrerio.wallpaper.xxxtentacion.R;

/** The wallpaper, ringtone and message lists, their empty/error states, and the pager. */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * The content server that supplies the fixed lists; stopped in tearDown.
     */
    private ContentApiServer api;
    /**
     * Created only by the error test, hence the null check in tearDown.
     */
    private MockWebServer mock;
    private ActivityController<AppCompatActivity> host;

    @Before
    public void setUp() throws Exception {
        // Native ads are on with an interval of 5, the spacing the grid test expects.
        AppConfig.nativeAdEnabled = true;
        AppConfig.nativeAdInterval = 5;
        // No interstitial is ready, so taps don't show an ad first.
        AdMobLoader.setLoadedAd(null);
        // Emptied before each test, so the message test sees only what its own tap stores.
        AppConfig.categories = new ArrayList<>();
        Robolectric.setupContentProvider(PicassoProvider.class); // a device creates it at start
        api = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        api.stop();
        if (mock != null) mock.shutdown();
    }

    private RecyclerView show(Fragment f, int listId) throws Exception {
        // A new host activity for each call, kept in host so a test can later stop and destroy it.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // commitNow runs the fragment's creation at once, so its view exists before await looks
        // for it.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return await(f, listId);
    }

    // waits for the load to end in the list or the empty state
    private RecyclerView await(Fragment f, int listId) throws Exception {
        RecyclerView list = f.requireView().findViewById(listId);
        // Ends when either the list or the empty view is visible, covering both a successful and a
        // failed or empty load.
        ApiTestSupport.idleUntil(() -> list.isShown() || f.requireView().findViewById(R.id.ll_empty).isShown());
        return list;
    }

    private TextView row(RecyclerView list, int pos, int id) {
        // Needs the row to be laid out; an offscreen position has no holder and this call would
        // throw.
        return list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    @Test
    public void wallpaperGridHasFullRowAdSlotsBeforeItemsFiveAndTen() throws Exception {
        RecyclerView list = show(new WallpaperFragment(), R.id.rv_wallpaper);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        StringBuilder spans = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            spans.append(grid.getSpanSizeLookup().getSpanSize(i));
        }
        // Fourteen positions where 3 marks a full-width ad slot: slots sit at positions 5 and 11,
        // each after five wallpapers, and twelve wallpapers remain at span 1.
        assertEquals("11111311111311", spans.toString());
    }

    @Test
    public void ringtonePlaysStopsAndIsReleasedWithTheScreen() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each created player's shadow so the test can check states per player in order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Gives this URL a 1000 ms duration so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://wallpaper-api.example/ringtones/1.mp3"),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        RecyclerView list = show(new RingtoneFragment(), R.id.rv_ringtone);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Soft Bells", row(list, 0, R.id.textView_ringtone_name).getText().toString());

        // The first tap starts player 0 (Stop), the second stops the same row and releases it
        // (Play), and the third creates player 1 (Stop).
        String[] texts = {"Stop", "Play", "Stop"};
        for (String text : texts) {
            row(list, 0, R.id.button_play).performClick();
            // Waits for the redraw after notifyDataSetChanged before reading the button again.
            ApiTestSupport.idleUntil(() -> !list.isLayoutRequested());
            assertEquals(text, row(list, 0, R.id.button_play).getText().toString());
        }
        // Player 0 was released by the second tap; player 1 is still playing.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        host.pause().stop().destroy();
        // Destroying the screen is expected to release the player that is still playing.
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
    }

    @Test
    public void messageTapOpensPagerThereWhichSharesAndCopiesTheCurrentMessage() throws Exception {
        RecyclerView list = show(new MessageFragment(), R.id.rv_message);
        assertEquals(4, list.getAdapter().getItemCount());
        // Tapping the third message copies all four into AppConfig.categories and starts the pager
        // with pos 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(4, AppConfig.categories.size());
        Intent open = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("pos", -1));

        // The pager is built from the captured intent, so it opens at the tapped message.
        MessageActivity pager = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        pager.findViewById(R.id.button_share_sms).performClick();
        Intent share = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share intent carries the text of the message the pager opened on.
        assertEquals("Good luck with everything ahead.", share.getStringExtra(Intent.EXTRA_TEXT));

        ((ViewPager) pager.findViewById(R.id.viewPager_message)).setCurrentItem(3);
        // Copy takes the page now shown, the fourth message, not the one the pager opened on.
        pager.findViewById(R.id.button_copy_sms).performClick();
        ClipboardManager clipboard = pager.getSystemService(ClipboardManager.class);
        assertEquals("Wishing you peace and joy.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A toast confirms the copy.
        assertEquals(pager.getString(R.string.message_copied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedAnswerShowsServerErrorAndTryAgainLoadsEmptyThenFullList() throws Exception {
        // Replaces the content server for this test so each reply can be chosen.
        mock = new MockWebServer();
        AppConfig.apiUrl = mock.url("/api.php").toString();
        // Each row gives a screen, its list id, its empty-list text, and the fields of one valid
        // item.
        Object[][] screens = {
                {new WallpaperFragment(), R.id.rv_wallpaper, R.string.no_wallpaper_found,
                        "\"wall_name\":\"a\",\"tags\":\"t\",\"image_b\":\"b\",\"image_s\":\"s\""},
                {new RingtoneFragment(), R.id.rv_ringtone, R.string.no_ringtones_found,
                        "\"ringtone_name\":\"a\",\"tags\":\"t\",\"ringtone_link\":\"l\""},
                {new MessageFragment(), R.id.rv_message, R.string.no_message_found, "\"sms\":\"a\""}};
        for (Object[] screen : screens) {
            Fragment f = (Fragment) screen[0];
            // A 500 reply must show the no-connection text in the empty view.
            mock.enqueue(new MockResponse().setResponseCode(500));
            RecyclerView list = show(f, (int) screen[1]);
            TextView text = f.requireView().findViewById(R.id.textView_empty_msg);
            assertEquals(f.getString(R.string.server_no_conn), text.getText().toString());

            // An empty array is a successful load with nothing in it, so the empty view shows the
            // screen's own not-found text.
            retry(f, (int) screen[1], "");
            assertTrue(text.isShown());
            assertEquals(f.getString((int) screen[2]), text.getText().toString());

            // One valid item makes the list visible with exactly one row.
            retry(f, (int) screen[1], "{\"id\":\"1\"," + screen[3] + "}");
            assertTrue(list.isShown());
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    private void retry(Fragment f, int listId, String items) throws Exception {
        // Wraps the items in the same top-level array key the loaders read.
        mock.enqueue(new MockResponse().setBody("{\"CHRISTMAS_APP\":[" + items + "]}"));
        f.requireView().findViewById(R.id.button_empty_try).performClick();
        await(f, listId);
    }
}
