/*
 * Process-wide settings in static fields; initSettings stores the SDK level as text, e.g. 33
 * becomes "33", then runs WhitelableSpecificSettings.initSettings.
 */
package cz.dorvezo.settings;

import android.content.Context;
import android.os.Build;

public class Settings
{
	public static boolean whitelabel;
	public static String applicationId;
	public static boolean payedMain;
	public static String addonCode;
	public static String osVersionCode;
	public static boolean demo;
	public static boolean beta;
	public static Eula eula;

	public static void initSettings( Context context )
	{
		osVersionCode = String.valueOf( Build.VERSION.SDK_INT );

		WhitelableSpecificSettings.initSettings();
	}
}
