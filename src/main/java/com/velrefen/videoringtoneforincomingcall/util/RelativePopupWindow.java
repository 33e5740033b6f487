package com.velrefen.videoringtoneforincomingcall.util;

import android.widget.PopupWindow;

/**
 * The main screens' popup window. They create it empty and only dismiss it.
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow() {
        super();
    }
}
