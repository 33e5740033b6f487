// Stand-in for yqritc's android-scalablevideoview (not served here); called members only.
package com.yqritc.scalablevideoview;

/** How ScalableVideoView fits the video into the view. */
public enum ScalableType {
    /** Stretch to fill the view, ignoring the video's aspect ratio. */
    FIT_XY,
    /** Scale to fit inside the view, keeping the aspect ratio, centred. */
    FIT_CENTER,
    /** Scale to cover the view, keeping the aspect ratio, centred; the overflow is cut off. */
    CENTER_CROP
}
