/*
 * Reacts to a tap on a OneSignal notification by bringing AppMain to the front from the
 * application context, then, when a button on the notification was tapped, logging that button's
 * id. Each path through the additionalData check, including the exception fallback, starts the
 * same AppMain intent.
 */
package com.galtetec;

import android.content.Intent;
import android.util.Log;

import com.example.opencvtest.MyApplication;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.prinotra.android.YouFace.AppMain;

public class MyNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    // This fires when a notification is opened by tapping on it.
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {

        OSNotificationAction.ActionType actionType = result.action.type;

        // A payload opens AppMain, with or without additionalData.
        if(result.notification.payload.additionalData !=null){
            try {

                Intent launchIntent = new Intent(MyApplication.getContext(), AppMain.class);
                // NEW_TASK is needed because the intent is started from the application context
                // rather than an Activity; REORDER_TO_FRONT brings an existing AppMain instance to
                // the top instead of stacking a new one.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                MyApplication.getContext().startActivity(launchIntent);


            }catch (Exception e){
                    Log.d("error",e.toString());
                    // If the first launch throws, the same launch is attempted once more after
                    // logging; an exception here is not caught.
                    Intent launchIntent = new Intent(MyApplication.getContext(), AppMain.class);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    MyApplication.getContext().startActivity(launchIntent);
            }

            }else {

            Intent launchIntent = new Intent(MyApplication.getContext(),AppMain.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            MyApplication.getContext().startActivity(launchIntent);


        }

        // ActionTaken means one of the notification's buttons was pressed, as opposed to the
        // notification body being opened.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.e("OneSignalExample", "Button pressed with id: " + result.action.actionID);

            if (result.action.actionID.equals("ActionOne")) {
            }
            else if (result.action.actionID.equals("ActionTwo")) {
            }
        }
    }
}
