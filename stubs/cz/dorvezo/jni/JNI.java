/* A stand-in for the native SIP engine, which this project can't have: no SIP network, only the state set on it. */
package cz.dorvezo.jni;

import android.util.Log;

import cz.dorvezo.settings.Settings;

import java.util.HashMap;
import java.util.Map;

public class JNI
{
	public static final Map<String, Boolean> addons = new HashMap<String, Boolean>();
	public static String account;
	public static boolean registered;
	public static String call;
	private static Runnable callListener;

	public static void log3( String text )
	{
		Log.d( "Softphone", text );
	}

	public static void savePersistentData()
	{
		log3( "savePersistentData " + addons );
	}

	public static String getApplicationId()
	{
		return Settings.applicationId;
	}

	public static String getG729AddonId()
	{
		return "g729";
	}

	public static void setAddonEnabled( String addon, boolean enabled )
	{
		addons.put( addon, enabled );
	}

	/**
	 * Only stores the number in call; no call is placed, and call stays set until remoteHangUp
	 * clears it.
	 */
	public static void makeCall( String number )
	{
		call = number;
	}

	public static void setCallListener( Runnable listener )
	{
		callListener = listener;
	}

	public static void remoteHangUp()
	{
		call = null;

		if ( callListener != null )
			callListener.run();
	}
}
