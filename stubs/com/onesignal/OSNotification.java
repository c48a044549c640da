// Stand-in for the push SDK (com.onesignal), which is not served here: a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
    public int androidNotificationId;
}
