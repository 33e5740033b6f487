package com.velrefen.videoringtoneforincomingcall.newpack;

/**
 * One entry of the ringtone list: the name shown in its row and the value saved when it is picked
 * (see AppPreferences.getCurretRing).
 */
public class MyList {

    private final String name;
    private final String path;

    public MyList(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
