/*
 * Customizes how each incoming OneSignal push is displayed: the extender set on the override
 * settings gives the notification builder a large icon decoded from the launcher drawable and a
 * fixed accent color, then the service displays the notification itself and logs the Android id it
 * was given.
 */
package com.galtetec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.opencvtest.MyApplication;
import com.instaface.makeup.R;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationDisplayedResult;
import com.onesignal.OSNotificationReceivedResult;

import java.math.BigInteger;

public class MyNotificationExtenderService extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {

        OverrideSettings overrideSettings = new OverrideSettings();
        // The extender runs while the notification is being built, so the icon is decoded again
        // for every notification processed.
        overrideSettings.extender = new NotificationCompat.Extender() {
            @Override
            public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
                // Sets the launcher icon as large icon and a blue notification color.
                Bitmap icon = BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                        R.drawable.ic_launcher);
                builder.setLargeIcon(icon);
                // 0xFF0000FF is 4278190335, which does not fit in a signed int, so it is parsed as
                // a BigInteger and intValue keeps the low 32 bits, giving -16776961, the ARGB int
                // for opaque blue.
                return builder.setColor(new BigInteger("FF0000FF", 16).intValue());
            }
        };

        OSNotificationDisplayedResult displayedResult = displayNotification(overrideSettings);
        Log.e("OneSignalExample", "Notification displayed with id: " + displayedResult.androidNotificationId);

        // Returning true tells OneSignal not to show its own copy, since displayNotification above
        // has already shown this one.
        return true;
    }


}
