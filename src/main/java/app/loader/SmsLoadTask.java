/*
 * Loads SMS texts off the main thread and reports them to a CategoryListener. onPreExecute calls
 * onStart. doInBackground parses the CHRISTMAS_APP array of the server reply into Category objects
 * and records any status entry. onPostExecute sends the result flag, status, message and list to
 * onCategoriesLoaded.
 */
package app.loader;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import app.wallpaper.listener.CategoryListener;
import app.wallpaper.model.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.HttpUtil;

public class SmsLoadTask extends AsyncTask<String, String, String> {

    private CategoryListener listener;
    private RequestBody requestBody;

    /**
     * Filled only in doInBackground and read only in onPostExecute.
     */
    private ArrayList<Category> items = new ArrayList<>();
    private String success = "0";
    private String message = "";

    public SmsLoadTask(CategoryListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // The urls argument is never read; the request always goes to AppConfig.apiUrl with
            // the given request body.
            String response = HttpUtil.request(AppConfig.apiUrl, requestBody);
            JSONObject json = new JSONObject(response);
            JSONArray array = json.getJSONArray("CHRISTMAS_APP");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // An entry with "success" carries the server status instead of an item
                if (!object.has("success")) {
                    String id = object.getString("id");
                    // The server's sms text becomes the Category title; id and sms are both
                    // required, so a missing one throws and the result is "0".
                    String title = object.getString("sms");
                    Category category = new Category(id, title);
                    items.add(category);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }
            // With an empty array this still returns "1", with no items and the default status
            // "0".
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onCategoriesLoaded(result, success, message, items);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
