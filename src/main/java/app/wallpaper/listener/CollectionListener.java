/*
 * Callbacks for a collection load: a start notice and a result with status strings and the
 * collection list.
 */
package app.wallpaper.listener;

import java.util.ArrayList;

import app.wallpaper.model.Collection;

public interface CollectionListener {
    void onStart();
    void onCollectionsLoaded(String success,String errorStatus, String message, ArrayList<Collection> collections);
}
