/*
 * Shows its layout, calls Help.showLog, then finishes at once, so the activity closes right after
 * it is created.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.Activity;
import android.os.Bundle;

import com.velrefen.videoringtoneforincomingcall.newpack.Help;

public class StartAgain extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_again);
        Help.showLog("Start");
        finish();
    }
}
