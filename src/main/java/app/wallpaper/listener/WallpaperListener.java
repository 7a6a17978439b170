/*
 * Callbacks for a wallpaper load; WallpaperFragment clears its list in onStart and treats success
 * "1" and errorStatus "-1" specially.
 */
package app.wallpaper.listener;

import java.util.ArrayList;

import app.wallpaper.model.Wallpaper;

public interface WallpaperListener {
    void onStart();
    void onWallpapersLoaded(String success,String errorStatus, String message, ArrayList<Wallpaper> wallpapers);
}
