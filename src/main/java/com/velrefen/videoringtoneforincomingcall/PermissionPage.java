/*
 * Walks the user through the grants this app asks for: basic runtime permissions, screen overlay,
 * notification listener, default dialer, Do Not Disturb access and writing system settings. Most
 * permission buttons open a request or settings screen with their own request code.
 * onActivityResult or onRequestPermissionsResult maps that code back and refreshes one button's
 * icon to show done or not done. After create and after each result, if
 * ColorCallUtil.onlycheckPermissions passes, the main activity is started. Rows are shown or
 * hidden by API level, and the notification-listener row appears only below Android M.
 */
package com.velrefen.videoringtoneforincomingcall;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;

import com.velrefen.videoringtoneforincomingcall.tempdata.ColorCallUtil;
import com.velrefen.videoringtoneforincomingcall.tempdata.MyUtils;
import com.velrefen.videoringtoneforincomingcall.tempdata.RAKTA_AutoStart;
import com.velrefen.videoringtoneforincomingcall.tempdata.RAKTA_MyPermission;
import com.velrefen.videoringtoneforincomingcall.tempdata.RAKTA_SPUtils;

import java.lang.reflect.Method;

public class PermissionPage extends AppCompatActivity {

    ImageView btnDialer, btnBasic, btnScreenOverlay, btnNotification, btnDnd,
            btnBack, btnWriteSetting;
    LinearLayout layNotification, layDialer, layDnd;
    /**
     * The field initializer stores this activity. It is used only in onCreate steps and callbacks,
     * which run after the activity is attached.
     */
    Context context = this;
    // The basic permissions that ColorCallUtil.onlycheckPermissions checks: from API 33 permissTwo.
    String[] basic = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? ColorCallUtil.permissTwo : ColorCallUtil.permiss;


    /**
     * The request codes used here (135, 134, 20, 21, 420) are each matched in onActivityResult to
     * refresh the right icon.
     */
    private void click() {

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnDnd.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                MyUtils.getDndPermission(context, 135);
        });


        btnDialer.setOnClickListener(v -> {

            // Below M nothing happens, and init also hides this row there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return;

            // The dialer request is offered only once every basic permission is granted; otherwise
            // a toast asks for those first.
            if (!MyUtils.checkBasicPermission(context, basic))
                Toast.makeText(context, "Please first give Basic permissions...", Toast.LENGTH_SHORT).show();
            else if (!ColorCallUtil.isDefaultDialer(context)) {
                ColorCallUtil.setDefaultDialer(context, getPackageName(), 134);
            }
        });


        btnNotification.setOnClickListener(v -> {

            if (!RAKTA_MyPermission.isNotificationServiceEnabled(context))
                RAKTA_MyPermission.startNotificationService(context, 20);

        });


        btnScreenOverlay.setOnClickListener(v -> {

            // If overlay is already allowed, no screen opens and only a log line is written.
            if (!RAKTA_MyPermission.isScreenOverlay(context))
                RAKTA_MyPermission.startScreenOverlay(context, 21);
            else
                Log.e("AAA", "HAS_SCREEN_OVERLAY");
        });


        btnBasic.setOnClickListener(v -> {
            // The icon is refreshed right away, and again when a permission result with code 101
            // arrives.
            MyUtils.checkPermission(context, basic);
            updateBasicIcon();
        });

        btnWriteSetting.setOnClickListener(v -> {

            // Opens the system write-settings page for this package; its return with code 420
            // refreshes the icon.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, 420);

        });
    }


    private void init() {
        btnDialer = findViewById(R.id.btndialer);
        btnBasic = findViewById(R.id.btnbasic);
        btnScreenOverlay = findViewById(R.id.btnscreenoverlay);
        btnNotification = findViewById(R.id.btnnotification);
        btnDnd = findViewById(R.id.btndnd);
        layNotification = findViewById(R.id.laynotification);
        layDialer = findViewById(R.id.laydialer);
        btnBack = findViewById(R.id.btn_back);
        btnWriteSetting = findViewById(R.id.btnWriteSetting);
        layDnd = findViewById(R.id.laydnd);

        // Below M only the notification row is shown, and the dialer, DnD and write-settings
        // controls are hidden.
        if ( Build.VERSION.SDK_INT< Build.VERSION_CODES.M){
            layNotification.setVisibility(View.VISIBLE);
            layDialer.setVisibility(View.GONE);
            layDnd.setVisibility(View.GONE);
            btnWriteSetting.setVisibility(View.GONE);
            return;
        }else {
            // From M on, the notification row is hidden and the dialer and DnD rows are shown.
            layNotification.setVisibility(View.GONE);
            layDialer.setVisibility(View.VISIBLE);
            layDnd.setVisibility(View.VISIBLE);
            layDnd.setVisibility(View.VISIBLE);
        }

    }

    private void manageDialerIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The icon and the "inCall" flag in MyPrefs both follow isDefaultDialer, so the flag
            // is rewritten with the current state on each check.
            btnDialer.setImageResource(ColorCallUtil.isDefaultDialer(context) ? R.drawable.set_done_button : R.drawable.set_button);
            getSharedPreferences("MyPrefs", MODE_PRIVATE).edit().putBoolean("inCall", ColorCallUtil.isDefaultDialer(context)).apply();
        }
    }

    private void manageRingtoneIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // canWrite reports whether this app may modify system settings.
            btnWriteSetting.setImageResource(Settings.System.canWrite(this) ? R.drawable.set_done_button : R.drawable.set_button);
        }
    }

    // Queries app op 24 for this package through the hidden AppOpsManager.checkOp method
    private boolean newtry(){
        AppOpsManager aManager = (AppOpsManager) context.getSystemService(APP_OPS_SERVICE);
        boolean mModeAllowed = false;
        // Any reflection failure is swallowed and leaves the result false; the result is true only
        // when the returned mode equals MODE_ALLOWED.
        try {
            Class[] types = new Class[]{int.class, int.class, String.class};
            Method checkOp = aManager.getClass().getMethod("checkOp", types);
            if (checkOp == null) {
                return false;
            }
            Object[] params = new Object[]{24, Binder.getCallingUid(), getPackageName()};
            mModeAllowed = (int) checkOp.invoke(aManager, params) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
        }
        return mModeAllowed;
    }

    private void resize() {
        // All six permission buttons get the same 146 and 60 arguments, so the rows match.
        MyUtils.setsize(context, btnBasic, 146, 60);
        MyUtils.setsize(context, btnScreenOverlay, 146, 60);
        MyUtils.setsize(context, btnNotification, 146, 60);
        MyUtils.setsize(context, btnDialer, 146, 60);
        MyUtils.setsize(context, btnDnd, 146, 60);
        MyUtils.setsize(context, btnWriteSetting, 146, 60);
        MyUtils.setsize(context, btnBack, 70, Boolean.TRUE);
        MyUtils.setsize(context, (ImageView) findViewById(R.id.btn_back), 70, Boolean.TRUE);
    }

    public void updateScreenOverlayIcon() {
        // Here and in the other update methods, set_done_button means granted and set_button means
        // not yet.
        btnScreenOverlay.setImageResource(!RAKTA_MyPermission.isScreenOverlay(context) ? R.drawable.set_button : R.drawable.set_done_button);
    }

    public void updateDndIcon(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager n = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // isNotificationPolicyAccessGranted reports whether Do Not Disturb policy access is
            // granted.
            btnDnd.setImageResource(n.isNotificationPolicyAccessGranted() ? R.drawable.set_done_button : R.drawable.set_button);
        }
    }

    public void updateNotificationIcon() {
        btnNotification.setImageResource(!RAKTA_MyPermission.isNotificationServiceEnabled(context) ? R.drawable.set_button : R.drawable.set_done_button);
    }


    public void updateBasicIcon() {
        btnBasic.setImageResource(RAKTA_MyPermission.hasPermission(context, basic) ? R.drawable.set_done_button : R.drawable.set_button);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and the live state is queried instead, so a screen left
        // without granting still shows the correct icon.
        if (requestCode == 21) {
            updateScreenOverlayIcon();
        } else if (requestCode == 20) {
            updateNotificationIcon();
        }else if (requestCode==134){
            manageDialerIcon();
        } else if (requestCode == 135) {
            updateDndIcon();
        }else if (requestCode == 420){
            manageRingtoneIcon();
        }

        // Every result re-checks the full set, so granting the last missing item launches the main
        // activity; this page itself is not finished.
        if (ColorCallUtil.onlycheckPermissions(this)){
            if(ColorCallUtil.onlycheckPermissions(this)) {
                startActivity(new Intent(PermissionPage.this, DEV_ST_MainActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes with RESULT_CANCELED.
        finish();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.permission_page);

        // init must run before resize and click, because both use the views it looks up.
        init();
        resize();
        click();
        // Icons start from the current state, so grants made earlier already show as done.
        updateBasicIcon();
        updateScreenOverlayIcon();
        updateNotificationIcon();
        updateDndIcon();
        manageDialerIcon();
        manageRingtoneIcon();


        RAKTA_SPUtils spPref = new RAKTA_SPUtils(context);
        // Auto-start setup runs only while IS_FIRST reads true, and then the flag is saved as
        // false.
        if (spPref.readBoolean("IS_FIRST")) {
            RAKTA_AutoStart.autoStartup(context);
            spPref.save("IS_FIRST", false);
        }

        // On Xiaomi devices at Android P or later, this opens the MIUI permission editor for this
        // package on every create; if that activity is absent, the exception is ignored.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                MyUtils.Toast(context, "Enable Display pop-up windows while running in background");
                Intent in = new Intent("miui.intent.action.APP_PERM_EDITOR");
                in.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                in.putExtra("extra_pkgname", getPackageName());
                startActivity(in);
            } catch (Exception e) {
            }
        }

        if (spPref.readBoolean("IS_FIRST")) {
            RAKTA_AutoStart.autoStartup(context);
            spPref.save("IS_FIRST", false);
        }

        // If everything is already granted, the main activity starts right away.
        if (ColorCallUtil.onlycheckPermissions(this)){
            if(ColorCallUtil.onlycheckPermissions(this)) {
                startActivity(new Intent(PermissionPage.this, DEV_ST_MainActivity.class));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 refreshes the basic icon; results with other codes go only through the full
        // check below.
        if (requestCode == 101) {
            updateBasicIcon();
        }
        if (ColorCallUtil.onlycheckPermissions(this)){
            if(ColorCallUtil.onlycheckPermissions(this)) {
                startActivity(new Intent(PermissionPage.this, DEV_ST_MainActivity.class));
            }
        }
    }

}
