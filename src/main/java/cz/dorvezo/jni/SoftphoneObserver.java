/*
 * Builds a registration notification from the account and flag JNI currently holds.
 */
package cz.dorvezo.jni;

public class SoftphoneObserver
{
	public static RegistrationNotification createDefaultAccountNotification()
	{
		return new RegistrationNotification( JNI.account, JNI.registered );
	}
}
