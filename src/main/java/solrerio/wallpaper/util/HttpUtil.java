package solrerio.wallpaper.util;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a request body to the server and returns the answer's text.
 */
public class HttpUtil {

    /**
     * One shared client, so calls reuse its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();

    // throws when the server can't be reached or answers with an error code
    public static String request(String url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(url).post(body).build();
        // execute blocks, so this must run off the main thread; the body is read before the
        // response closes.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
