/*
 * Checks the app shell outside the editor. The options pages load in the in-app browser and close
 * again, a tap on a link to an app that isn't installed leads to its store page, the
 * ivPhotoCosplay button starts a store view intent, and a broadcast to PushReceiver posts a
 * notification that opens AppMain. Each screen is built from the Intent the previous one started,
 * which Robolectric shadows record instead of launching.
 */
package com.prinotra.android.YouFace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.instaface.makeup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private AppMain home() {
        Application app = RuntimeEnvironment.getApplication();
        // The launch Intent is the package's launcher entry, as the home screen would use.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(AppMain.class, launch).setup().get();
    }

    private InAppBrowser openPage(AppOptions options, int button) {
        options.findViewById(button).performClick();
        Intent page = shadowOf(options).getNextStartedActivity();
        // The page is whichever Intent the options button started, built directly as InAppBrowser.
        return Robolectric.buildActivity(InAppBrowser.class, page).setup().get();
    }

    private String loaded(InAppBrowser browser) {
        // The WebView is expected as the first child of webLayout.
        WebView web = (WebView) ((LinearLayout) browser.findViewById(R.id.webLayout)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void moreOpensOptionsWhosePagesLoadInTheBrowserAndReturn() {
        AppMain main = home();
        main.findViewById(R.id.btMore).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        AppOptions options = Robolectric.buildActivity(AppOptions.class, more).setup().get();

        InAppBrowser privacy = openPage(options, R.id.btOpPrivacy);
        assertEquals("http://www.appmaker.example/privacy_policy.php", loaded(privacy));
        privacy.findViewById(R.id.btClose).performClick();
        assertTrue(privacy.isFinishing());

        InAppBrowser legal = openPage(options, R.id.btOpLegal);
        assertEquals("http://www.appmaker.example/legal_notices.php", loaded(legal));
        // A game link whose app is not installed opens its download page.
        WebView web = (WebView) ((LinearLayout) legal.findViewById(R.id.webLayout)).getChildAt(0);
        // The link is passed straight to the WebView client; the resulting page keeps only the id
        // and drops the ref parameter.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "play:com.example.game?ref=more");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.game", loaded(legal));
        legal.findViewById(R.id.vBack).performClick();
        assertTrue(legal.isFinishing());
    }

    @Test
    public void rateOpensTheStorePage() {
        AppMain main = home();
        main.findViewById(R.id.ivPhotoCosplay).performClick();
        // The start is read from the application's shadow rather than the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.instaface.makeup", store.getDataString());
    }

    @Test
    public void alarmBroadcastPostsNotificationThatOpensAppMain() {
        Application app = RuntimeEnvironment.getApplication();
        // An explicit broadcast carries the message text, and idling the looper runs the receiver.
        app.sendBroadcast(new Intent(app, PushReceiver.class).putExtra("alarm_message", "New looks"));
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("YouFace Makeup", shadowOf(n).getContentTitle());
        assertEquals("New looks", shadowOf(n).getContentText());
        // The notification's channel must already be created in the manager.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        // The content PendingIntent must be an activity intent aimed at AppMain.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(AppMain.class.getName(), open.getComponent().getClassName());
    }
}
