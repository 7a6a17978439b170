/*
 * Loads quiz questions off the main thread and reports them to an AlbumListener. onPreExecute
 * calls onStart. doInBackground posts requestBody to AppConfig.apiUrl through HttpUtil and turns
 * each entry of the CHRISTMAS_APP array into an Album. onPostExecute hands the result flag, server
 * status, message and list to onAlbumsLoaded. The items, success and message fields are filled in
 * the background step and read in onPostExecute, which AsyncTask runs after it.
 */
package app.loader;

import android.os.AsyncTask;

import okhttp3.RequestBody;

import app.wallpaper.listener.AlbumListener;
import app.wallpaper.model.Album;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import solrerio.wallpaper.util.AppConfig;
import solrerio.wallpaper.util.HttpUtil;

public class QuizLoadTask extends AsyncTask<String, String, String> {

    private AlbumListener listener;
    private RequestBody requestBody;

    private ArrayList<Album> items = new ArrayList<>();
    /**
     * Keeps "0", and message stays empty, unless some entry has a success key; if several do, the
     * last one read wins.
     */
    private String success = "0";
    private String message = "";

    public QuizLoadTask(AlbumListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // The urls argument is ignored; AppConfig.apiUrl and requestBody decide the request.
            String response = HttpUtil.request(AppConfig.apiUrl, requestBody);
            JSONObject json = new JSONObject(response);
            JSONArray array = json.getJSONArray("CHRISTMAS_APP");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // An entry with "success" carries the server status instead of an item
                if (!object.has("success")) {
                    // A missing key makes getString throw and ends parsing: albums added so far
                    // stay in items, but the result becomes "0".
                    String id = object.getString("id");
                    String quiz_title = object.getString("quiz_title");
                    String option1 = object.getString("option1");
                    String option2 = object.getString("option2");
                    String option3 = object.getString("option3");
                    String option4 = object.getString("option4");
                    String quiz_ans = object.getString("quiz_ans");
                    Album album = new Album(id, quiz_title, option1, option2, option3, option4, quiz_ans);
                    items.add(album);
                } else {
                    success = object.getString("success");
                    message = object.getString("msg");
                }
            }
            // "1" only says the whole response parsed; the server's own status travels separately
            // in success.
            return "1";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onAlbumsLoaded(result, success, message, items);
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
        super.onPreExecute();
    }
}
