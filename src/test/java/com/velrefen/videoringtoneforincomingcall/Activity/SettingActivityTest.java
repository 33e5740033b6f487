/*
 * Checks two settings that the ringing screen reads. The flash switch is judged by whether the
 * shadow camera's torch turns on during a ring. The button animation is picked in a dialog and
 * then seen as a RotateAnimation on the accept and reject buttons. ringBlinks rings, polls the
 * torch flag, ends the call and confirms that the settings screen is on top again, so one test can
 * call it several times in a row.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraManager;
import android.view.animation.RotateAnimation;

import com.velrefen.videoringtoneforincomingcall.AppHost;
import com.velrefen.videoringtoneforincomingcall.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;

/** Job 10: the flash switch and the button animation, as the ringing screen uses them. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final AppHost host = new AppHost();

    /** Rings once and tells whether the torch was switched on while ringing. */
    private boolean ringBlinks(AtomicBoolean torch) throws InterruptedException {
        // Resets the flag so that each ring is judged on its own, because the torch callback can
        // only move the flag from false to true.
        torch.set(false);
        SettingActivity settings = (SettingActivity) host.top();
        CallPage call = GridTouch.ring(host);
        // Polls for up to 40 steps of 100 ms looper time plus 25 ms of real time each and stops as
        // soon as the torch is seen on. A ring without flash runs all 40 steps.
        for (int i = 0; i < 40 && !torch.get(); i++) {
            host.run(100);
            Thread.sleep(25);    // the blink thread runs on real time
        }
        call.finish();
        host.run(100);
        // The next ringBlinks reads the settings screen from host.top(), so the call screen must
        // be gone before it returns.
        assertEquals(settings, host.top());
        return torch.get();
    }

    @Test
    public void flashSwitchTurnsTheRingingFlashOnAndOff() throws InterruptedException {
        CameraManager cameras = (CameraManager) host.app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera 0 with the shadow CameraManager so that the torch callback has a camera
        // to report on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        AtomicBoolean torch = new AtomicBoolean();
        cameras.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean enabled) {
                // compareAndSet keeps the flag true once any torch-on is seen, so a torch-off
                // later in the same ring does not hide a blink.
                torch.compareAndSet(false, enabled);
            }
        }, null);
        SettingActivity settings = GridTouch.fromMain(host, R.id.ivSettings, SettingActivity.class);
        assertFalse(settings.findViewById(R.id.ivFlashToggle).isActivated());
        // The switch starts off, so a ring must not light the torch.
        assertFalse(ringBlinks(torch));

        settings.findViewById(R.id.ivFlashToggle).performClick();
        assertTrue(settings.findViewById(R.id.ivFlashToggle).isActivated());
        assertTrue(ringBlinks(torch));

        settings.findViewById(R.id.ivFlashToggle).performClick();
        // A second click turns the flash off again. Only the ring is checked here, not
        // isActivated.
        assertFalse(ringBlinks(torch));
    }

    @Test
    public void chosenAnimationIsTickedAndMovesTheCallButtons() {
        SettingActivity settings = GridTouch.fromMain(host, R.id.ivSettings, SettingActivity.class);
        settings.findViewById(R.id.animationContainer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Before any choice is made, Bounce1 is the ticked animation.
        assertTrue(dialog.findViewById(R.id.ivBounce1).isActivated());
        dialog.findViewById(R.id.ivRotate).performClick();
        // Choosing an animation also closes the dialog.
        assertFalse(dialog.isShowing());

        settings.findViewById(R.id.animationContainer).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.ivRotate).isActivated());
        assertFalse(dialog.findViewById(R.id.ivBounce1).isActivated());
        dialog.dismiss();

        CallPage call = GridTouch.ring(host);
        // Waits 600 ms so the check runs after the 500 ms delay.
        host.run(600);    // the buttons start moving after 500 ms
        assertTrue(call.findViewById(R.id.iv_accept).getAnimation() instanceof RotateAnimation);
        assertTrue(call.findViewById(R.id.iv_reject).getAnimation() instanceof RotateAnimation);
        call.finish();
    }
}
