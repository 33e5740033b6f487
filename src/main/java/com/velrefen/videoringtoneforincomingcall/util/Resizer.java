package com.velrefen.videoringtoneforincomingcall.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrefen.ResizeHelper;

/**
 * Sizes views from a 1080 px wide design, as ResizeHelper does (setSize comes from it), and adds
 * scaled margins. getheightandwidth must run first.
 */
public class Resizer extends ResizeHelper {

    public static void getheightandwidth(Context context) {
        getHeightAndWidth(context);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(width * left / 1080, width * top / 1080,
                    width * right / 1080, width * bottom / 1080);
            view.setLayoutParams(params);
        }
    }
}
