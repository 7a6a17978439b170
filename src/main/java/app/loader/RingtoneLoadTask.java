/*
 * Loads ringtone entries off the main thread for a CollectionListener. onPreExecute calls onStart.
 * doInBackground posts requestBody to AppConfig.apiUrl via HttpUtil and builds a Collection from
 * each CHRISTMAS_APP entry. onPostExecute passes the result flag, status, message and list to
 * onCollectionsLoaded. The status fields keep "0" and an empty message when the reply carries no
 * success entry.
 */
package app.loader;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import app.wallpaper.listener.CollectionListener;
import app.wallpaper.model.Collection;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.HttpUtil;

public class RingtoneLoadTask extends AsyncTask<String, String, String> {

    private CollectionListener listener;
    private RequestBody requestBody;

    private ArrayList<Collection> items = new ArrayList<>();
    private String success = "0";
    private String message = "";

    public RingtoneLoadTask(CollectionListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // The strings passed to execute are not read; the endpoint comes from AppConfig.
            String response = HttpUtil.request(AppConfig.apiUrl, requestBody);
            JSONObject json = new JSONObject(response);
            // A reply without this array throws, which the catch turns into result "0".
            JSONArray array = json.getJSONArray("CHRISTMAS_APP");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // An entry with "success" carries the server status instead of an item
                if (!object.has("success")) {
                    String id = object.getString("id");
                    String ringtone_name = object.getString("ringtone_name");
                    String tags = object.getString("tags");
                    String ringtone_link = object.getString("ringtone_link");
                    // download is optional per entry: an entry without it gets "0", while the
                    // other four keys must be present or parsing stops.
                    String download = "0";
                    if (object.has("download")) {
                        download = object.getString("download");
                    }
                    Collection collection = new Collection(id, ringtone_name, tags, ringtone_link, download);
                    items.add(collection);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }
            // Reached only when every entry parsed; any exception skips it and yields "0", leaving
            // earlier items in the list.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onCollectionsLoaded(result, success, message, items);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
