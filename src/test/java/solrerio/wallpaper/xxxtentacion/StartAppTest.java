/*
 * Runs the normal start against a ContentApiServer that is started before the test and stopped
 * after it. The splash must start MainActivity. That activity is then built from the splash's own
 * Intent, so whatever the Intent carries reaches it. After idling, the test prints the screen's
 * class, action bar title and every visible non-empty text, then asserts the title equals
 * app_name.
 */
package solrerio.wallpaper.xxxtentacion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


import contentapi.ContentApiServer;

/**
 * The start: the splash asks the content API stand-in for the app details and opens the main
 * screen. Run alone (README) it prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    private ContentApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashReachesMainScreenThroughServer() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // A lambda can only capture effectively final locals, so the one-element array lets the
        // wait condition keep the Intent it found.
        final Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes the Intent it returns, so it must be kept
        // here, because a second call would give null.
        ApiTestSupport.idleUntil(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        AppCompatActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The condition never holds, so this only idles for as long as idleUntil allows, letting
        // the main screen's loading settle before its texts are printed.
        ApiTestSupport.idleUntil(() -> false);
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        printTexts(main.getWindow().getDecorView());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle());
    }

    /**
     * Walks the view tree depth first, printing each TextView with non-empty text, buttons
     * included since they are TextViews. A view that is not VISIBLE is skipped with its whole
     * subtree, so hidden screens print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
