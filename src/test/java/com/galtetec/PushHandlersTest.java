/*
 * Robolectric tests for the push hooks. The first checks that OneSignal's notification-opened
 * handler starts AppMain as a new task, whether or not the payload carries extra data. The second
 * checks that MyNotificationExtenderService posts a notification built from the title and body
 * extras. Both read what the app did through Robolectric shadows: the next started activity, and
 * the notifications posted to NotificationManager.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.prinotra.android.YouFace.AppMain;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushHandlersTest {

    @Test
    public void tappedPushOpensAppMainThroughTheAppsHandler() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The loop runs the handler once with extra data and once with null data; both must open
        // AppMain.
        for (JSONObject data : new JSONObject[]{new JSONObject("{\"look\":\"1\"}"), null}) {
            OSNotificationOpenResult tapped = new OSNotificationOpenResult();
            tapped.notification.payload.additionalData = data;
            OneSignal.notificationOpenedHandler.notificationOpened(tapped);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(AppMain.class.getName(), started.getComponent().getClassName());
            // Masking with the flag checks that it is set, whatever other flags the intent
            // carries.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    @Test
    public void extenderPostsPushWithLauncherIconAndBlueColour() {
        Intent push = new Intent().putExtra("title", "Hi").putExtra("body", "New looks");
        // startCommand(0, 1) passes flags 0 and start id 1, delivering the push intent as a normal
        // service start.
        Robolectric.buildService(MyNotificationExtenderService.class, push).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // 0xFF0000FF is opaque blue in ARGB.
        assertEquals(0xFF0000FF, n.color);
        assertNotNull(n.getLargeIcon());
        assertEquals("Hi", shadowOf(n).getContentTitle());
    }
}
