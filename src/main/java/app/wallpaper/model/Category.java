package app.wallpaper.model;

import java.io.Serializable;

/**
 * Serializable so it can be passed in bundles and intents; only the name is kept.
 */
public class Category implements Serializable {

    private String name;

    // the id is accepted but not stored
    public Category(String id, String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

}
