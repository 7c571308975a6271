// Stand-in for the OneSignal 3 SDK: the id of a posted notification.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
