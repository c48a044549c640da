// Stand-in for the push SDK (com.onesignal), which is not served here: a push's payload.
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;
}
