// Stand-in for the push SDK (com.onesignal), which is not served here. There is no push server:
// init() keeps the handler, and a push handed to notificationReceived (as the server would
// deliver it) reaches that handler.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    private static NotificationReceivedHandler receivedHandler;

    private OneSignal() {
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void notificationReceived(OSNotification notification) {
        if (receivedHandler != null) receivedHandler.notificationReceived(notification);
    }

    public static final class Builder {
        private NotificationReceivedHandler handler;

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            receivedHandler = handler;
        }
    }
}
