/*
 * Robolectric tests that drive the main tab activity from outside: each sets static state
 * (Settings, Shop.purchases, JNI fields, shared preferences), launches with an intent, often
 * creates SoftphoneService by hand, and checks the window, started activities and services,
 * notifications and dialogs.
 */
package cz.dorvezo.softphone;

import static org.junit.Assert.*;
import static android.content.DialogInterface.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import cz.dorvezo.jni.*;
import cz.dorvezo.service.SoftphoneService;
import cz.dorvezo.settings.Settings;
import cz.dorvezo.shop.Shop;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith( RobolectricTestRunner.class )
public class MainTabActivityTest
{
	private static final Uri TEL = Uri.parse( "tel:555123" );
	private ActivityController<MainTabActivity> mController;
	private MainTabActivity mActivity;
	private ShadowActivity mShadow;

	/**
	 * Static fields outlive a test in the same JVM, so the flags these tests flip are reset first;
	 * exitApp is private, hence reflection.
	 */
	@Before
	public void reset()
	{
		Settings.demo = Settings.beta = false;
		Shop.purchases.clear();
		ReflectionHelpers.setStaticField( MainTabActivity.class, "exitApp", false );
	}

	/**
	 * setup() drives the activity through create, start, resume and visible; the shadow then
	 * records what it starts.
	 */
	private void start( Intent intent )
	{
		mController = Robolectric.buildActivity( MainTabActivity.class, intent ).setup();
		mActivity = mController.get();
		mShadow = Shadow.extract( mActivity );
	}

	/**
	 * Robolectric never runs a started service itself; creating it here calls onCreate, which
	 * notifies MainTabActivity.instance when set.
	 */
	private void service()
	{
		Robolectric.buildService( SoftphoneService.class ).create();
	}

	/**
	 * payedMain is cleared only after the launch, so just the service start sees it false.
	 */
	private void startUnpaid()
	{
		start( null );
		Settings.payedMain = false;
		service();
	}

	/**
	 * Looked up by its tab tag; null if that tab has not created its activity.
	 */
	private DialerActivity dialer()
	{
		return (DialerActivity) mActivity.getLocalActivityManager().getActivity( "Dialer" );
	}

	/**
	 * Pops the next started intent, so each call sees a new one: a short class name such as
	 * ".CallActivity" for explicit intents, the data string for implicit ones, null when none is
	 * left.
	 */
	private String started()
	{
		Intent i = mShadow.getNextStartedActivity();
		return i == null ? null : i.getComponent() == null ? i.getDataString() : i.getComponent().getShortClassName();
	}

	/**
	 * Idling the main looper runs work the click posted before the caller looks at the result.
	 */
	private AlertDialog click( int button )
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton( button ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		return dialog;
	}

	private void assertExited()
	{
		assertTrue( mActivity.isFinishing() );
		assertNotNull( mShadow.getNextStoppedService() );
	}

	@Test
	public void launchShowsFourTabsOnTheDialerWithTheTelNumberAndAsksForTheService()
	{
		start( new Intent( Intent.ACTION_VIEW, TEL ) );
		String captions = "";
		// Each tab indicator's second child is read as its caption label, joined in tab order.
		for ( int i = 0; i < 4; i++ )
			captions += ( (TextView) ( (ViewGroup) mActivity.getTabWidget().getChildAt( i ) ).getChildAt( 1 ) ).getText() + ",";
		assertEquals( "Quick dial,History,Dialer,Contacts,", captions );
		assertEquals( "Dialer", mActivity.getTabHost().getCurrentTabTag() );
		assertEquals( "555123", dialer().mTextDial.getText().toString() );
		assertEquals( SoftphoneService.class, shadowOf( mShadow.getNextStartedService() ).getIntentClass() );
	}

	@Test
	public void startedServiceShowsTheRegistrationState()
	{
		// Set before launch so the text built when the service starts reads "alice: registered".
		JNI.account = "alice";
		JNI.registered = true;
		start( null );
		service();
		assertEquals( "alice: registered", dialer().mTextRegistration.getText().toString() );
		assertTrue( dialer().mTextDial.isFocused() );
		Notification n = shadowOf( mActivity.getSystemService( NotificationManager.class ) ).getAllNotifications().get( 0 );
		assertEquals( "alice: registered", n.extras.getString( Notification.EXTRA_TEXT ) );
	}

	@Test
	public void callFromAnotherAppShowsBackToCallUntilTheFarEndHangsUp()
	{
		start( null );
		service();
		// Delivers an ACTION_CALL tel: intent to the running activity, then pauses and resumes it
		// as another app's call would.
		mController.newIntent( new Intent( Intent.ACTION_CALL, TEL ) ).pause().resume();
		assertEquals( ".CallActivity", started() );
		View back = mActivity.findViewById( R.id.button_back_to_call );
		assertEquals( View.VISIBLE, back.getVisibility() );
		RoboMenu menu = new RoboMenu( mActivity );
		mActivity.onPrepareOptionsMenu( menu );
		assertNotNull( menu.findItem( 100 ) );
		// Clears JNI.call and fires the listener set through JNI.setCallListener; the back-to-call
		// button is then expected hidden.
		JNI.remoteHangUp();
		assertEquals( View.GONE, back.getVisibility() );
	}

	@Test
	public void dataIsSavedOnLeavingOnlyOnceTheServiceStarted()
	{
		start( null );
		mController.destroy();
		start( null );
		service();
		mController.destroy();
		assertTrue( Registration.listeners.isEmpty() );
		// Logs from both launches count, so one save means only the launch whose service started
		// saved.
		assertEquals( 1, ShadowLog.getLogsForTag( "Softphone" ).stream().filter( l -> l.msg.startsWith( "savePersistentData" ) ).count() );
	}

	@Test
	public void incomingCallScreenOpensOnlyWithNumberAndAccount()
	{
		start( new Intent().putExtra( "INTENT_EXTRA_NUMBER", "555123" ) );
		assertNull( started() );
		start( new Intent().putExtra( "INTENT_EXTRA_NUMBER", "555123" ).putExtra( "INTENT_EXTRA_ACCOUNT", "alice" ) );
		// peek leaves the intent queued so started() still reads its class next.
		Intent i = mShadow.peekNextStartedActivity();
		assertEquals( "555123 alice", i.getStringExtra( "INTENT_EXTRA_NUMBER" ) + " " + i.getStringExtra( "INTENT_EXTRA_ACCOUNT" ) );
		assertEquals( ".DeclineAcceptCallActivity", started() );
	}

	@Test
	public void expiredDemoEndsTheAppFromItsDialog()
	{
		Settings.demo = true;
		// first is a private static flag of MainTabActivity, so it is set by reflection before
		// launch.
		ReflectionHelpers.setStaticField( MainTabActivity.class, "first", true );
		start( null );
		assertEquals( "Demo version", shadowOf( click( BUTTON_POSITIVE ) ).getTitle() );
		assertExited();
	}

	@Test
	public void paidAppAsksNothingAndG729FollowsItsPurchase()
	{
		start( null );
		service();
		assertNull( ShadowAlertDialog.getLatestAlertDialog() );
		assertFalse( JNI.addons.get( "g729" ) );
		// Relaunching after the purchase is recorded is expected to switch g729 on when the
		// service starts again.
		Shop.purchases.add( "android.softphone.alien.g729" );
		start( null );
		service();
		assertTrue( JNI.addons.get( "g729" ) );
	}

	@Test
	public void unpaidAppShowsTheBuyDialog()
	{
		startUnpaid();
		// The latest dialog is clicked three times: positive opens the buy URL, neutral opens
		// BuyWithPCActivity, negative exits.
		assertEquals( "Please buy", shadowOf( click( BUTTON_POSITIVE ) ).getTitle() );
		assertTrue( started().startsWith( Shop.BUY_URL ) );
		click( BUTTON_NEUTRAL );
		assertEquals( ".BuyWithPCActivity", started() );
		click( BUTTON_NEGATIVE );
		assertExited();
	}

	@Test
	public void betaDialogCarriesTheLoginCodeAndOnlyExit()
	{
		Settings.beta = true;
		startUnpaid();
		AlertDialog dialog = click( BUTTON_POSITIVE );
		// The message must carry the same login code BuyWithPCActivity shows, and only the
		// positive button stays visible.
		assertTrue( shadowOf( dialog ).getMessage().toString().contains( Shop.getLogin( Shop.getImei() ) ) );
		assertEquals( View.GONE, dialog.getButton( BUTTON_NEGATIVE ).getVisibility() );
		assertEquals( View.GONE, dialog.getButton( BUTTON_NEUTRAL ).getVisibility() );
		assertExited();
	}

	@Test
	public void whitelabelG729PreferenceEnablesTheAddonWithoutTheShop()
	{
		start( null );
		Settings.whitelabel = true;
		// commit writes at once, before the service starts; with whitelabel on, the preference
		// alone should enable g729 with no purchase.
		mActivity.getSharedPreferences( "G729PREFS", 0 ).edit().putBoolean( "G729ENABLED", true ).commit();
		service();
		assertTrue( JNI.addons.get( "g729" ) );
	}
}
