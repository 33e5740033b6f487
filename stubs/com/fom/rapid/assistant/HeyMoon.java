// Stand-in for the com.fom.rapid ("Rapid") helper library (not served here); called members only.
package com.fom.rapid.assistant;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Entry point of the helpers. resize() scales a view laid out for a 1080x1920 px portrait design
 * to the device screen; file().utils() gives file-name helpers.
 */
public final class HeyMoon {

    private HeyMoon() {
    }

    public static Resize resize() {
        return new Resize();
    }

    public static Files file() {
        return new Files();
    }

    /**
     * Scales the explicit pixel width and height of one view's layout params, read as sizes in a
     * 1080x1920 px portrait design, to the device screen. MATCH_PARENT and WRAP_CONTENT sizes are
     * left as they are. measureWith picks the factor:
     * -1 (the value of ViewGroup.LayoutParams.MATCH_PARENT, which the callers pass) scales both
     * sides by screen width / 1080; -2 (WRAP_CONTENT) scales both by screen height / 1920; 0
     * scales the width by the width factor and the height by the height factor. The short side
     * of the screen counts as its width, so a landscape screen scales like a portrait one.
     */
    public static final class Resize {

        private static final int BY_WIDTH = -1;
        private static final int BY_HEIGHT = -2;

        private int measureWith = BY_WIDTH;
        private View view;

        private Resize() {
        }

        public Resize measureWith(int measureWith) {
            this.measureWith = measureWith;
            return this;
        }

        public Resize view(View view) {
            this.view = view;
            return this;
        }

        public void now(Context context) {
            if (view == null || context == null) {
                return;
            }
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                return;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float widthFactor = Math.min(metrics.widthPixels, metrics.heightPixels) / 1080f;
            float heightFactor = Math.max(metrics.widthPixels, metrics.heightPixels) / 1920f;
            float forWidth;
            float forHeight;
            if (measureWith == BY_WIDTH) {
                forWidth = widthFactor;
                forHeight = widthFactor;
            } else if (measureWith == BY_HEIGHT) {
                forWidth = heightFactor;
                forHeight = heightFactor;
            } else {
                forWidth = widthFactor;
                forHeight = heightFactor;
            }
            if (params.width > 0) {
                params.width = Math.max(1, Math.round(params.width * forWidth));
            }
            if (params.height > 0) {
                params.height = Math.max(1, Math.round(params.height * forHeight));
            }
            view.setLayoutParams(params);
        }
    }

    public static final class Files {

        private Files() {
        }

        public Utils utils() {
            return new Utils();
        }
    }

    public static final class Utils {

        private Utils() {
        }

        /**
         * The last part of a path or URI, after the last '/', extension kept: "a/b/clip.mp4"
         * gives "clip.mp4". A null path gives "".
         */
        public String getFileName(String path) {
            if (path == null) {
                return "";
            }
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }
}
