// Stand-in for the OneSignal 3 SDK's NotificationExtenderService. Started with a push in its
// extras ("title", "body", "additionalData" as JSON text), it hands the push to
// onNotificationProcessing; displayNotification posts a real notification through
// NotificationManager, changed by the given extender. There is no push server: the service
// shows what it is started with.
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NotificationExtenderService extends Service {

    private static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    private OSNotificationReceivedResult current = new OSNotificationReceivedResult();

    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
        public Integer androidNotificationId;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        current = new OSNotificationReceivedResult();
        if (intent != null) {
            current.payload.title = intent.getStringExtra("title");
            current.payload.body = intent.getStringExtra("body");
            String data = intent.getStringExtra("additionalData");
            try {
                current.payload.additionalData = data == null ? null : new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A push the app does not handle itself is shown as it came.
        if (!onNotificationProcessing(current)) {
            displayNotification(new OverrideSettings());
        }
        if (OneSignal.notificationReceivedHandler != null) {
            OSNotification notification = new OSNotification();
            notification.payload = current.payload;
            OneSignal.notificationReceivedHandler.notificationReceived(notification);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Only the title, body and extender shape this notification; OneSignal's own display also
        // applies a push's icons, sound and action buttons.
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(current.payload.title)
                .setContentText(current.payload.body)
                .setAutoCancel(true);
        if (overrideSettings.extender != null) {
            builder.extend(overrideSettings.extender);
        }
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = overrideSettings.androidNotificationId != null
                ? overrideSettings.androidNotificationId : (int) (System.currentTimeMillis() & 0x7fffffff);
        manager.notify(result.androidNotificationId, builder.build());
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
