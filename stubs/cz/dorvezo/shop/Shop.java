/* A stand-in for the vendor's shop, a billing service not rebuilt here: no purchases, so it answers unpaid. */
package cz.dorvezo.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Shop
{
	public static final String SOFTPHONE = "softphone";
	public static final String BUY_URL = "https://shop.invalid/buy";
	public static final Set<String> purchases = new HashSet<String>();

	public static String getImei()
	{
		return Build.SERIAL;
	}

	public static String getLogin( String imei )
	{
		return Integer.toString( imei.hashCode() & 0x7fffffff, 36 ).toUpperCase();
	}

	public static void buyWithBrowser( String product, Context context )
	{
		context.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( BUY_URL + "?product=" + product + "&login=" + getLogin( getImei() ) ) ) );
	}

	/**
	 * Both the local and server callbacks get the same answer from the in-memory purchases set,
	 * all on the calling thread, with no network request.
	 */
	public static void hasBought( String appId, List<String> addons, ShopListener listener )
	{
		List<String> bought = new ArrayList<String>();
		List<String> notBought = new ArrayList<String>();

		for ( String addon : addons )
			( purchases.contains( addon ) ? bought : notBought ).add( addon );

		boolean isAllowed = purchases.contains( appId );

		listener.onLocalCheckStart();
		listener.onLocalResult( isAllowed, bought, notBought );
		listener.onServerCheckStart();
		listener.onServerResult( isAllowed, bought, notBought );
		listener.onResult( isAllowed );
	}
}
