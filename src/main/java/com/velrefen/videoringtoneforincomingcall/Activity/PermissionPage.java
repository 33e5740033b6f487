/*
 * Shows one row per permission or role the app needs, each with an ImageView button whose image
 * reflects whether that grant is in place, and opens the matching system screen or request when
 * tapped. onCreate binds the views, sizes them, attaches listeners and then refreshes every icon.
 * Each launch passes a request code, and onActivityResult or onRequestPermissionsResult uses that
 * code to refresh only the matching icon. After onCreate and after every result, the activity
 * starts DEV_ST_MainActivity if ColorCallUtil.onlycheckPermissions returns true. On Xiaomi devices
 * from Android P up it also tries to open the MIUI permission editor for this package, and a
 * stored IS_FIRST flag runs the auto-start helper.
 */
package com.velrefen.videoringtoneforincomingcall.Activity;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.databinding.PermissionPageBinding;
import com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.tempdata.MyUtils;
import com.velrefen.videoringtoneforincomingcall.tempdata.RAKTA_AutoStart;
import com.velrefen.videoringtoneforincomingcall.tempdata.RAKTA_MyPermission;
import com.velrefen.videoringtoneforincomingcall.tempdata.RAKTA_SPUtils;
import com.velrefen.videoringtoneforincomingcall.util.BaseActivity;

import java.lang.reflect.Method;

public class PermissionPage extends BaseActivity {
    /**
     * The activity itself, assigned at construction, and passed as the Context to every helper
     * call.
     */
    Context context = this;
    ImageView dialerButton;
    ImageView basicButton;
    ImageView screenOverlayButton;
    ImageView notificationButton;
    ImageView dndButton;
    /**
     * Supplies the root view and the tv1 to tv5 labels; the other views come from findViewById on
     * the same inflated hierarchy.
     */
    PermissionPageBinding binding;
    LinearLayout notificationLayout;
    LinearLayout dndLayout;
    LinearLayout dialerLayout;
    ImageView backButton;

    ImageView btnWriteSetting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        // The full-screen flag is added before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = PermissionPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // init must run first because resize, click and the icon updates all dereference the
        // fields it assigns; calling them earlier would throw a NullPointerException.
        init();
        resize();
        click();

        // Each icon is refreshed so the first display shows the live grant state rather than the
        // layout default.
        updateBasicIcon();
        updateScreenOverlayIcon();
        updateNotificationIcon();
        updateDndIcon();
        manageDialerIcon();
        manageRingtoneIcon();




        RAKTA_SPUtils utils = new RAKTA_SPUtils(context);
        // After autoStartup runs, IS_FIRST is saved as false, so later launches skip this block.
        if(utils.readBoolean("IS_FIRST")){
            RAKTA_AutoStart.autoStartup(context);
            utils.save("IS_FIRST", false);
        }


        String MANUFACTURER_XIAOMI = "xiaomi";
        String manufacturer = Build.MANUFACTURER;
        // equalsIgnoreCase lets "Xiaomi" or "XIAOMI" match the lower-case constant.
        if (manufacturer .equalsIgnoreCase(MANUFACTURER_XIAOMI) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //opens the MIUI permission editor where the user can allow background pop-up windows
            try {

            MyUtils.Toast(context,"Enable Display pop-up windows while running in background");
            // The explicit component may not exist on the device; startActivity then throws, the
            // empty catch absorbs it, and onCreate carries on.
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", getPackageName());
            startActivity(intent);

            }catch (Exception e){
            }

        }
        if(utils.readBoolean("IS_FIRST")){
            RAKTA_AutoStart.autoStartup(context);
            utils.save("IS_FIRST", false);
        }
        // The main activity is started without finishing this one, so this page stays on the back
        // stack beneath it.
        if(ColorCallUtil.onlycheckPermissions(context)) {
            startActivity(new Intent(PermissionPage.this, DEV_ST_MainActivity.class));
        }


    }

    /**
     * Reflects the WRITE_SETTINGS grant; Settings.System.canWrite exists only from API 23, which
     * is why the check is version-guarded. Below M, init hides this button.
     */
    private void manageRingtoneIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean settingsCanWrite = Settings.System.canWrite(this);
            if (!settingsCanWrite) {
                btnWriteSetting.setImageResource(R.drawable.set_button);
            } else {
                btnWriteSetting.setImageResource(R.drawable.set_done_button);
            }
        }

    }

    /**
     * Besides binding views, picks rows by API level: below M it shows the notification row and
     * hides the dialer, DND and write-settings rows; from M on it hides the notification row and
     * shows the dialer and DND rows, leaving the write-settings button at its layout visibility.
     */
    private void init() {
        dialerButton = findViewById(R.id.btndialer);
        basicButton = findViewById(R.id.btnbasic);
        screenOverlayButton = findViewById(R.id.btnscreenoverlay);
        notificationButton = findViewById(R.id.btnnotification);
        dndButton = findViewById(R.id.btndnd);
        notificationLayout = findViewById(R.id.laynotification);
        dialerLayout = findViewById(R.id.laydialer);
        backButton = findViewById(R.id.btn_back);
        btnWriteSetting = findViewById(R.id.btnWriteSetting);

        dndLayout = findViewById(R.id.laydnd);


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            notificationLayout.setVisibility(View.VISIBLE);
            dialerLayout.setVisibility(View.GONE);
            dndLayout.setVisibility(View.GONE);
            btnWriteSetting.setVisibility(View.GONE);

        } else {
            notificationLayout.setVisibility(View.GONE);
            dialerLayout.setVisibility(View.VISIBLE);
            dndLayout.setVisibility(View.VISIBLE);
            dndLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Besides the icon, stores the current default-dialer state as "inCall" in the MyPrefs
     * preferences, the same file SelectButton writes. apply saves asynchronously, so the value is
     * not yet on disk when this returns.
     */
    private void manageDialerIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!ColorCallUtil.isDefaultDialer(context))
                dialerButton.setImageResource(R.drawable.set_button);
            else
                dialerButton.setImageResource(R.drawable.set_done_button);
            SharedPreferences prefs = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            prefs.edit().putBoolean("inCall", ColorCallUtil.isDefaultDialer(context)).apply();

        }
    }

    // Checks app op 24 for this package through the hidden AppOpsManager.checkOp
    private boolean newtry() {
        int op = 24;
        AppOpsManager manager = (AppOpsManager) context
                .getSystemService(APP_OPS_SERVICE);
        try {
            Method checkOp = manager.getClass().getMethod("checkOp", int.class,
                    int.class, String.class);
            // getMethod throws NoSuchMethodException rather than returning null, so a missing
            // method ends in the catch below and the method returns false.
            if (checkOp == null) {
                return false;
            }
            // Outside an incoming binder call, Binder.getCallingUid returns this process's own
            // uid, so the op is checked for the app itself.
            Object result = checkOp.invoke(manager, op, Binder.getCallingUid(),
                    getPackageName());
            // The reflective result is a boxed Integer, and any mode other than MODE_ALLOWED
            // counts as not granted.
            if (result instanceof Integer) {
                return ((int) result == AppOpsManager.MODE_ALLOWED);

            }
            return false;
        } catch (Exception e) {

        }
        return false;
    }


    private void resize() {
        // The six action buttons get identical 146 and 60 arguments and the five labels 146 and
        // 50, so every row is sized the same way.
        MyUtils.setsize(context, basicButton, 146, 60);
        MyUtils.setsize(context, screenOverlayButton, 146, 60);
        MyUtils.setsize(context, notificationButton, 146, 60);
        MyUtils.setsize(context, dialerButton, 146, 60);
        MyUtils.setsize(context, dndButton, 146, 60);
        MyUtils.setsize(context, btnWriteSetting, 146, 60);

        MyUtils.setsize(PermissionPage.this, binding.tv1, 146, 50);
        MyUtils.setsize(PermissionPage.this, binding.tv2, 146, 50);
        MyUtils.setsize(PermissionPage.this, binding.tv3, 146, 50);
        MyUtils.setsize(PermissionPage.this, binding.tv4, 146, 50);
        MyUtils.setsize(PermissionPage.this, binding.tv5, 146, 50);
        MyUtils.setsize(context, backButton, 70, Boolean.TRUE);
        MyUtils.setsize(context, (ImageView) findViewById(R.id.btn_back), 70, Boolean.TRUE);

    }

    private void click() {

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });


        // The code 135 passed here is the one onActivityResult maps to updateDndIcon.
        dndButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                MyUtils.getDndPermission(context, 135);
            }
        });

        dialerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                // The permission array depends on the API level: permissTwo from TIRAMISU, permiss
                // below it. updateBasicIcon makes the same choice, so the gate here and the basic
                // icon always agree.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (!MyUtils.checkBasicPermission(context, ColorCallUtil.permiss)) {
                        Toast.makeText(context, "Please first give Basic permissions...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!ColorCallUtil.isDefaultDialer(context)) {
                            // Request code 134 brings the result back to manageDialerIcon through
                            // onActivityResult, and the request is made only when the app is not
                            // already the default dialer.
                            ColorCallUtil.setDefaultDialer(context, getPackageName(), 134);
                        }
                    }
                } else {
                    if (!MyUtils.checkBasicPermission(context, ColorCallUtil.permissTwo)) {
                        Toast.makeText(context, "Please first give Basic permissions...", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!ColorCallUtil.isDefaultDialer(context)) {
                            ColorCallUtil.setDefaultDialer(context, getPackageName(), 134);
                        }
                    }
                }
            }
        });

        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 20 and launches only when the service is not enabled, so
                // tapping an enabled row does nothing.
                if (!RAKTA_MyPermission.isNotificationServiceEnabled(context))
                    RAKTA_MyPermission.startNotificationService(context, 20);
            }
        });

        screenOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses request code 21; when overlay is already granted, the tap only logs.
                if (!RAKTA_MyPermission.isScreenOverlay(context)) {
                    RAKTA_MyPermission.startScreenOverlay(context, 21);
                } else {
                    Log.e("AAA", "HAS_SCREEN_OVERLAY");
                }

            }
        });

        basicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    MyUtils.checkPermission(context, ColorCallUtil.permissTwo);
                    // updateBasicIcon runs right after the request call, and
                    // onRequestPermissionsResult runs it again when request code 101 arrives.
                    updateBasicIcon();
                } else {
                    MyUtils.checkPermission(context, ColorCallUtil.permiss);
                    updateBasicIcon();
                }
            }
        });
        btnWriteSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The "package:" URI opens the write-settings screen directly for this app, and
                // code 420 leads back to manageRingtoneIcon.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 420);
            }
        });


    }

    /**
     * Public so the result handlers can refresh the overlay icon on their own.
     */
    public void updateScreenOverlayIcon() {
        boolean screenOverlay = RAKTA_MyPermission.isScreenOverlay(context);
        if (!screenOverlay) {
            screenOverlayButton.setImageResource(R.drawable.set_button);
        } else {
            screenOverlayButton.setImageResource(R.drawable.set_done_button);
        }
    }

    public void updateDndIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // isNotificationPolicyAccessGranted needs API 23, hence the outer guard; below M the
            // DND row is hidden anyway.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                dndButton.setImageResource(R.drawable.set_done_button);
            } else {
                dndButton.setImageResource(R.drawable.set_button);
            }


        }
    }

    public void updateNotificationIcon() {
        boolean serviceEnabled = RAKTA_MyPermission.isNotificationServiceEnabled(context);
        if (!serviceEnabled)
            notificationButton.setImageResource(R.drawable.set_button);
        else
            notificationButton.setImageResource(R.drawable.set_done_button);
    }

    /**
     * The permission array chosen here must match the one used by the basic and dialer click
     * handlers, or the icon would show a different state from the one those handlers check.
     */
    public void updateBasicIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!RAKTA_MyPermission.hasPermission(context, ColorCallUtil.permissTwo))
                basicButton.setImageResource(R.drawable.set_button);
            else
                basicButton.setImageResource(R.drawable.set_done_button);
        } else {
            if (!RAKTA_MyPermission.hasPermission(context, ColorCallUtil.permiss))
                basicButton.setImageResource(R.drawable.set_button);
            else
                basicButton.setImageResource(R.drawable.set_done_button);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not consulted; each branch reads the live grant state instead. For
        // example, returning with code 21 refreshes only the overlay icon, and then the
        // main-screen check below runs. An unmatched code refreshes nothing but still reaches that
        // check.
        if (requestCode == 21) {
            updateScreenOverlayIcon();
        } else if (requestCode == 20) {
            updateNotificationIcon();
        } else if (requestCode == 134) {
            manageDialerIcon();
        } else if (requestCode == 135) {
            updateDndIcon();
        } else if (requestCode == 420) {
            manageRingtoneIcon();
        }
        if(ColorCallUtil.onlycheckPermissions(context)) {
            startActivity(new Intent(PermissionPage.this, DEV_ST_MainActivity.class));
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            updateBasicIcon();
        }

        // Runs for every permission result, not only code 101, so any grant that completes the set
        // moves on to the main activity.
        if(ColorCallUtil.onlycheckPermissions(context)) {
            startActivity(new Intent(PermissionPage.this, DEV_ST_MainActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the page without calling super.onBackPressed.
        finish();
        setResult(RESULT_CANCELED);
    }
}
