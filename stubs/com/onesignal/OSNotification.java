// Stand-in for the OneSignal 3 SDK: a received push.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
