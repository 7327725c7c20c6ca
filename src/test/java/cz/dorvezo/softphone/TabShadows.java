/*
 * Robolectric shadows that add nothing to their parents for TabActivity, TabHost and
 * TabHost.TabSpec, plus one that makes SdkSandboxActivityAuthority.isSdkSandboxActivityIntent
 * always answer false.
 */
package cz.dorvezo.softphone;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

public class TabShadows
{
	@Implements( TabActivity.class )
	public static class TabActivityShadow extends ShadowActivity
	{
	}

	@Implements( TabHost.class )
	public static class TabHostShadow extends ShadowViewGroup
	{
	}

	@Implements( TabHost.TabSpec.class )
	public static class TabSpecShadow
	{
	}

	/**
	 * Named by string with isInAndroidSdk false, so the shadow can target a class the public SDK
	 * does not expose.
	 */
	@Implements( className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false )
	public static class SandboxShadow
	{
		@Implementation
		protected static boolean isSdkSandboxActivityIntent( Context context, Intent intent )
		{
			return false;
		}
	}
}
