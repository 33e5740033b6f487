package com.velrefen.videoringtoneforincomingcall.appicon;

import java.util.ArrayList;

/**
 * The promoted-apps list shared by the exit screens. Each entry is "package_rest"; the text before
 * the first underscore is the package name.
 */
public class Java_Grid_Utils {

    public static ArrayList<String> packArr2 = new ArrayList<>();

    /** True once a fetch has filled packArr2 with at least one app. */
    public static boolean packageisLoad2 = false;
}
