/*
 * Shows and removes a persistent, silent "Ongoing call..." notification that reopens CallActivity
 * when tapped. Callers take the shared instance, give it a Context through with, and then call
 * show or dismiss. show builds the notification and posts it under a fixed id, and dismiss cancels
 * that same id. On Android O and later, a low-importance channel is registered before posting
 * because the builder refers to it by NOTIFICATION_CHANNEL_ID.
 */
package com.velrefen.videoringtoneforincomingcall.call.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velrefen.videoringtoneforincomingcall.R;
import com.velrefen.videoringtoneforincomingcall.call.activity.CallActivity;

public class BackgroundCallNotification {
    private static final String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_CHANNEL_ID";
    private static BackgroundCallNotification notification;
    /**
     * Assigned only inside showNotification, so dismiss does nothing until show has run at least
     * once.
     */
    private NotificationManager notificationManager;
    private Context context;

    public static BackgroundCallNotification getInstance() {
        if (notification == null) notification = new BackgroundCallNotification();
        return notification;
    }

    /**
     * Must be called before show, because channel creation, the pending intent and the builder all
     * read this context.
     */
    public BackgroundCallNotification with(Context context) {
        this.context = context;
        return this;
    }

    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        showNotification();
    }

    public void dismiss() {
        if (notificationManager != null) {
            notificationManager.cancel(271296);
        }
    }

    private void showNotification() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        Intent intent = new Intent(context, CallActivity.class);
        // FLAG_IMMUTABLE keeps whoever fires the pending intent from changing the wrapped explicit
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // A null sound and low priority keep it silent. setOngoing keeps the user from swiping it
        // away, so only dismiss removes it.
        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Ongoing call...")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentIntent(pendingIntent)
                .setSound(null)
                .setOngoing(true)
                .setAutoCancel(false)
                .build();

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This id must match the one passed to cancel in dismiss, or the notification would never
        // be removed.
        notificationManager.notify(271296, notification);
    }

    private void createNotificationChannel() {
        // Registering an id that already exists does not add a second channel, so repeated calls
        // from show and showNotification leave one channel.
        NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Call Notification", NotificationManager.IMPORTANCE_LOW);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

}
