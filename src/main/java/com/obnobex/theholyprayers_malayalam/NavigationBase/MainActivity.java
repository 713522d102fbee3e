/*
 * Hosts the navigation drawer and swaps one content fragment at a time into R.id.content, based on
 * the selected drawer item. onCreate stores Malayalam as the language and picks the starting item.
 * It starts two fetches that fill the static resImagUrl and adsArray fields, opens the drawer and
 * navigates. Drawer taps close the drawer and navigate after a short delay. Back closes an open
 * drawer first. Otherwise it shows an interstitial ad when online, whose closing leads to an exit
 * dialog, or shows that dialog directly when offline.
 */
package com.obnobex.theholyprayers_malayalam.NavigationBase;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.navigation.NavigationView;
import com.obnobex.theholyprayers_malayalam.AppUtils.TodayVerseFragment;
import com.obnobex.theholyprayers_malayalam.Base.BaseActivity;
import com.obnobex.theholyprayers_malayalam.HolyApplication;
import com.obnobex.theholyprayers_malayalam.JapangalMalayalam.MalayalamJapangalListFragment;
import com.obnobex.theholyprayers_malayalam.Notes.NoteListFragmentNew;
import com.obnobex.theholyprayers_malayalam.PrayersMalayalam.MalayalamNovenaListFragment;
import com.obnobex.theholyprayers_malayalam.PrayersMalayalam.MalayalamPrayersListFragment;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.RosaryMalayalam.MalayalamFiftyThreeJapamalaFragment;
import com.obnobex.theholyprayers_malayalam.Utils.CustomTypefaceSpan;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;
import com.obnobex.theholyprayers_malayalam.Utils.NetworkStatus;
import com.obnobex.theholyprayers_malayalam.Utils.SharedPreferencesManager;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;
import com.obnobex.theholyprayers_malayalam.model.AdsModel;
import com.obnobex.theholyprayers_malayalam.settings.SettingsFragment;
import com.obnobex.theholyprayers_malayalam.view_pager.NovenaListFragment;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

	/**
	 * Delay, in milliseconds, between starting to close the drawer and swapping the fragment.
	 */
	private static final long DRAWER_CLOSE_DELAY_MS = 250;
	/**
	 * Bundle key under which onSaveInstanceState stores mNavItemId for onCreate to restore.
	 */
	private static final String NAV_ITEM_ID = "navItemId";

	/**
	 * Created with the activity on the main thread, so the delayed navigation runs there as well.
	 */
	private final Handler mDrawerActionHandler = new Handler();
	private DrawerLayout mDrawerLayout;

	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Id of the drawer item whose content is shown; share and rate taps do not update it.
	 */
	private int mNavItemId;
	private Fragment fragment;
	private FragmentManager fm;
	private TextView toolbarTitle;
	private NavigationView navigationView;
	private String title;
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;
	BroadcastReceiver mReceiver;
	private Context context;
	private View headerView;
	private Toolbar toolbar;
	/**
	 * Tag of the notes list fragment, used by onActivityResult to find it again.
	 */
	public final String FRAGMENT_LIST_TAG = "fragment_list";
	/**
	 * Set only when the launching intent carries TODAY_VERSE; navigate passes it on to
	 * TodayVerseFragment.
	 */
	private String strTodayVerse = null;
	private String selectedLaunage;
	/**
	 * Tracks whether enableViews has already attached the toolbar back listener.
	 */
	private boolean mToolBarNavigationListenerIsRegistered = false;
	/**
	 * Static and filled asynchronously, so any reader before the fetch finishes sees the empty
	 * string here and null in adsArray.
	 */
	public static String resImagUrl = "";
	public static ArrayList<AdsModel> adsArray;
	private InterstitialAd mInterstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_drawer_activity);
		context = this;
		mDrawerLayout = findViewById(R.id.drawer_layout);
		toolbar = findViewById(R.id.toolbar);
		fm = getSupportFragmentManager();
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Written on every start, so navigate reads Malayalam unless something changes the value
		// later.
		SharedPreferencesManager.getInstance(this).setValue(
				HAConstant.SELECTED_LAUNGUAGE, HAConstant.LAUNGUAGE_MALAYALAM);
		// A fresh start shows the first item, while a recreation restores the item saved by
		// onSaveInstanceState.
		if (savedInstanceState == null) {
			mNavItemId = R.id.drawer_item_1;
		} else {
			mNavItemId = savedInstanceState.getInt(NAV_ITEM_ID);
		}
		if (getIntent().getExtras() != null) {
			strTodayVerse = getIntent().getExtras().getString(
					"TODAY_VERSE");
			// A TODAY_VERSE extra overrides both cases and opens the verses item instead.
			if (strTodayVerse != null) {
				mNavItemId = R.id.drawer_item_3;
			}
		}

		// The URL arrives later through onPostExecute and is only stored, so the first fragment
		// may load before it exists.
		new UrlFetch() {
			@Override
			public void onPostExecute(String resultUrl) {
				resImagUrl = resultUrl;
			}
		}.execute();
		
		new UrlFetchAds() {
			@Override
			public void onPostExecute(ArrayList<AdsModel> adsArray) {
				MainActivity.adsArray = adsArray;
			}
		}.execute();

		navigationView = findViewById(R.id.navigation);
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setVerticalScrollBarEnabled(false);
		headerView = navigationView.inflateHeaderView(R.layout.drawer_header);
		LinearLayout headerLayout = headerView
				.findViewById(R.id.ll_header);
		headerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Highlights the starting item so the drawer matches the fragment that navigate loads
		// below.
		navigationView.getMenu().findItem(mNavItemId).setChecked(true);
		// Drawer item titles are reapplied each time the drawer finishes opening or closing.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				toolbar, R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				updateDrawerText(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				updateDrawerText(drawerView);
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// Brings the toggle icon in line with the drawer's current state.
		mDrawerToggle.syncState();
		// The drawer is shown open on every launch, with the chosen fragment loaded behind it.
		mDrawerLayout.openDrawer(GravityCompat.START);
		updateDrawerText(mDrawerLayout);
		navigate(mNavItemId);
		// Registers alarms only on the first run, as recorded in the MyPref preferences.
		RegisterAlarmBroadcast();
		// Loads the interstitial early so it can already be loaded when the user backs out.
		setInterstitialAd();
	}

	/**
	 * Closing the ad leads to the exit dialog rather than to finish, so the user still confirms
	 * before leaving.
	 */
	private void setInterstitialAd() {
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				showExitDialog();
			}
		});
		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Used by both back and the dialog's Yes. When no ad is loaded, the activity finishes at once.
	 * When the ad shows, its onAdClosed opens the exit dialog again.
	 */
	private void showInterstitialAd()
	{
		if(mInterstitialAd.isLoaded())
		{
			mInterstitialAd.show();
		}
		else
		{
			finish();
		}
	}
	
	private void RegisterAlarmBroadcast() {
		SharedPreferences wmbPreference = getSharedPreferences("MyPref",
				MODE_PRIVATE);
		// isJustLaunched defaults to true, so the first call registers both alarms and then stores
		// false, and every later launch skips registration.
		boolean isFirstRun = wmbPreference.getBoolean("isJustLaunched", true);

		if (isFirstRun) {
			Utils.RegisterAlarmBroadcast(this);
			Utils.RegisterAlarmBroadcastForPrayer(this);
			SharedPreferences.Editor editor = wmbPreference.edit();
			editor.putBoolean("isJustLaunched", false);
			// commit writes synchronously, so the flag is saved before this method returns.
			editor.commit();
		}
	}

	/**
	 * Sets every listed drawer title from string resources on each call, and also forces items 6
	 * and 7 visible.
	 */
	private void updateDrawerText(View v) {
		navigationView.getMenu().findItem(R.id.drawer_item_1)
				.setTitle(v.getContext().getString(R.string.japamala_title));
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_2)
				.setTitle(v.getContext().getString(R.string.malayalam_japangal));
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_3)
				.setTitle(v.getContext().getString(R.string.malayalam_verses));
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_4)
				.setTitle(v.getContext().getString(R.string.malayalam_prayers));
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_5)
				.setTitle(v.getContext().getString(R.string.malayalam_settings));
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_6)
				.setTitle(v.getContext().getString(R.string.malayalam_novena))
				.setVisible(true);
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_7)
				.setTitle(
						v.getContext().getString(R.string.malayalam_wayofthecross))
				.setVisible(true);
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_8)
				.setTitle(
						v.getContext().getString(
								R.string.malayalam_share_application));
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_9)
				.setTitle(v.getContext().getString(R.string.malayalam_note));
		navigationView
				.getMenu()
				.findItem(R.id.drawer_item_11)
				.setTitle(v.getContext().getString(R.string.malayalam_rate));
	}

	/**
	 * Spans the whole title, from 0 to its length, with the typeface named by
	 * R.string.typeface_ubuntu_regular.
	 */
	private void applyFontToMenuItem(MenuItem mi) {
		Typeface font = ManagerTypeface.getTypeface(this,
				R.string.typeface_ubuntu_regular);
		SpannableString mNewTitle = new SpannableString(mi.getTitle());
		mNewTitle.setSpan(
				new CustomTypefaceSpan("", font), 0,
				mNewTitle.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mi.setTitle(mNewTitle);
	}

	/**
	 * Not called; alarmManager, pendingIntent and mReceiver are never assigned
	 * here.
	 */
	private void UnregisterAlarmBroadcast() {
		alarmManager.cancel(pendingIntent);
		getBaseContext().unregisterReceiver(mReceiver);
	}

	/**
	 * Replaces the content of R.id.content without adding a back stack entry, so back never
	 * returns to the earlier fragment. Any exception, such as committing after the state was
	 * saved, is only printed.
	 */
	public void loadFragment(Fragment fragment) {
		try {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.content, fragment);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as loadFragment, but tags the fragment so findFragmentByTag can locate it later.
	 */
	public void loadFragmentWithTag(Fragment fragment, String tag) {
		try {
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.content, fragment, tag);
			ft.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setToolBarTitle(String title) {
		if (getSupportActionBar() != null) {
			// The "" prefix makes a null title show as the text "null" rather than passing null.
			getSupportActionBar().setTitle("" + title);
		}
	}

	/**
	 * Creates the fragment for the item, sets the toolbar title and swaps it in. Share (item 8)
	 * and rate (item 11) start other apps instead and leave the current fragment and title as they
	 * are.
	 */
	private void navigate(final int itemId) {

		selectedLaunage = SharedPreferencesManager.getInstance(this).getValue(
				HAConstant.SELECTED_LAUNGUAGE);
		title = "";
		switch (itemId) {
		case R.id.drawer_item_1:

		{
			fragment = new MalayalamFiftyThreeJapamalaFragment();
			title = getString(R.string.japamala_title);
			setToolBarTitle(title);
			loadFragment(fragment);
			break;
		}

		case R.id.drawer_item_2:

		{
			fragment = new MalayalamJapangalListFragment();
			title = getString(R.string.malayalam_japangal);
			setToolBarTitle(title);
			loadFragment(fragment);
			break;
		}
		case R.id.drawer_item_3:

		{

			title = getString(R.string.malayalam_verses);
			fragment = new TodayVerseFragment();
			// The fragment gets the verse under the TodayVerse key only when the app was launched
			// with TODAY_VERSE; otherwise it has no arguments.
			if (strTodayVerse != null) {
				Bundle bdl = new Bundle();
				bdl.putString("TodayVerse", "" + strTodayVerse);
				fragment.setArguments(bdl);
			}
			setToolBarTitle(title);
			loadFragment(fragment);
			break;
		}

		case R.id.drawer_item_4:

		{
			fragment = new MalayalamPrayersListFragment();
			title = getString(R.string.malayalam_prayers);
			setToolBarTitle(title);
			loadFragment(fragment);
			break;
		}
		case R.id.drawer_item_5:

		{
			((HolyApplication) getApplication()).copyDataBase();
			title = getString(R.string.malayalam_settings);
			fragment = new SettingsFragment();
			loadFragment(fragment);
			setToolBarTitle(title);
			break;
		}
		case R.id.drawer_item_6:

		{
			fragment = new MalayalamNovenaListFragment();
			title = getString(R.string.malayalam_novena);
			setToolBarTitle(title);
			loadFragment(fragment);
			break;
		}
		case R.id.drawer_item_7:

		{
			fragment = new NovenaListFragment();
			title = getString(R.string.malayalam_wayofthecross);
			setToolBarTitle(title);
			loadFragment(fragment);
			break;
		}
		case R.id.drawer_item_8:

		{
			shareAction();
			break;
		}
		case R.id.drawer_item_9:

		{
			fragment = new NoteListFragmentNew();
			title = getString(R.string.malayalam_note);
			mDrawerToggle.syncState();
			setToolBarTitle(title);
			// Tagged so onActivityResult can pass note results back to this fragment.
			loadFragmentWithTag(fragment, FRAGMENT_LIST_TAG);
			break;
		}
		case R.id.drawer_item_11:

		{
			rateApp();

			break;
		}
		}
	}

	/**
	 * Sends plain text made of the app name and the app_link resource through the system chooser,
	 * so the user picks the target app.
	 */
	private void shareAction() {
		String sharecontent = "Install the "
				+ getString(R.string.app_name)
				+ " app. "
				+ getString(R.string.app_link);
		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent
				.putExtra(android.content.Intent.EXTRA_TEXT, sharecontent);
		startActivity(Intent.createChooser(shareIntent, "Share with"));
	}

	public void enableViews(boolean enable) {
		if (enable) {
			// Remove hamburger
			mDrawerToggle.setDrawerIndicatorEnabled(false);
			// Show back button
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			// when DrawerToggle is disabled i.e. setDrawerIndicatorEnabled(false), navigation icon
			// clicks are disabled i.e. the UP button will not work.
			// We need to add a listener, as in below, so DrawerToggle will forward
			// click events to this listener.
			if (!mToolBarNavigationListenerIsRegistered) {
				mDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

				mToolBarNavigationListenerIsRegistered = true;
			}
		} else {
			// Remove back button
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			// Show hamburger
			mDrawerToggle.setDrawerIndicatorEnabled(true);
			// Remove the/any drawer toggle listener
			mDrawerToggle.setToolbarNavigationClickListener(null);
			// Clearing the flag lets the next enableViews(true) attach the listener again.
			mToolBarNavigationListenerIsRegistered = false;
		}
	}

	/**
	 * Returning true makes the navigation view show the tapped item as selected.
	 */
	@Override
	public boolean onNavigationItemSelected(final MenuItem menuItem) {
		menuItem.setCheckable(true);
		menuItem.setChecked(true);
		// Share and rate open other apps, so they are not kept to be shown again after recreation.
		if (menuItem.getItemId() != R.id.drawer_item_8 && menuItem.getItemId() != R.id.drawer_item_11) {
			mNavItemId = menuItem.getItemId();
		}
		mDrawerLayout.closeDrawer(GravityCompat.START);

		// The fragment swap runs 250 ms after the close starts. menuItem is final so this runnable
		// can read its id.
		mDrawerActionHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				navigate(menuItem.getItemId());
			}
		}, DRAWER_CLOSE_DELAY_MS);

		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle's icon matches the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home button opens or closes the drawer through the toggle.
			return mDrawerToggle.onOptionsItemSelected(item);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// super is never called, so the activity only closes through finish in the ad or dialog
		// paths.
		if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
			mDrawerLayout.closeDrawer(GravityCompat.START);
		} else {
			if (NetworkStatus.getInstance(this).isOnline()) {
				showInterstitialAd();
			} else {
				showExitDialog();
			}
		}
	}

	/**
	 * Built with setCancelable(false), so only Yes or No dismisses it. When online, Yes shows the
	 * interstitial, whose close can reopen this dialog; when offline, Yes finishes the activity.
	 */
	private void showExitDialog() {
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setTitle("" + getString(R.string.app_name));
		alertDialogBuilder
				.setMessage("Do you want to exit the app?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						if(NetworkStatus.getInstance(MainActivity.this).isOnline()) {
							showInterstitialAd();
						}
						else
						{
							finish();
						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreate restores the same drawer item after recreation.
		outState.putInt(NAV_ITEM_ID, mNavItemId);
	}


	/**
	 * Not called. Scales the launcher icon to the platform's large-icon size and
	 * posts under the fixed id 111, so each new post replaces the last.
	 */
	private void sendNotification(String msg) {
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				R.drawable.ic_launcher);
		Resources res = getResources();
		int height = (int) res
				.getDimension(android.R.dimen.notification_large_icon_height);
		int width = (int) res
				.getDimension(android.R.dimen.notification_large_icon_width);
		Bitmap largeIcon = Bitmap.createScaledBitmap(icon, width, height, false);

		Uri soundUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); // notification
																	// sound

		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setBigContentTitle("The Holy Prayers");
		style.setSummaryText("Click to see new feed");
		style.bigText(msg);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(largeIcon)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(msg).setStyle(style).setAutoCancel(true)
				.setSound(soundUri).setGroup("AgentSearch Messages")
				.setGroupSummary(true)
				.setContentIntent(getPendingIntent());
		NotificationManagerCompat manager = NotificationManagerCompat.from(this);
		manager.notify(111, mBuilder.build());
	}

	/**
	 * With request code 0 and FLAG_UPDATE_CURRENT, every call refers to the same PendingIntent and
	 * refreshes its extras. CLEAR_TOP closes activities above an existing BibleVersesActivity.
	 */
	public PendingIntent getPendingIntent() {
		Intent intent = new Intent(this, BibleVersesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

	}
	private void rateApp()
	{
		// The market: scheme needs an app store installed; without one nothing opens.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the note-creation result is forwarded, and only to the fragment tagged
		// FRAGMENT_LIST_TAG, so the notes list has to be the loaded fragment when this result
		// arrives.
		if (requestCode == NoteListFragmentNew.NOTE_CREATE_REQUEST_CODE_FROM_LIST) {
			Fragment fragment = fm.findFragmentByTag(FRAGMENT_LIST_TAG);
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
