/*
 * Loads wallpapers off the main thread for a WallpaperListener. onPreExecute calls onStart.
 * doInBackground sends requestBody to AppConfig.apiUrl through HttpUtil and builds a Wallpaper per
 * CHRISTMAS_APP entry from its id, name, tags and two image fields. onPostExecute forwards the
 * result flag, status, message and list to onWallpapersLoaded.
 */
package app.loader;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import app.wallpaper.listener.WallpaperListener;
import app.wallpaper.model.Wallpaper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.HttpUtil;

public class WallpaperLoadTask extends AsyncTask<String, String, String> {

    private WallpaperListener listener;
    private RequestBody requestBody;

    private ArrayList<Wallpaper> items = new ArrayList<>();
    /**
     * Default status when the reply has no success entry; a status entry overwrites it and
     * message.
     */
    private String success = "0";
    private String message = "";

    public WallpaperLoadTask(WallpaperListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Arguments given to execute are unused; only requestBody varies the request.
            String response = HttpUtil.request(AppConfig.apiUrl, requestBody);
            JSONObject json = new JSONObject(response);
            JSONArray array = json.getJSONArray("CHRISTMAS_APP");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // An entry with "success" carries the server status instead of an item
                if (!object.has("success")) {
                    // All five keys are required; a missing one throws, stops the loop and makes
                    // the result "0" while keeping earlier wallpapers.
                    String id = object.getString("id");
                    String wall_name = object.getString("wall_name");
                    String tags = object.getString("tags");
                    String image_b = object.getString("image_b");
                    String image_s = object.getString("image_s");
                    Wallpaper wallpaper = new Wallpaper(id, wall_name, tags, image_b, image_s);
                    items.add(wallpaper);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        // Called on the UI thread even after a failure, so the listener must check result before
        // using items.
        listener.onWallpapersLoaded(result, success, message, items);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
