/*
 * A dialer screen built in code: a registration status line above an editable number field, which
 * updateRegistrationState and dialingField fill and focus. Every resume moves focus and cursor to
 * the field's end unless ignoreOnResume is set, which skips one resume and clears itself.
 */
package cz.dorvezo.softphone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.dorvezo.jni.RegistrationNotification;

public class DialerActivity extends Activity
{
	public static boolean ignoreOnResume;
	public EditText mTextDial;
	TextView mTextRegistration;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		LinearLayout layout = new LinearLayout( this );
		layout.setOrientation( LinearLayout.VERTICAL );

		mTextRegistration = new TextView( this );
		layout.addView( mTextRegistration );

		mTextDial = new EditText( this );
		layout.addView( mTextDial );

		setContentView( layout );
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if ( ignoreOnResume )
			ignoreOnResume = false;
		else
			dialingField();
	}

	public void updateRegistrationState( RegistrationNotification notif )
	{
		mTextRegistration.setText( notif.text );
	}

	public void dialingField()
	{
		mTextDial.requestFocus();
		// Puts the cursor after the last character, e.g. offset 6 for "555123".
		mTextDial.setSelection( mTextDial.length() );
	}
}
