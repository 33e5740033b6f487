/*
 * Static values shared across the app: preference keys for the call-button choices, asset folder
 * names, two mutable int fields and a raw resource list holding one video.
 */
package com.velrefen.videoringtoneforincomingcall.util;

import com.velrefen.videoringtoneforincomingcall.R;

import java.util.ArrayList;
import java.util.Arrays;

public class Constant {
    public static String cgreen = "CallGreen";
    public static String cred = "CallRed";
    public static String scall = "SelectedCall";
    public static String callFolder = "call";
    public static String cthumbFolder = "btnthumb";
    public static int cfrom;
    public static int load;

    public static ArrayList<Integer> rawlist =  new ArrayList<>(Arrays.asList(R.raw.v2));

}
