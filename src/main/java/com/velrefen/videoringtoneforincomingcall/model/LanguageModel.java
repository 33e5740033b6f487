package com.velrefen.videoringtoneforincomingcall.model;

/**
 * One row of the language list: flag image, shown name, locale code (the id) and whether the row
 * is marked.
 */
public class LanguageModel {

    private int image;
    private String language_name;
    private String id;
    private boolean select;

    public LanguageModel(int image, String language_name, String id, boolean select) {
        this.image = image;
        this.language_name = language_name;
        this.id = id;
        this.select = select;
    }

    public int getImage() {
        return image;
    }

    public String getLanguage_name() {
        return language_name;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
