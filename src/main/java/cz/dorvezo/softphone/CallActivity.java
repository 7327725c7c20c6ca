/*
 * Shows the current call's number, read once from CallData at creation; with no call set the text
 * is empty.
 */
package cz.dorvezo.softphone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cz.dorvezo.jni.CallData;

public class CallActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		CallData call = CallData.getCallData();

		TextView text = new TextView( this );
		text.setText( call != null ? call.number : "" );
		setContentView( text );
	}
}
