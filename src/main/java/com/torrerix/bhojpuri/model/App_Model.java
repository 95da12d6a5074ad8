/*
 * A plain holder of string fields plus one drawable resource id, set and read through getters and
 * setters with no checks. Different screens fill different fields: videos use title and video_id,
 * while stored songs and favourites use the song_ fields. Any field a screen does not set stays
 * null, and drawable stays 0.
 */
package com.torrerix.bhojpuri.model;

import java.io.Serializable;

/**
 * One row of any list in the app: an artist, a video or a stored song. Lists of it travel as intent
 * extras, so it is Serializable.
 */
public class App_Model implements Serializable {

    private String id;
    private String title;
    private String thumbnail;
    private String video_id;
    private String song_id;
    private String song_name;
    private String song_url_path;
    /**
     * Read back from the following table as a kind, such as Artist.
     */
    private String song_mode;
    /**
     * A drawable resource id, 0 when never set; one of the adapters shows it as an image.
     */
    private int drawable;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSong_url_path() {
        return song_url_path;
    }

    public void setSong_url_path(String song_url_path) {
        this.song_url_path = song_url_path;
    }

    public String getSong_mode() {
        return song_mode;
    }

    public void setSong_mode(String song_mode) {
        this.song_mode = song_mode;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
