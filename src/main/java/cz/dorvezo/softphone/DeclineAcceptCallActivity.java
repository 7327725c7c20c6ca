/*
 * Shows the caller's number above the account, both taken from the launching intent's extras; a
 * missing extra shows as the text null.
 */
package cz.dorvezo.softphone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class DeclineAcceptCallActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		Bundle extras = getIntent().getExtras();

		TextView text = new TextView( this );
		text.setText( extras.getString( "INTENT_EXTRA_NUMBER" ) + "\n" + extras.getString( "INTENT_EXTRA_ACCOUNT" ) );
		setContentView( text );
	}
}
