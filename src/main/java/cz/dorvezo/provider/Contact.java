/*
 * Starts the call through JNI before opening CallActivity, so that screen can read the number back
 * through CallData.
 */
package cz.dorvezo.provider;

import android.content.Context;
import android.content.Intent;

import cz.dorvezo.jni.JNI;
import cz.dorvezo.softphone.CallActivity;

public class Contact
{
	public static void call( Context context, String number )
	{
		JNI.makeCall( number );

		context.startActivity( new Intent( context, CallActivity.class ) );
	}
}
