/*
 * Turns each alarm broadcast into a notification. The notification shows the title kept in shared
 * preferences, and a tap reopens the launcher screen.
 */
package com.dorsavio;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

/** Called by ListActivity's repeating alarm: a notification with the stored title. */
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Falls back to ListActivity.titleforNotification when no title has been stored in the
		// preferences yet.
		String title = context.getSharedPreferences(ListActivity.PREFS_NAME, Context.MODE_PRIVATE)
				.getString("title", ListActivity.titleforNotification);
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), 0);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Using the fixed id 1 means each new notification replaces the previous one, and
		// auto-cancel clears it once tapped.
		manager.notify(1, new NotificationCompat.Builder(context)
				.setSmallIcon(android.R.drawable.sym_def_app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(title)
				.setContentIntent(open)
				.setAutoCancel(true)
				.build());
	}
}
