/*
 * A manual run with no assertions: it launches the main tab activity under Robolectric, opening a
 * tel: URI when the system property number is set, starts the service the activity asked for, and
 * prints the window's TextViews, the current tab, posted notifications, the latest dialog's title
 * and the next started activity.
 */
package cz.dorvezo.softphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.view.*;
import android.widget.TextView;

import cz.dorvezo.service.SoftphoneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

@RunWith( RobolectricTestRunner.class )
public class Launch
{
	@Test
	public void start()
	{
		String number = System.getProperty( "number" );
		Intent intent = number == null ? new Intent( Intent.ACTION_MAIN ) : new Intent( Intent.ACTION_VIEW, Uri.parse( "tel:" + number ) );
		MainTabActivity activity = Robolectric.buildActivity( MainTabActivity.class, intent ).setup().get();
		ShadowActivity shadow = Shadow.extract( activity );
		// Robolectric does not run services an activity starts, so the recorded start intent is
		// used to create the service by hand.
		Robolectric.buildService( SoftphoneService.class, shadow.getNextStartedService() ).create();
		print( activity.getWindow().getDecorView() );
		System.out.println( "Current tab: " + activity.getTabHost().getCurrentTabTag() );
		for ( Notification n : shadowOf( activity.getSystemService( NotificationManager.class ) ).getAllNotifications() )
			System.out.println( "Notification: " + n.extras.get( Notification.EXTRA_TEXT ) );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if ( dialog != null )
			System.out.println( "Dialog: " + shadowOf( dialog ).getTitle() );
		System.out.println( "Started: " + shadow.getNextStartedActivity() );
	}

	private static void print( View view )
	{
		if ( view instanceof TextView )
			System.out.println( view.getClass().getSimpleName() + ": " + ( (TextView) view ).getText() + ( view.isShown() ? "" : " (hidden)" ) );
		// Depth first, so texts print in child order; for a view that is not a group the loop ends
		// at once.
		for ( int i = 0; view instanceof ViewGroup && i < ( (ViewGroup) view ).getChildCount(); i++ )
			print( ( (ViewGroup) view ).getChildAt( i ) );
	}
}
