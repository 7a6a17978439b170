/*
 * Answers whether the device has a connected network and stores the theme mode in the private
 * "settings" preferences under one key. A caller reads the mode with getThemeMode and writes it
 * with setThemeMode.
 */
package solrerio.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and keeps the theme mode chosen in the settings.
 */
public class NetworkChecker {

    private static final String THEME_MODE = "theme_mode";

    private final Context context;
    private final SharedPreferences preferences;

    public NetworkChecker(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means no active network at all, which also counts as offline.
        return info != null && info.isConnected();
    }

    // "system", "off" or "on"
    public String getThemeMode() {
        // Gives "system" when no mode has been saved yet.
        return preferences.getString(THEME_MODE, "system");
    }

    public void setThemeMode(String mode) {
        // apply writes to disk in the background; the new value can be read back at once.
        preferences.edit().putString(THEME_MODE, mode).apply();
    }
}
