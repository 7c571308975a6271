/*
 * Turns a broadcast carrying an "alarm_message" extra into a status-bar notification with that
 * text, which opens AppMain when tapped. On Android O and later the "youface" channel is created
 * first. Notification ID 0 makes each new message replace the previous one. Any failure, such as
 * an intent with no extras, is caught and printed.
 */
package com.prinotra.android.YouFace;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.instaface.makeup.R;

public class PushReceiver extends BroadcastReceiver 
{  	
	@Override
	public void onReceive(Context context, Intent intent) 
	{		
		try
		{		
			String message = intent.getExtras().getString("alarm_message");
			
			final NotificationManager notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent notificationIntent = new Intent(context, AppMain.class);
			// CLEAR_TOP with SINGLE_TOP brings an already running AppMain to the front instead of
			// stacking another copy.
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
			                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			final PendingIntent pendingIntent = PendingIntent.getActivity(
			                context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				notiMgr.createNotificationChannel(new NotificationChannel("youface", "YouFace Makeup", NotificationManager.IMPORTANCE_DEFAULT));
			final Notification notification = new NotificationCompat.Builder(context, "youface")
			                .setContentIntent(pendingIntent)
			                .setSmallIcon(R.drawable.pn_status_icon)
			                .setContentTitle("YouFace Makeup")
			                .setContentText(message)
			                .setAutoCancel(true)
			                .setOngoing(true)
			                .build();			
			notiMgr.notify(0, notification);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}		

}
