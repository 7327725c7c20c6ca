/*
 * Snapshots the current call's number from JNI.call, or gives null while no call is set.
 */
package cz.dorvezo.jni;

public class CallData
{
	public final String number;

	private CallData( String number )
	{
		this.number = number;
	}

	public static CallData getCallData()
	{
		return JNI.call != null ? new CallData( JNI.call ) : null;
	}
}
