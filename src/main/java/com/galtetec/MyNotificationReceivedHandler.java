package com.galtetec;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class MyNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    // This fires when a notification arrives, before the user taps it.
    @Override
    public void notificationReceived(OSNotification notification) {

        // A push without additional data logs only its title.
        JSONObject data = notification.payload.additionalData;

        // The push is only logged here; tapping it is handled by MyNotificationOpenedHandler.
        Log.i("OneSignalExample", "Notification received: " + notification.payload.title
                + (data != null ? ", data: " + data : ""));
    }
}
