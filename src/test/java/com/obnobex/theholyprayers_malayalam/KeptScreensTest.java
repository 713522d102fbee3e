/*
 * Robolectric tests for several screens and helpers. The covered pieces are the three tab
 * fragments, the help screen, the enlarged image view, the pending intent that opens Bible verses,
 * DatabaseHelper queries on the tables shipped with the app, and SharedPreferencesManager. Before
 * each test the two singletons are cleared, so each helper is created again from that test's
 * application. The database test changes rows and then reads the same rows back, so its steps must
 * stay in order.
 */
package com.obnobex.theholyprayers_malayalam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obnobex.theholyprayers_malayalam.AppStarter.*;
import com.obnobex.theholyprayers_malayalam.NavigationBase.BibleVersesActivity;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.Utils.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class KeptScreensTest {
    private Context ctx;

    @Before
    public void freshSingletons() {
        ctx = RuntimeEnvironment.getApplication();
        // the singletons keep the first caller's context; each test has a new application
        ReflectionHelpers.setStaticField(SharedPreferencesManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
    }

    @Test
    public void tabFragmentsUseUbuntuFontAndThirdOpensMain() {
        // The assertSame checks below require the lookup to return the same Typeface object each
        // time, not just an equal font.
        Typeface ubuntu = ManagerTypeface.getTypeface(ctx, R.string.typeface_ubuntu_regular);
        assertNotNull(ubuntu);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment f = null;
        // f is left pointing at the last fragment loaded, TabFragment3, which the click after the
        // loop relies on.
        for (Fragment each : new Fragment[]{new TabFragment1(), new TabFragment2(), new TabFragment3()}) {
            main.loadFragment(f = each);
            idleMainLooper();
            assertSame(ubuntu, ((TextView) f.getView().findViewById(R.id.tv_english)).getTypeface());
        }
        // Clicking the English row of the third tab must both start MainActivity and finish the
        // activity hosting the tab.
        f.getView().findViewById(R.id.ll_english).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void helpScreenClosesOnTapAndGotItStoresSeenFlag() {
        // Mode 0 is MODE_PRIVATE. This is the same "MyPref" file the help screen writes to.
        SharedPreferences pref = ctx.getSharedPreferences("MyPref", 0);
        HelpScreenActivity help = Robolectric.setupActivity(HelpScreenActivity.class);
        // Tapping anywhere on the root closes the help screen without recording that it was seen,
        // so the key stays absent.
        help.findViewById(R.id.rellayRoot).performClick();
        assertTrue(help.isFinishing());
        assertNull(pref.getString("HelpScreen", null));
        help = Robolectric.setupActivity(HelpScreenActivity.class);
        help.findViewById(R.id.buttonGotIT).performClick();
        // Only the Got-it button stores the "99" marker under HelpScreen.
        assertEquals("99", pref.getString("HelpScreen", null));
        assertTrue(help.isFinishing());
    }

    @Test
    public void enlargedViewShowsPlaceholderAndPendingIntentOpensBibleVerses() {
        Activity enlarged = Robolectric.setupActivity(EnlargedViewActivity.class);
        assertNotNull(((ImageView) enlarged.findViewById(R.id.imageViewEnlargedDialog)).getDrawable());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The saved intent is the one wrapped inside MainActivity's PendingIntent. Building
        // BibleVersesActivity from it checks that the screen accepts that exact intent without
        // finishing.
        Intent target = shadowOf(main.getPendingIntent()).getSavedIntent();
        assertEquals(BibleVersesActivity.class.getName(), target.getComponent().getClassName());
        Activity verses = Robolectric.buildActivity(BibleVersesActivity.class, target).setup().get();
        assertFalse(verses.isFinishing());
    }

    @Test
    public void databaseQueriesReadAndUpdateShippedTables() {
        DatabaseHelper db = DatabaseHelper.getHelper(ctx);
        // "06:30" is a value already in the shipped reminder table, so this reads packaged data
        // and not data the test wrote.
        assertEquals("06:30", db.getReminderTimeStamp("1"));
        db.updateReminderTimeStamp("1", "07:15");
        assertEquals("07:15", db.getReminderTimeStampAccRemindrType("1"));
        // Both date getters must return the value just written for reminder 2.
        db.updateReminderDate("2", "2024-02-02 21:00:00", "ON");
        assertEquals("2024-02-02 21:00:00", db.getReminderDate("2"));
        assertEquals("2024-02-02 21:00:00", db.getReminderDateTime("2"));
        // Turning the reminder off must change both the reminder status and the RenagelUtilities
        // status to OFF. Setting the RenagelUtilities status afterwards changes only that column.
        db.turnOffDoctorReminde("2");
        assertEquals("OFF", db.getReminderStatus("2"));
        assertEquals("OFF", db.getRenagelUtilitiesStatus("2"));
        db.setStatusOfRenagelUtilities("2", "ON");
        assertEquals("ON", db.getRenagelUtilitiesStatus("2"));
        // The no-argument overload returns a different value from the per-id status read above.
        assertEquals("4.8", db.getReminderStatus());
        assertEquals(2, db.getIdOfPhosphateLevel());
        assertEquals("Apple", db.getNutritionalFactDetails(2)[1]);
        // The migration map must hold one entry, key "1", with an empty list of queries.
        assertEquals(Collections.singletonMap("1", Collections.emptyList()),
                ((HolyApplication) ctx).getMigrationQueries());
    }

    @Test
    public void sharedPreferencesManagerStoresReadsAndRemoves() {
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance(ctx);
        prefs.setValue("k", "v");
        prefs.setIntValue("n", 7);
        assertEquals("v", prefs.getValue("k"));
        assertEquals(7, prefs.getIntValue("n"));
        prefs.removekey("k");
        assertNull(prefs.getValue("k"));
        // Removing one key must leave the others in place.
        assertEquals(7, prefs.getIntValue("n"));
        prefs.removerAllKeys();
        // After every key is removed, the int getter falls back to 0.
        assertEquals(0, prefs.getIntValue("n"));
    }
}
