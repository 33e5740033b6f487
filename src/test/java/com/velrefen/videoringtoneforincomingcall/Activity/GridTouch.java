package com.velrefen.videoringtoneforincomingcall.Activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;

/** What the tests of the theme, DIY, settings and button screens share. */
final class GridTouch {

    private GridTouch() {
    }

    /** A finger tap on a grid row, as RecyclerTouchListener sees it. */
    static void tap(RecyclerView grid, int position) {
        View row = grid.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** What Glide was last asked to load into the view ("...[model=X, ...]"). */
    static String loaded(View view) {
        return String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }

    /** The ringing screen as service.CallService opens it for an incoming call. */
    static CallPage ring(AppHost host) {
        host.start(new Intent(host.app, CallPage.class).putExtra("ISINCOMING", true));
        return host.runUntil(CallPage.class, 1000);
    }

    static <T extends android.app.Activity> T fromMain(AppHost host, int button, Class<T> screen) {
        host.start(new Intent(host.app, DEV_ST_MainActivity.class)).findViewById(button).performClick();
        T opened = host.runUntil(screen, 3000);
        host.run(300);
        return opened;
    }
}
