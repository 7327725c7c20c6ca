/*
 * Holds one callback per class and sets a JNI call listener that, when fired, runs all stored
 * callbacks in unspecified HashMap order.
 */
package cz.dorvezo.jni;

import java.util.HashMap;
import java.util.Map;

public class Registration
{
	public static final Map<Class<?>, Runnable> listeners = new HashMap<Class<?>, Runnable>();

	public static void setStandardCallListener()
	{
		JNI.setCallListener( new Runnable() { public void run()
		{
			for ( Runnable listener : listeners.values() )
				listener.run();
		}} );
	}
}
