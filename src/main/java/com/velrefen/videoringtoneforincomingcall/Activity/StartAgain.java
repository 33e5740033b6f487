/*
 * Screen that shows its layout, logs "Start" through Help.showLog and finishes at once inside
 * onCreate, so it never stays on the back stack.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.newpack.Help;

public class StartAgain extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_again);

        Help.showLog("Start");
        finish();
    }
}
