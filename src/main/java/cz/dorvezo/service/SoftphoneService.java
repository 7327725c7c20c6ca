/*
 * A service that can only be started, since onBind gives null; on creation it tells
 * MainTabActivity.instance, if one is set, that it is up.
 */
package cz.dorvezo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cz.dorvezo.softphone.MainTabActivity;

public class SoftphoneService extends Service
{
	@Override
	public void onCreate()
	{
		super.onCreate();

		if ( MainTabActivity.instance != null )
			MainTabActivity.instance.serviceHasStarted();
	}

	@Override
	public IBinder onBind( Intent intent )
	{
		return null;
	}
}
