/*
 * Callbacks for a category load: a start notice and a result with status strings and categories.
 */
package app.wallpaper.listener;

import java.util.ArrayList;

import app.wallpaper.model.Category;

public interface CategoryListener {
    void onStart();
    void onCategoriesLoaded(String success,String errorStatus, String message, ArrayList<Category> categories);
}
