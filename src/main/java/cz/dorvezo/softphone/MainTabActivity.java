/*
 * Hosts the app's four tabs, each a child activity, starts the softphone service and opens on the
 * dialer tab. The static instance lets other code reach it. serviceHasStarted sets serviceStarted,
 * which gates placing calls from incoming intents and saving persistent data on destroy. It also
 * runs the purchase check, whose failure shows BUY_DIALOG and sets exitApp so the next onResume
 * stops the service and finishes. A Registration listener hides the back-to-call button.
 */
package cz.dorvezo.softphone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

import cz.dorvezo.controlls.TabCaptionView;
import cz.dorvezo.jni.CallData;
import cz.dorvezo.jni.JNI;
import cz.dorvezo.jni.Registration;
import cz.dorvezo.jni.RegistrationNotification;
import cz.dorvezo.jni.SoftphoneObserver;
import cz.dorvezo.provider.Contact;
import cz.dorvezo.service.SoftphoneService;
import cz.dorvezo.settings.Settings;
import cz.dorvezo.shop.Shop;
import cz.dorvezo.shop.ShopListener;
import cz.dorvezo.util.Translator;
import cz.dorvezo.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainTabActivity extends TabActivity implements View.OnClickListener
{
	private static final String QUICK_DIAL_ID = "QuickDial";
	private static final String CONTACTS_ID = "Contacts";
	private static final String HISTORY_ID = "History";
	private static final String DIALER_ID = "Dialer";
	/**
	 * Set in onCreate and cleared in onDestroy; serviceHasStarted and the purchase callback reach
	 * the dialer tab and show dialogs through it.
	 */
	public static MainTabActivity instance;
	private View mButtonBackToCall;


	private static final int DEMO_DIALOG = 1;
	private static final int BUY_DIALOG = 2;

	private static final int MENU_BACK_TO_CALL = 100;
	/**
	 * Static, so it outlives a single activity instance; it is set when BUY_DIALOG is shown and
	 * read in onResume.
	 */
	private static boolean exitApp = false;
	/**
	 * Starts true so the first serviceHasStarted runs the purchase check; it becomes false once a
	 * result allows use, and later calls then skip the check.
	 */
	private boolean mLastCheckFailed = true;

	@Override
	protected void onDestroy()
	{
		instance = null;
		// Drops the listener registered in onCreate so it no longer hides this destroyed
		// activity's button.
		Registration.listeners.remove( MainTabActivity.class );
		// Persistent data is saved only after serviceHasStarted has run.
		if ( serviceStarted )
			JNI.savePersistentData();
		super.onDestroy();
	}

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		instance = this;

		Intent i = new Intent( this, SoftphoneService.class );

		startService( i );

		setContentView( R.layout.main_tab );

		JNI.log3( "MainTabActivity.onCreate" );

		// Settings must be initialised here because Settings.osVersionCode is parsed below.
		Translator.init (this);
			
		Settings.initSettings( this );

		Display display = getWindowManager().getDefaultDisplay();
		
		int width = display.getWidth();

		int height = display.getHeight(); 

		// Uses the longer screen side, so tab sizes are the same in portrait and landscape.
		int max = (height>width)?height:width;		

		int iconWidth = 65; 
		int iconHeight = 25;
		
		int sdkVersion = Integer.parseInt( Settings.osVersionCode );
		
		// After Cupcake the icon scales with the screen; with an 800 px side, 65 becomes 108 and
		// 25 becomes 41 (integer division).
		if ( sdkVersion > Build.VERSION_CODES.CUPCAKE )
		{
			iconWidth = scaleToHeight( max, iconWidth );
			iconHeight = scaleToHeight( max, iconHeight );
		}

		TabHost tabHost = getTabHost();
		
		TabWidget tabWidget = tabHost.getTabWidget();

		// Cupcake and older get a fixed 70; newer versions scale 55, for example to 91 on an 800
		// px side.
		tabWidget.getLayoutParams().height = (sdkVersion <= Build.VERSION_CODES.CUPCAKE)?70:scaleToHeight( max, 55 );

		addTab(QUICK_DIAL_ID,
				iconWidth, 
				iconHeight, 
				getResources().getText( R.string.quick_dial).toString(), 
				R.drawable.tab_quick_dial, 
				QuickDialTableActivity.class);
		
		addTab(HISTORY_ID, 
				 iconWidth,
				 iconHeight,
				 getResources().getText( R.string.history ).toString(),
				 R.drawable.tab_history,
				 HistoryListActivity.class);

		addTab(DIALER_ID, 
				iconWidth, 
				iconHeight, 
				getResources().getText( R.string.dialer ).toString(),
				R.drawable.tab_dialer,
				DialerActivity.class  );

		addTab(CONTACTS_ID, 
				iconWidth, 
				iconHeight, 
				getResources().getText( R.string.contacts ).toString(),
				R.drawable.tab_contacts,
				ContactListActivity.class );

		// Index 2 is the dialer, the third addTab call, so reordering the calls changes which tab
		// opens first.
		tabHost.setCurrentTab( 2 );

		for ( int j = 0; j < tabWidget.getChildCount(); j++ )
		{
			View tab = tabWidget.getChildAt( j );
		
			tab.setBackgroundResource( R.drawable.tab );
		}

		mButtonBackToCall = findViewById( R.id.button_back_to_call );

		mButtonBackToCall.setOnClickListener( this );

		// When run, the listener hides the back-to-call button; it is removed under the same class
		// key in onDestroy.
		Registration.listeners.put( MainTabActivity.class, new Runnable() { public void run()
		{
			mButtonBackToCall.setVisibility( View.GONE );
		}} );

	    // first is static, so the demo dialog appears only on the first creation in the process.
	    if ( first )
	    {
	    	first = false;

	    	if (Settings.demo)
	    		showDialog(DEMO_DIALOG);
	    }

	    // Sends the launching intent through the same path as later intents, so a dial request
	    // that started the app is handled.
	    onNewIntent( getIntent() );
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if ( exitApp )
		{
			Intent s = new Intent( MainTabActivity.this, SoftphoneService.class );

			stopService( s );

			finish();
		}

		Registration.setStandardCallListener();

		// The button is visible only while call data exists.
		mButtonBackToCall.setVisibility( CallData.getCallData() != null?View.VISIBLE:View.GONE );
	}

	@Override
	protected void onNewIntent( Intent intent )
	{
		JNI.log3( "MainTabActivity.onNewIntent" );

		if ( intent.getData() != null )
		{
			// A data URI yields a number for the dialer field; the call itself is placed only if
			// the service has already started, otherwise the number just waits in the field.
			String number = PhoneNumberUtils.getNumberFromIntent( intent, this );
			
			if ( number != null )
			{
				// The dialer tab was made current in onCreate, so its child activity has been
				// started and the lookup by tab id finds it.
				DialerActivity activity = (DialerActivity) this.getLocalActivityManager().getActivity( MainTabActivity.DIALER_ID );

				activity.mTextDial.setText( number );

				if ( serviceStarted )
					Contact.call( this, number );
			}
		}

		Bundle bundle = intent.getExtras();

		if ( bundle != null )
		{
			String callId = bundle.getString( "INTENT_EXTRA_NUMBER" );
			
			String accountId = bundle.getString( "INTENT_EXTRA_ACCOUNT" );

			// Only extras carrying both a number and an account open the accept/decline screen;
			// either one missing is just logged.
			if ( callId != null && accountId != null )
			{
				Intent i = new Intent();

				i.putExtra( "INTENT_EXTRA_ACCOUNT", accountId );
				
				i.putExtra( "INTENT_EXTRA_NUMBER", callId );

				i.setClass( this, DeclineAcceptCallActivity.class );

				DialerActivity.ignoreOnResume = true;

				JNI.log3( "MainTabActivity.onNewIntent - startActivity" );
				
				startActivity( i );
			}
			else
			{
				JNI.log3( "callId == null || accountId == null" );
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu( Menu menu )
	{
		CallData call = CallData.getCallData();

		if ( call != null )
		{
			// This runs every time the menu opens, so findItem keeps the item from being added
			// twice; removing an absent item does nothing.
			if ( menu.findItem( MENU_BACK_TO_CALL ) == null )
			{			
				menu.add( 0, MENU_BACK_TO_CALL, 0, getResources().getString( R.string.back_to_call ) );
			}
		}
		else
		{
			menu.removeItem( MENU_BACK_TO_CALL );	
		}

		return super.onPrepareOptionsMenu( menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		boolean retValue;
		
		switch ( item.getItemId() )
		{
			case MENU_BACK_TO_CALL:
			{
				Intent i = new Intent( this, CallActivity.class );

				startActivity( i );
				
				retValue = true;

				break;
			}
	
			default:
	
				retValue = super.onOptionsItemSelected( item );
	
				break;
		}

		return retValue;
	}

	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog;

		// showDialog caches the dialog per id, so the beta-or-purchase choice is made the first
		// time BUY_DIALOG is shown.
		switch ( id )
		{
			case DEMO_DIALOG:
			{
				dialog = new AlertDialog.Builder( MainTabActivity.this )
					.setTitle( getResources().getString( R.string.demo_version ) )
					.setMessage( getResources().getString( R.string.will_not_work ) )
					.setPositiveButton( getResources().getString( R.string.ok ),
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int whichButton )
							{
								maybeTerminate();
							}
						} )
						.setCancelable( false ).create();

				break;
			}
			case BUY_DIALOG:
			{
				// Both variants are non-cancelable, so Back cannot dismiss them and the user has
				// to pick a button.
				dialog = Settings.beta?
					new AlertDialog.Builder( MainTabActivity.this )
					.setTitle( "Limited beta version" )
					.setMessage( "Available for beta testers only. Contact beta@vendor.example if you would like to beta test Example Phone. Please include the code " + Shop.getLogin( Shop.getImei() ) )
					.setPositiveButton( getResources().getString( R.string.exit ),
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int whichButton )
							{
								JNI.log3( "Not bought exit - beta" );
								Intent i = new Intent( MainTabActivity.this, SoftphoneService.class );
								stopService( i );
								finish();
							}
						} )
						.setCancelable( false ).create() :
					new AlertDialog.Builder( MainTabActivity.this )
					.setTitle( getResources().getString( R.string.please_buy ) )
					.setMessage( getResources().getString( R.string.must_buy_softphone ) )
					.setPositiveButton( getResources().getString( R.string.buy_with_android_browser ),
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int whichButton )
							{
								Shop.buyWithBrowser( Shop.SOFTPHONE, MainTabActivity.this );
							}
						} )
					.setNeutralButton( getResources().getString( R.string.buy_with_pc_browser ),
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int whichButton )
							{
								Intent i = new Intent();
								i.setClass( MainTabActivity.this, BuyWithPCActivity.class );
								startActivity( i );
							}
						} )
					.setNegativeButton( getResources().getString( R.string.exit ),
						new DialogInterface.OnClickListener()
						{
							public void onClick( DialogInterface dialog, int whichButton )
							{
								JNI.log3( "Not bought exit" );
								// Exiting stops the service as well as finishing, so the app does
								// not keep running in the background.
								Intent i = new Intent( MainTabActivity.this, SoftphoneService.class );
								stopService( i );
								finish();
							}
						} )
						.setCancelable( false ).create();
				break;
			}
			default:
			{
				dialog = super.onCreateDialog( id );
			}
		}

		return dialog;
	}

	private void addTab(String id, int width, int height, String caption, int idDrawable, Class<?> activityClass)
	{
		TabHost tabHost = getTabHost();

		TabHost.TabSpec tabSpec = tabHost.newTabSpec(id);
		// setIndicator(View) is looked up reflectively; older platforms fall back to caption and icon
		try
		{
			java.lang.reflect.Method method = tabSpec.getClass().getMethod( "setIndicator", View.class );

			method.invoke(tabSpec, new TabCaptionView( this, caption, getResources().getDrawable( idDrawable ), width, height ) );
		}
		catch(Exception e )
		{
			// Any exception, including a failure inside invoke, falls back to the text-and-icon
			// indicator, which ignores width and height.
			tabSpec.setIndicator( caption, getResources().getDrawable( idDrawable ) );
		}

		tabSpec.setContent( new Intent().setClass( this, activityClass) );
		
		tabHost.addTab( tabSpec );
	}

	@Override
	public void onClick(View view )
	{
		switch ( view.getId() )
		{
			case R.id.button_back_to_call:
			{
				Intent i = new Intent( this, CallActivity.class );
				startActivity( i );
				break;
			}
			default:
		}
	}

	/**
	 * Sizes stay unchanged up to a 480 px side; above that they scale in proportion with
	 * truncation, e.g. 55 at 854 gives 46970/480 = 97.
	 */
	private int scaleToHeight( int screenHeight, int size )
	{
		int baseHeight = 480;
		
		if ( screenHeight <= baseHeight )
			return size;
		
		return (size * screenHeight)/ baseHeight;
	}

	// The demo version stops working after June 2011
	private void maybeTerminate()
	{
		// Calendar.MONTH is zero-based, so month > 5 means the seventh month or later of the
		// cutoff year; any later year also terminates.
		Calendar now = Calendar.getInstance();
		
		int year = now.get( Calendar.YEAR );
		
		int month = now.get( Calendar.MONTH );

		if (year > 2011 || ( year == 2011 && month > 5 ) )
		{
			Intent i = new Intent( this, SoftphoneService.class );
			
			stopService( i );
			
			finish();
		}
	}

	private boolean serviceStarted = false;

	/**
	 * Refreshes the dialer with the default account's registration state, posts a notification,
	 * shows the EULA if it is unaccepted, then enables the G729 addon or runs the purchase check.
	 */
	public void serviceHasStarted()
	{
		serviceStarted = true;

		RegistrationNotification notif = SoftphoneObserver.createDefaultAccountNotification();

		DialerActivity activity = (DialerActivity) instance.getLocalActivityManager().getActivity( MainTabActivity.DIALER_ID );

		activity.updateRegistrationState( notif );
	    activity.dialingField();
		Util.simpleNotify(this, notif);


		if ( Settings.eula != null )
		{
	    	SharedPreferences settings = getSharedPreferences( Settings.eula.getEula(), 0 );
	        
	        // A missing key counts as not accepted, so the EULA shows on first run.
	        boolean accept = settings.getBoolean( Settings.eula.getAccept(), false );

	        if ( !accept )
	        {
				Intent i = new Intent( this, Settings.eula.getActivity() );
			
				startActivity( i );
	        }
		}


		if ( Settings.whitelabel )
		{
			SharedPreferences prefs = getSharedPreferences( "G729PREFS", 0 );
		
			boolean enabled = prefs.getBoolean( "G729ENABLED", false );

			if (enabled)
			{
				JNI.setAddonEnabled( JNI.getG729AddonId(), true );
				// A whitelabel build with the stored flag set returns here, skipping the purchase
				// check entirely.
				return;
			}
		}
		
		if ( mLastCheckFailed )
		{
			String appId = JNI.getApplicationId();

			List<String> addons = new ArrayList<String>();

			// The addon product id is the application id, a dot, then the G729 addon id.
			addons.add( appId + '.' + JNI.getG729AddonId() );

			Shop.hasBought( appId, addons, new ShopListener()
			{
				public void onServerCheckStart() {}
				public void onLocalCheckStart() {}
				public void onResult( boolean isAllowed )
				{
					// Use is allowed if the purchase succeeded or if any of the demo, whitelabel
					// or payedMain flags is set.
					if ( isAllowed || Settings.demo || Settings.whitelabel || Settings.payedMain )
					{
						mLastCheckFailed = false;
					}
					else
					{
						// With no current tab activity nothing is shown and mLastCheckFailed stays
						// true, so the next serviceHasStarted checks again.
						if ( instance.getLocalActivityManager().getCurrentActivity() != null )
						{
							instance.showDialog( BUY_DIALOG );
							exitApp = true;
						}
					}
				}

				public void onLocalResult( boolean result, List<String> bought, List<String> notBought )
				{
					// The local result turns the addon on or off, while the server result below
					// only ever turns it on, so it never revokes a local grant.
					if ( bought != null && !bought.isEmpty() )
					{
						JNI.setAddonEnabled( JNI.getG729AddonId(), true );
					}
					else
					{
						JNI.setAddonEnabled( JNI.getG729AddonId(), false );
					}
				}
				
				public void onServerResult( boolean result, List<String> bought, List<String> notBought )
				{
					if ( bought != null && !bought.isEmpty() )
					{
						JNI.setAddonEnabled( JNI.getG729AddonId(), true );
					}
				}
			} );
		}
	}
	
	private static boolean first = true;
}
