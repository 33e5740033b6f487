package com.velrefen;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes views from a 1080 px wide design. getHeightAndWidth must run first: it keeps the screen
 * size that the setters scale by. For example, 443 design pixels on a 720 px wide screen give
 * 443 * 720 / 1080 = 295 px.
 */
public class ResizeHelper {

    public static int width;
    public static int height;

    public static void getHeightAndWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;
    }

    /**
     * The width always scales with the screen width. With sameRatio the height does too, so the
     * design's proportions are kept; without it the height scales with the screen height from a
     * 1920 px tall design.
     */
    public static void setSize(View view, int w, int h, boolean sameRatio) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width * w / 1080;
        params.height = sameRatio ? width * h / 1080 : height * h / 1920;
        view.setLayoutParams(params);
    }

    /**
     * Sets only the height, scaled with the screen width like setSize.
     */
    public static void setHeight(Context context, View view, int h) {
        getHeightAndWidth(context);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = width * h / 1080;
        view.setLayoutParams(params);
    }

    public static float convertDpToPixel(int dp, Context context) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
