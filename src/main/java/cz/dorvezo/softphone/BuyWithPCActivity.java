/*
 * Shows one line telling the user to open the shop's buy URL and enter a login code that Shop
 * computes from Shop.getImei().
 */
package cz.dorvezo.softphone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cz.dorvezo.shop.Shop;

public class BuyWithPCActivity extends Activity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		TextView text = new TextView( this );
		text.setText( "Open " + Shop.BUY_URL + " and enter the code " + Shop.getLogin( Shop.getImei() ) );
		setContentView( text );
	}
}
