/*
 * Stores the application context and a main-thread Handler in static fields at process start,
 * installs MultiDex and sets up OneSignal with handlers for notifications that are received and
 * opened.
 */
package com.example.opencvtest;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.galtetec.MyNotificationOpenedHandler;
import com.galtetec.MyNotificationReceivedHandler;
import com.onesignal.OneSignal;

public class MyApplication extends Application {
    public static  volatile Handler applicationHandler = null;

    private static Context context;

    public MyApplication() {
        super();
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onCreate() {

        // The context is set first because the Handler is built on its main looper; getContext
        // returns null until this runs.
        MyApplication.context = getApplicationContext();
        MyApplication.applicationHandler = new Handler(MyApplication.context.getMainLooper());
        MultiDex.install(this);

        // An IllegalStateException from OneSignal setup is printed and swallowed, so startup goes
        // on without push handling.
        try {
            OneSignal.startInit(this)
                    .setNotificationOpenedHandler(new MyNotificationOpenedHandler())
                    .setNotificationReceivedHandler(new MyNotificationReceivedHandler())
                    .init();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }

    }

    public static  Context getContext() {
        return context;

    }
}
