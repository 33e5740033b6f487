package com.velrefen.videoringtoneforincomingcall;

import android.service.notification.NotificationListenerService;

/**
 * Notification listener that the user enables in the notification-access settings. It handles no
 * notifications: DEV_ST_IncomingActivity names this component to MediaSessionManager's
 * getActiveSessions, which is allowed only for an enabled listener, to answer through telecom's
 * media session.
 */
public class DEV_ST_AcceptService extends NotificationListenerService {
}
