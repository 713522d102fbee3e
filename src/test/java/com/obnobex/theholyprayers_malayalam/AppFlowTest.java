/*
 * Robolectric tests that drive the splash screen and MainActivity's navigation drawer. They cover
 * language choice and its storage, the drawer items and titles, back handling with and without a
 * network, the toolbar navigation toggle, and the share and rate intents. Helpers reset the
 * SharedPreferencesManager singleton for each test, fire drawer menu items, and step the main
 * looper while calling computeScroll so drawer slides finish. Each assertion reads shadow state
 * after an action: the queue of started activities, connectivity, or the latest alert dialog.
 */
package com.obnobex.theholyprayers_malayalam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.obnobex.theholyprayers_malayalam.AppStarter.SpalshScreenActivity;
import com.obnobex.theholyprayers_malayalam.JapangalMalayalam.MalayalamJapangalListFragment;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.SharedPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static androidx.core.view.GravityCompat.START;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    private Context ctx;
    /**
     * The preference key under which the chosen language is stored.
     */
    private static final String LANG = HAConstant.SELECTED_LAUNGUAGE;

    @Before
    public void setUp() {
        // Robolectric gives each test a fresh application.
        ctx = RuntimeEnvironment.getApplication();
        // the singleton keeps the first caller's context; each test has a new application
        ReflectionHelpers.setStaticField(SharedPreferencesManager.class, "instance", null);
    }

    /**
     * Fetched after setUp has cleared the singleton, so it is bound to this test's application.
     */
    private SharedPreferencesManager prefs() {
        return SharedPreferencesManager.getInstance(ctx);
    }

    private static MainActivity launchMain() {
        // setup() takes the activity through create, start, resume and visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * performIdentifierAction fires the drawer's selection listener as a tap would. settle then
     * closes the drawer and runs the delayed navigation.
     */
    private static void select(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation)).getMenu().performIdentifierAction(item, 0);
        settle(main);
    }

    /** Runs the drawer slide (Robolectric draws no frames) and the delayed navigation. */
    private static DrawerLayout settle(MainActivity main) {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Ten steps of 100 ms give one second of looper time. computeScroll lets the drawer move
        // on each step, since no frame drives it.
        for (int i = 0; i < 10; i++) {
            idleMainLooper(100, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        return drawer;
    }

    private static String started(Activity a) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the next
        // start or null.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchAnimatesFooterAndEnglishTapStoresLanguage() {
        // Only create() runs, so the footer animation is still attached when it is checked.
        SpalshScreenActivity splash = Robolectric.buildActivity(SpalshScreenActivity.class).create().get();
        View footer = splash.findViewById(R.id.ll_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertNotNull(footer.getAnimation());
        splash.findViewById(R.id.ll_english).performClick();
        // Tapping English both stores the language and starts MainActivity.
        assertEquals(HAConstant.LAUNGUAGE_ENGLISH, prefs().getValue(LANG));
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLanguageHidesFooterAndOpensMainAfterTwoSeconds() throws Exception {
        prefs().setValue(LANG, HAConstant.LAUNGUAGE_ENGLISH);
        // A stored language hides the language footer.
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        assertEquals(View.GONE, splash.findViewById(R.id.ll_footer).getVisibility());
        // Nothing is started right away; the start to MainActivity is delayed.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Waits in real time, up to 200 × 50 ms = 10 s, and stops as soon as a start is queued.
        // peekNextStartedActivity leaves the intent in place for started() below.
        for (int i = 0; i < 200 && shadowOf(splash).peekNextStartedActivity() == null; i++) Thread.sleep(50);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchOpensDrawerWithTitlesAndResetsLanguage() {
        // English is stored here, yet the assertion below expects Malayalam, so launching
        // MainActivity overwrites the stored language.
        prefs().setValue(LANG, HAConstant.LAUNGUAGE_ENGLISH);
        MainActivity main = launchMain();
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(START));
        int[] titles = {R.string.japamala_title, R.string.malayalam_japangal, R.string.malayalam_verses,
                R.string.malayalam_prayers, R.string.malayalam_settings, R.string.malayalam_novena,
                R.string.malayalam_wayofthecross, R.string.malayalam_share_application,
                R.string.malayalam_note, R.string.malayalam_rate};
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation)).getMenu();
        // Exactly ten items, checked in order: titles[i] must match menu item i.
        assertEquals(10, menu.size());
        for (int i = 0; i < 10; i++) assertEquals(ctx.getString(titles[i]), menu.getItem(i).getTitle().toString());
        // The first screen shown at launch is the one titled japamala_title.
        assertEquals(ctx.getString(R.string.japamala_title), main.getSupportActionBar().getTitle());
        assertEquals(HAConstant.LAUNGUAGE_MALAYALAM, prefs().getValue(LANG));
    }

    @Test
    public void selectedItemClosesDrawerShowsScreenAndSurvivesRecreate() {
        // The controller is kept so that the activity can be recreated below.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        select(c.get(), R.id.drawer_item_2);
        assertFalse(settle(c.get()).isDrawerOpen(START));
        // Pass 0 checks the original activity and pass 1 the recreated one, so both the fragment
        // and the title must survive recreation.
        for (int i = 0; i < 2; i++) {
            MainActivity main = i == 0 ? c.get() : c.recreate().get();
            // Lets pending fragment transactions and posted work run before checking.
            idleMainLooper();
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MalayalamJapangalListFragment);
            assertEquals(ctx.getString(R.string.malayalam_japangal), main.getSupportActionBar().getTitle());
        }
    }

    @Test
    public void backClosesOpenDrawerThenOnlineWithoutAdFinishes() {
        MainActivity main = launchMain();
        // The first back closes the drawer that opened at launch, without finishing.
        main.onBackPressed();
        assertFalse(settle(main).isDrawerOpen(START));
        assertFalse(main.isFinishing());
        // Robolectric reports a connected network by default, so this is the online path: the
        // second back finishes with no dialog of any kind.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineBackAsksBeforeExit() {
        // A null active network makes NetworkStatus.isOnline return false.
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = launchMain();
        main.onBackPressed();
        settle(main);
        // Offline, the second back opens a confirmation dialog instead of finishing.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The negative button dismisses the dialog and keeps the activity open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A third back opens a new dialog, and its positive button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void enableViewsSwapsDrawerToggleAndBackArrow() {
        MainActivity main = launchMain();
        // The drawer opened at launch is closed first, so the toolbar clicks below start from a
        // closed drawer.
        main.onBackPressed();
        settle(main);
        // With true, the navigation button acts as a back arrow that finishes the activity instead
        // of opening the drawer.
        main.enableViews(true);
        clickToolbarNavigation(main);
        assertFalse(settle(main).isDrawerOpen(START));
        assertTrue(main.isFinishing());
        // With false, the drawer toggle returns and the same click opens the drawer.
        main.enableViews(false);
        clickToolbarNavigation(main);
        assertTrue(settle(main).isDrawerOpen(START));
    }

    private static void clickToolbarNavigation(MainActivity main) {
        Toolbar bar = main.findViewById(R.id.toolbar);
        // Clicks every ImageButton child of the toolbar; the navigation button is one of them.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
    }

    @Test
    public void shareAndRateItemsStartOtherApps() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // drawer_item_8 is the share item, which starts a chooser.
        select(main, R.id.drawer_item_8);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The chooser wraps the send intent in EXTRA_INTENT, whose text joins the app name and the
        // app link.
        assertEquals("Install the " + ctx.getString(R.string.app_name) + " app. " + ctx.getString(R.string.app_link),
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // a recreated screen (e.g. after rotation) does not share again
        main = c.recreate().get();
        // After recreation nothing is started, so the share is not repeated.
        idleMainLooper();
        assertNull(shadowOf(main).getNextStartedActivity());
        // drawer_item_11 is the rate item, which views the store page for this package.
        select(main, R.id.drawer_item_11);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + ctx.getPackageName(), rate.getDataString());
        // with no app store installed, rate leaves the app running
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes a start that no installed app can handle fail instead of
        // being recorded, so the queue stays empty.
        select(main, R.id.drawer_item_11);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
