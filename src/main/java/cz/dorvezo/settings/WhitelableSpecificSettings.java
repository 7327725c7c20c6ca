/*
 * Assigns this build's fixed values to the static Settings fields: application id, addon code, and
 * the paid and whitelabel flags.
 */
package cz.dorvezo.settings;

public class WhitelableSpecificSettings
{
	public static void initSettings()
	{
		Settings.whitelabel = false;

		Settings.applicationId = "android.softphone.alien";
		Settings.payedMain = true;
		Settings.addonCode = "al";
	}
}
