// Stand-in for the OneSignal 3 SDK: what the opened handler gets when a push is tapped.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
    public OSNotificationAction action = new OSNotificationAction();
}
