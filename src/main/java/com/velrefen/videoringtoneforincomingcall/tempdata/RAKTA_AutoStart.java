/*
 * Sends the user to the vendor screen that controls whether this app may start itself in the
 * background, on devices whose maker is one of six listed and whose system has that screen.
 */
package com.velrefen.videoringtoneforincomingcall.tempdata;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class RAKTA_AutoStart {

    /**
     * Opens the manufacturer's auto-start settings screen, if the device has one.
     */
    public static void autoStartup(Context context) {
        try {
            Intent intent = new Intent();
            String manufacturer = Build.MANUFACTURER;
            String MI = "xiaomi";
            String OPPO = "oppo";
            String VIVO = "vivo";
            String LE = "Letv";
            String Honor = "Honor";
            String oneplus = "oneplus";

            String MI_PN = "com.miui.securitycenter";
            String MI_CN = "com.miui.permcenter.autostart.AutoStartManagementActivity";

            String OPPO_PN = "com.coloros.safecenter";
            String OPPO_CN = "com.coloros.safecenter.permission.startup.StartupAppListActivity";

            String VIVO_PN = "com.vivo.permissionmanager";
            String VIVO_CN = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity";

            String LE_PN = "com.letv.android.letvsafe";
            String LE_CN = "com.letv.android.letvsafe.AutobootManageActivity";

            String Honor_PN = "com.huawei.systemmanager";
            String Honor_CN = "com.huawei.systemmanager.optimize.process.ProtectActivity";

            String oneplus_PN = "com.oneplus.security";
            String oneplus_CN = "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity";

            String packageName = null;   // 包名
            String activityName = null;

            // Build.MANUFACTURER is matched case-insensitively against the six maker names. This
            // chain picks the settings package and the chain below, in the same order, picks the
            // activity, so both must be kept in step when a maker is added.
            if (MI.equalsIgnoreCase(manufacturer)) {
                packageName = MI_PN;

            } else if (OPPO.equalsIgnoreCase(manufacturer)) {
                packageName = OPPO_PN;

            } else if (VIVO.equalsIgnoreCase(manufacturer)) {
                packageName = VIVO_PN;

            } else if (LE.equalsIgnoreCase(manufacturer)) {
                packageName = LE_PN;

            } else if (Honor.equalsIgnoreCase(manufacturer)) {
                packageName = Honor_PN;

            } else if (oneplus.equalsIgnoreCase(manufacturer)) {
                packageName = oneplus_PN;

            }


            if (MI.equalsIgnoreCase(manufacturer)) {
                activityName = MI_CN;
            } else if (OPPO.equalsIgnoreCase(manufacturer)) {
                activityName = OPPO_CN;
            } else if (VIVO.equalsIgnoreCase(manufacturer)) {
                activityName = VIVO_CN;
            } else if (LE.equalsIgnoreCase(manufacturer)) {
                activityName = LE_CN;
            } else if (Honor.equalsIgnoreCase(manufacturer)) {
                activityName = Honor_CN;
            } else if (oneplus.equalsIgnoreCase(manufacturer)) {
                activityName = oneplus_CN;
            }

            // For any other maker both names are still null, the ComponentName constructor throws,
            // and the catch below logs it, so no screen opens.
            intent.setComponent(new ComponentName(packageName, activityName));

            // Starts the screen only when the package manager resolves the explicit component, so
            // a vendor activity absent on this device is skipped instead of raising
            // ActivityNotFoundException.
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // Any exception, such as a SecurityException from a non-exported vendor activity, is
            // logged and swallowed; the caller gets no sign of success or failure.
            Log.e("Exception", e + "");
        }

    }
}
