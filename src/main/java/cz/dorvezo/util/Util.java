/*
 * Posts the registration text as a low-importance notification titled with the app name on a fixed
 * "registration" channel. The channel is created on every call; creating one that already exists
 * adds no second channel.
 */
package cz.dorvezo.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import cz.dorvezo.jni.RegistrationNotification;
import cz.dorvezo.softphone.R;

public class Util
{
	private static final String CHANNEL_ID = "registration";

	public static void simpleNotify( Context context, RegistrationNotification notif )
	{
		NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );

		String name = context.getString( R.string.app_name );

		manager.createNotificationChannel( new NotificationChannel( CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW ) );

		Notification notification = new Notification.Builder( context, CHANNEL_ID )
			.setSmallIcon( R.drawable.tab_dialer )
			.setContentTitle( name )
			.setContentText( notif.text )
			.build();

		// Always id 1, so each new state replaces the notification shown before.
		manager.notify( 1, notification );
	}
}
