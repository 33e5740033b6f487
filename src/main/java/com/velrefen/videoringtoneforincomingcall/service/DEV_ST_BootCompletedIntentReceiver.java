/*
 * Starts DEV_ST_CallerService after the device boots, but only when
 * ColorCallUtil.checkSupportDialer reports true for this package; broadcasts with any other action
 * are ignored.
 */
package com.velrefen.videoringtoneforincomingcall.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrefen.videoringtoneforincomingcall.vUtils.ColorCallUtil;

public class DEV_ST_BootCompletedIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ColorCallUtil.checkSupportDialer(context, context.getPackageName())) {
            return;
        }
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            Intent pushIntent = new Intent(context, DEV_ST_CallerService.class);
            pushIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startService(pushIntent);
        }
    }
}
