package com.velrefen.videoringtoneforincomingcall.util;

/**
 * One video of the theme grid: a local file or an online one, with its size as the server gives
 * it ("0" for local files).
 */
public class Videos {

    private String title;
    private String path;
    private String size;

    public Videos() {
    }

    public Videos(String title, String path, String size) {
        this.title = title;
        this.path = path;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
