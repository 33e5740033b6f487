/*
 * Checks that a call-button style picked in the SelectButton grid, which is opened from the
 * settings screen's buttons row, is ticked in the grid, stored in Preferences and drawn on the
 * ringing screen. openStyles opens the grid and waits for it, and mark reads one cell's tick. The
 * test taps cell 3, reopens the grid to check the tick has moved, and then rings.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the answer/decline style, chosen from the settings row, on the ringing screen. */
@RunWith(RobolectricTestRunner.class)
public class SelectButtonTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own AppHost and
     * screen stack.
     */
    private final AppHost host = new AppHost();

    private RecyclerView openStyles(SettingActivity settings) {
        settings.findViewById(R.id.buttonsContainer).performClick();
        // runUntil allows up to 1000 ms of looper time for SelectButton to reach the top. The
        // extra 300 ms lets the grid bind its cells before mark looks them up.
        RecyclerView grid = host.runUntil(SelectButton.class, 1000).findViewById(R.id.rcvcall);
        host.run(300);
        return grid;
    }

    private static int mark(RecyclerView grid, int position) {
        // findViewByPosition returns null for a cell that is not laid out, so only positions
        // already on screen can be checked.
        return grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.ivselected).getVisibility();
    }

    @Test
    public void chosenStyleIsMarkedAndAnswersTheCall() {
        SettingActivity settings = GridTouch.fromMain(host, R.id.ivSettings, SettingActivity.class);
        RecyclerView grid = openStyles(settings);
        assertEquals(15, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, mark(grid, 0));
        GridTouch.tap(grid, 3);
        // Tapping a style closes the grid, so within 100 ms the same settings screen is back on
        // top.
        assertEquals(settings, host.run(100));

        grid = openStyles(settings);
        assertEquals(View.GONE, mark(grid, 0));
        assertEquals(View.VISIBLE, mark(grid, 3));
        assertEquals(3, Preferences.getButtonStyle(host.app));    // call.activity.CallActivity's style

        CallPage call = GridTouch.ring(host);
        assertTrue(GridTouch.loaded(call.findViewById(R.id.iv_accept)).contains("model=file:///android_asset/call/c3/0.png,"));
        assertTrue(GridTouch.loaded(call.findViewById(R.id.iv_reject)).contains("model=file:///android_asset/call/c3/1.png,"));
        call.finish();
    }
}
