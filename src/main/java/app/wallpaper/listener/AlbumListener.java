/*
 * Callbacks for an album load: a start notice and a result with status strings and albums.
 */
package app.wallpaper.listener;

import java.util.ArrayList;

import app.wallpaper.model.Album;

public interface AlbumListener {
    void onStart();
    void onAlbumsLoaded(String success,String errorStatus, String message, ArrayList<Album> albums);
}
