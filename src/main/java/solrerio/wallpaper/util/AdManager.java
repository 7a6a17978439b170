package solrerio.wallpaper.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import app.wallpaper.model.Settings2;

/**
 * Keeps the last app details from the server, so that they can be shown offline.
 */
public class AdManager extends SQLiteOpenHelper {

    private static final String TABLE = "app_cache";

    public AdManager(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version changes nothing in the table.
        super(context, "cache.db", null, 1);
    }

    // safe to run again: MyApplication calls it at every start
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, details TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // stores AppConfig.settings
    public void refresh() {
        if (AppConfig.settings == null) {
            return;
        }
        ContentValues values = new ContentValues();
        // One fixed id keeps a single row, and replace overwrites it on each refresh.
        values.put("id", 1);
        values.put("details", AppConfig.settings.getValues().toString());
        getWritableDatabase().replace(TABLE, null, values);
    }

    // reads the stored details into AppConfig.settings; false when there are none
    public boolean checkCache() {
        // Looked up by the same fixed id 1 that refresh writes.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"details"}, "id = ?",
                new String[]{"1"}, null, null, null)) {
            if (cursor.moveToFirst()) {
                // Unparseable stored text returns false and leaves AppConfig.settings as it was.
                AppConfig.settings = new Settings2(new JSONObject(cursor.getString(0)));
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
