// Stand-in for the com.fom.rapid ("Rapid") helper library (not served here); called members only.
// A plain AppCompatImageView: it does not rescale itself.
package com.fom.rapid.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RapidImageView extends AppCompatImageView {

    public RapidImageView(Context context) {
        super(context);
    }

    public RapidImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
