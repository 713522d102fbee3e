/*
 * Checks the verse screen. Opened from the drawer, it shows a verse from the bundled database; a
 * tap picks another verse and fades the background; the menu copies or shares the verse. It also
 * checks the fragment's progress-dialog helpers and that a "TODAY_VERSE" intent extra opens the
 * screen with that verse, in both MainActivity and TodayVerseActivity.
 */
package com.obnobex.theholyprayers_malayalam;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obnobex.theholyprayers_malayalam.AppUtils.TodayVerseActivity;
import com.obnobex.theholyprayers_malayalam.AppUtils.TodayVerseFragment;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashSet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayVerseTest {

    private static String shown(MainActivity main) {
        return ((TextView) main.findViewById(R.id.verse)).getText().toString();
    }

    @Test
    public void drawerVersesShowsDatabaseVerseTapReadsAgainCopyAndShare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                main.findViewById(R.id.navigation)).getMenu().findItem(R.id.drawer_item_3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TodayVerseFragment);

        HashSet<String> verses = new HashSet<>();
        // The asset "vv.aaa" is copied to a temporary file because SQLiteDatabase opens only paths
        // on disk. The first column of rows 1 to 88 is read, trimmed, into the set.
        File shipped = File.createTempFile("verses", ".db");
        Files.copy(main.getAssets().open("vv.aaa"), shipped.toPath(), StandardCopyOption.REPLACE_EXISTING);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(shipped.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT * FROM verses1 WHERE rowid BETWEEN 1 AND 88", null)) {
            while (c.moveToNext()) verses.add(c.getString(0).trim());
        }
        // 88 distinct values means no verse repeats in that range, so the membership checks that
        // follow cover the full set.
        assertEquals(88, verses.size());
        assertTrue(shown(main), verses.contains(shown(main)));

        ((TextView) main.findViewById(R.id.verse)).setText("");
        View root = main.findViewById(R.id.rellayTodayVerse);
        // Advancing 5000 ms lets any earlier animation finish, and setting white gives a known
        // starting colour before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        root.setBackgroundColor(Color.WHITE);
        // The text was cleared just before, so a verse from the set after the tap shows that the
        // tap loaded a new one.
        root.performClick();
        String tapped = shown(main);
        assertTrue(tapped, verses.contains(tapped));
        // the tap fades the background to colorPrimary over 5000 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(main.getColor(R.color.colorPrimary), ((ColorDrawable) root.getBackground()).getColor());

        // Copy puts the shown verse on the clipboard and shows the toast "Copied to clipboard".
        shadowOf(main).clickMenuItem(R.id.menu_copy);
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(tapped, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        shadowOf(main).clickMenuItem(R.id.menu_share);
        // Share wraps its intent in a chooser, and the inner intent, found under EXTRA_INTENT,
        // must carry the verse as EXTRA_TEXT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(tapped, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void progressDialogKeepsItsCancelableArgumentAndShowsAgainAfterHide() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TodayVerseFragment f = new TodayVerseFragment();
        // The fragment is attached through loadFragment so that it has an activity to show the
        // dialog in.
        main.loadFragment(f);
        ShadowLooper.idleMainLooper();
        // Passing false must make the dialog non-cancelable. Showing it again after
        // hideProgressDialog must display it again.
        f.showProgressDialog(false);
        assertTrue(f.mProgressDialog.isShowing());
        assertFalse(shadowOf(f.mProgressDialog).isCancelable());
        f.hideProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        f.showProgressDialog(false);
        assertTrue(f.mProgressDialog.isShowing());
    }

    @Test
    public void notificationExtraOpensVerseScreen() {
        // The passed verse is shown, not the one stored earlier in "MyPref".
        Context app = RuntimeEnvironment.getApplication();
        // A verse is stored under "TodayVerse" first, so the assertion proves the screen shows the
        // extra and not the stored value.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("TodayVerse", "Verse stored earlier").commit();
        Intent intent = new Intent(app, MainActivity.class).putExtra("TODAY_VERSE", "Verse of the alarm");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof TodayVerseFragment);
        assertEquals("Verse of the alarm", shown(main));
    }

    @Test
    public void todayVerseActivityShowsItsExtra() {
        // TodayVerseActivity reads the same "TODAY_VERSE" extra and shows it in its own verse
        // view.
        Intent intent = new Intent().putExtra("TODAY_VERSE", "Psalm 23:1");
        TodayVerseActivity a = Robolectric.buildActivity(TodayVerseActivity.class, intent).setup().get();
        assertEquals("Psalm 23:1", ((TextView) a.findViewById(R.id.verse)).getText().toString());
    }
}
