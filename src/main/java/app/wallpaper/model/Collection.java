package app.wallpaper.model;

import java.io.Serializable;

/**
 * One ringtone of the server's list; the link is the sound file that is played.
 */
public class Collection implements Serializable {

    /**
     * id and download are stored but have no getter.
     */
    private String id, name, tags, link, download;

    public Collection(String id, String name, String tags, String link, String download) {
        this.id = id;
        this.name = name;
        this.tags = tags;
        this.link = link;
        this.download = download;
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    /**
     * RingtoneAdapter hands this to MediaPlayer.setDataSource.
     */
    public String getLink() {
        return link;
    }
}
