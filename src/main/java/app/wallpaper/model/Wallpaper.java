package app.wallpaper.model;

import java.io.Serializable;

/**
 * One wallpaper of the server's list: a big image for full view and a small one for the grid.
 */
public class Wallpaper implements Serializable {

    /**
     * Only imageSmall has a getter; WallpaperAdapter loads it into the grid cells.
     */
    private String id, name, tags, imageBig, imageSmall;

    public Wallpaper(String id, String name, String tags, String imageBig, String imageSmall) {
        this.id = id;
        this.name = name;
        this.tags = tags;
        this.imageBig = imageBig;
        this.imageSmall = imageSmall;
    }

    public String getImageSmall() {
        return imageSmall;
    }
}
