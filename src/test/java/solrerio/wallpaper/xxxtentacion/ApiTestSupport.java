package solrerio.wallpaper.xxxtentacion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import contentapi.ContentApiServer;
import solrerio.wallpaper.util.AppConfig;

/** Starts the content API stand-in for a test and waits for the app's background loads. */
public final class ApiTestSupport {

    private ApiTestSupport() {
    }

    /** Starts the stand-in on a free port, with the app's key, and points the app at it. */
    public static ContentApiServer startServer() throws Exception {
        return startServer(ContentApiServer.SIGNING_KEY);
    }

    public static ContentApiServer startServer(String key) throws Exception {
        // Port 0 picks a free port. The data directory is resolved against the working directory.
        ContentApiServer server = new ContentApiServer(0, Paths.get("stubs/server/data"), key).start();
        // The app reads its base URL from here, so this must be set before any activity starts.
        AppConfig.apiUrl = server.url();
        return server;
    }

    /** Runs the main looper until the condition holds (AsyncTasks work on real threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. It returns without failing, and the caller's
        // assertions report the timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs callbacks posted by the final background step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
