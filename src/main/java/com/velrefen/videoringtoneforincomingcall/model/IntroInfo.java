package com.velrefen.videoringtoneforincomingcall.model;

/**
 * One intro page: image resource, and string resources for its header and text (100 for both
 * marks the ad page).
 */
public class IntroInfo {

    private int infoSrc;
    private int infoHeader;
    private int infoTxt;

    public IntroInfo(int infoSrc, int infoHeader, int infoTxt) {
        this.infoSrc = infoSrc;
        this.infoHeader = infoHeader;
        this.infoTxt = infoTxt;
    }

    public int getInfoSrc() {
        return infoSrc;
    }

    public int getInfoHeader() {
        return infoHeader;
    }

    public int getInfoTxt() {
        return infoTxt;
    }
}
