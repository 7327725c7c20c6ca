/*
 * Stores the given context's Resources statically; each init call replaces the last.
 */
package cz.dorvezo.util;

import android.content.Context;
import android.content.res.Resources;

public class Translator
{
	private static Resources resources;

	public static void init( Context context )
	{
		resources = context.getResources();
	}
}
