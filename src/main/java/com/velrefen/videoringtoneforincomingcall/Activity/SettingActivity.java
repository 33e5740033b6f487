/*
 * Settings screen that stores three choices: a flash on/off flag kept through Preferences, an
 * animation index 0 to 3 kept under the key "anim" in the "MyPrefs" shared preferences, and a link
 * to the SelectButton screen. onCreate wires the back button and then calls init, which loads both
 * stored values and registers this activity as the click listener for the flash toggle and the two
 * containers. Every tap then goes through onClick, which opens SelectButton, opens the animation
 * picker dialog, or flips the flash flag.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.utils.Preferences;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Name of the preferences file that holds the "anim" index; init opens it in private mode.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    Context context;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    ImageView back;
    /**
     * Cached copy of the flash flag; the toggle reads the stored value again before flipping it,
     * so this field is only a working copy.
     */
    boolean flash = false;
    /**
     * Selected animation index, 0 to 3, matching the four dialog options in the order bounce 1,
     * bounce 2, rotate, hybrid.
     */
    int anim;
    /**
     * The four tick views are null until animation() first opens the dialog, and each new dialog
     * replaces them.
     */
    ImageView ivmark1, ivmark2, ivmark3, ivmark4, ivflash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Hides the status bar so the screen runs full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        context = this;
        ivflash = findViewById(R.id.ivFlashToggle);
        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run after ivflash is found, because init sets its activated state and its listener.
        init();
    }

    private void init() {
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // One editor is kept for the activity's life and reused by every animation choice.
        editor = sharedpreferences.edit();

        flash = Preferences.getFlash(this);
        // Defaults to 0 (first bounce option) when nothing has been saved yet.
        anim = sharedpreferences.getInt("anim", 0);
        // The activated state shows the toggle as on or off, so it mirrors the stored flag.
        ivflash.setActivated(flash);

        ivflash.setOnClickListener(this);

        findViewById(R.id.buttonsContainer).setOnClickListener(this);
        findViewById(R.id.animationContainer).setOnClickListener(this);
    }

    public void animation() {
        // A new dialog is built on every call, so its views and listeners are fresh each time.
        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.anim_dialog_2);

        ivmark1 = dialog.findViewById(R.id.ivBounce1);
        ivmark2 = dialog.findViewById(R.id.ivBounce2);
        ivmark3 = dialog.findViewById(R.id.ivRotate);
        ivmark4 = dialog.findViewById(R.id.ivHybrid);

        // Marks the stored choice before the dialog is shown; for example, a saved anim of 2
        // activates only the rotate view.
        showTick(anim);
        
        ivmark1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = 0;
                showTick(anim);
                // commit writes synchronously, so the choice is on disk before the dialog closes;
                // the other three options repeat this pattern with 1, 2 and 3.
                editor.putInt("anim", anim);
                editor.commit();
                dialog.dismiss();
            }
        });
        ivmark2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = 1;
                showTick(anim);
                editor.putInt("anim", anim);
                editor.commit();
                dialog.dismiss();
            }
        });
        ivmark3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = 2;
                showTick(anim);
                editor.putInt("anim", anim);
                editor.commit();
                dialog.dismiss();
            }
        });
        ivmark4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                anim = 3;
                showTick(anim);
                editor.putInt("anim", anim);
                editor.commit();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonsContainer:
                startActivity(new Intent(context, SelectButton.class));
                break;
            case R.id.animationContainer:
                animation();
                break;
            case R.id.ivFlashToggle:
                // Reads the stored flag rather than the field, then saves and shows its opposite,
                // so a stored true becomes false and the toggle turns off.
                flash = Preferences.getFlash(this);
                Preferences.setFlash(this, !flash);
                ivflash.setActivated(!flash);
                break;
        }
    }

    public void showTick(int anim) {
        // Exactly one tick view is activated per index; an index outside 0 to 3 matches no case
        // and leaves the ticks unchanged.
        switch (anim) {
            case 0: {
                try {
                    ivmark1.setActivated(true);
                    ivmark2.setActivated(false);
                    ivmark3.setActivated(false);
                    ivmark4.setActivated(false);

                } catch (Exception e) {
                    // tick views may not exist yet
                }

            }
            break;
            case 1:
                try {
                    ivmark1.setActivated(false);
                    ivmark2.setActivated(true);
                    ivmark3.setActivated(false);
                    ivmark4.setActivated(false);

                } catch (Exception e) {
                    // tick views may not exist yet
                }
                break;
            case 2:
                try {
                    ivmark1.setActivated(false);
                    ivmark2.setActivated(false);
                    ivmark3.setActivated(true);
                    ivmark4.setActivated(false);
                } catch (Exception e) {
                    // tick views may not exist yet
                }
                break;
            case 3:
                try {
                    ivmark1.setActivated(false);
                    ivmark2.setActivated(false);
                    ivmark3.setActivated(false);
                    ivmark4.setActivated(true);

                } catch (Exception e) {
                    // tick views may not exist yet
                }
                break;
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back, from either the header button or the system key, just closes this screen without
        // returning a result.
        finish();
    }
}
