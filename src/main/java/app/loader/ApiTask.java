/*
 * Fetches the app details on a background thread and publishes them as shared static state in
 * AppConfig. AsyncTask calls onPreExecute, then doInBackground off the main thread, then
 * onPostExecute back on it, so the listener gets onStart before the request and onResult after it.
 * doInBackground posts the given body to AppConfig.apiUrl through HttpUtil and walks the returned
 * array. A details entry is copied into AppConfig fields, and a status entry fills success and
 * message, which travel to the listener beside the result code.
 */
package app.loader;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import app.wallpaper.listener.StatusListener;
import app.wallpaper.model.Settings2;

import org.json.JSONArray;
import org.json.JSONObject;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.HttpUtil;

/**
 * Loads the app details; like the other loaders it reports "1" when the whole answer parsed and
 * "0" on any exception. The details become AppConfig.settings and the server-driven AppConfig
 * values.
 */
public class ApiTask extends AsyncTask<String, String, String> {

    private StatusListener listener;
    private RequestBody requestBody;

    /**
     * Stays "0", with message "", unless the answer holds a status entry, so a details-only answer
     * reports result "1" with success "0".
     */
    private String success = "0";
    private String message = "";

    public ApiTask(StatusListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // HttpUtil throws on an unreachable server or an error code, which lands in the catch
            // below and gives "0".
            String response = HttpUtil.request(AppConfig.apiUrl, requestBody);
            JSONObject json = new JSONObject(response);
            // getJSONArray throws when the key is missing or not an array, so an answer without it
            // also ends as "0".
            JSONArray array = json.getJSONArray("CHRISTMAS_APP");
            // Entries are applied in order, so with two details entries the last one's values are
            // the ones left in AppConfig.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // An entry with "success" carries the server status instead of the details
                if (!object.has("success")) {
                    AppConfig.settings = new Settings2(object);

                    // Only the exact string "true" turns a flag on; "1", "TRUE" or a missing key
                    // do not, and a missing key throws instead.
                    AppConfig.updateCheckEnabled = object.getString("app_update_status").equals("true");
                    AppConfig.newVersion = object.getString("app_new_version");
                    AppConfig.updateUrl = object.getString("app_redirect_url");

                    // the flags that updateMenuVisibility reads
                    AppConfig.quizEnabled = object.getString("quiz_on").equals("true");
                    AppConfig.wallpaperEnabled = object.getString("wallpaper_on").equals("true");
                    AppConfig.ringtoneEnabled = object.getString("ringtone_on").equals("true");
                    AppConfig.messageEnabled = object.getString("sms_on").equals("true");

                    // ads
                    AppConfig.publisherId = object.getString("publisher_id");
                    AppConfig.interstitialAdId = object.getString("interstitial_ad_id");
                    AppConfig.nativeAdId = object.getString("native_ad_id");
                    AppConfig.bannerEnabled = object.getString("banner_ad").equals("true");
                    AppConfig.bannerAdId = object.getString("banner_ad_id");
                    AppConfig.nativeAdEnabled = object.getString("native_ad").equals("true");
                    // parseInt throws on a non-numeric value such as "five", and the task then
                    // returns "0", while the AppConfig fields assigned above it in this entry keep
                    // their new values.
                    AppConfig.nativeAdInterval = Integer.parseInt(object.getString("native_position"));
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }
            // "1" means only that every entry parsed; a server failure arrives as a status entry
            // in success and message.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the main thread, so the listener may touch views; result is "1" or "0" from
        // doInBackground.
        listener.onResult(result, success, message);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground starts, so a loading state can be shown
        // before the request goes out.
        listener.onStart();
        super.onPreExecute();
    }
}
