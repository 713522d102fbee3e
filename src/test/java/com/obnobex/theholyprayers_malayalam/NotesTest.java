/*
 * Robolectric tests for the notes screen, which is opened from drawer item 9 in MainActivity and
 * backed by the Firebase Realtime Database under "hnote". Before each test the whole database is
 * cleared and the notes list is opened. openCreateScreen goes from the list's floating button to
 * NoteCreateActivity. The saved note's result is passed back to MainActivity by hand, and only
 * then is the refreshed list checked. A third test checks that a list view no longer counts new
 * data once its fragment has been replaced.
 */
package com.obnobex.theholyprayers_malayalam;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.Notes.Note;
import com.obnobex.theholyprayers_malayalam.Notes.NoteCreateActivity;
import com.obnobex.theholyprayers_malayalam.Notes.NoteListFragmentNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private MainActivity main;

    @Before
    public void openNotesFromDrawer() {
        // Writing null at the database root removes all data, so each test starts with no notes.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView)
                main.findViewById(R.id.navigation)).getMenu().findItem(R.id.drawer_item_9));
        // Advances the paused looper 250 ms so that tasks posted with a delay of up to that much
        // run before a test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    private NoteCreateActivity openCreateScreen() {
        main.findViewById(R.id.fab).performClick();
        // The create screen must be started for a result with the list's request code, or the
        // result passed back later would not be matched.
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(NoteListFragmentNew.NOTE_CREATE_REQUEST_CODE_FROM_LIST, started.requestCode);
        return Robolectric.buildActivity(NoteCreateActivity.class, started.intent).setup().get();
    }

    @Test
    public void savedNoteIsStoredAndShownOnTopAfterTheResultComesBack() {
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.FRAGMENT_LIST_TAG)
                instanceof NoteListFragmentNew);
        // With the store empty, the list reports it with this toast.
        assertEquals("No notes found.", ShadowToast.getTextOfLatestToast());
        Note old = new Note();
        old.setNoteText("old note");
        // The created date is stored as a long whose digits read yyyyMMddHHmmss. This one is shown
        // on its row as "01 Jan 2020, 09:30 AM".
        old.setCreatedDate(20200101093000L);
        FirebaseDatabase.getInstance().getReference().child("hnote").push().setValue(old);

        NoteCreateActivity create = openCreateScreen();
        ((EditText) create.findViewById(R.id.edittxtPetition)).setText("new note");
        shadowOf(create).clickMenuItem(NoteCreateActivity.MENU_SAVE);
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Robolectric does not pass a finished activity's result back by itself, so the result is
        // handed to MainActivity here. The list must be refreshed by this call.
        shadowOf(main).receiveResult(create.getIntent(), Activity.RESULT_OK, shadowOf(create).getResultIntent());

        ListView list = main.findViewById(R.id.lstvwItems);
        // Two rows means both the pushed note and the new note were read back, with the newer one
        // first.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("new note", row(list, 0, R.id.tv_share_contact_name));
        assertEquals("01 Jan 2020, 09:30 AM", row(list, 1, R.id.tv_prayer_by_name));
    }

    @Test
    public void emptyNoteIsRefusedAndTheScreenStaysOpen() {
        NoteCreateActivity create = openCreateScreen();
        shadowOf(create).clickMenuItem(NoteCreateActivity.MENU_SAVE);
        // Saving an empty note must not finish the screen. It shows an error on the field and
        // stores nothing.
        assertFalse(create.isFinishing());
        assertEquals("Please enter your note",
                ((EditText) create.findViewById(R.id.edittxtPetition)).getError().toString());
        assertEquals(0, ((ListView) main.findViewById(R.id.lstvwItems)).getAdapter().getCount());
    }

    @Test
    public void leftListNoLongerFollowsTheStore() {
        // left keeps the list view of the notes fragment that is about to be replaced.
        ListView left = main.findViewById(R.id.lstvwItems);
        main.loadFragment(new NoteListFragmentNew());
        shadowOf(Looper.getMainLooper()).idle();
        Note note = new Note();
        note.setNoteText("new note");
        FirebaseDatabase.getInstance().getReference().child("hnote").push().setValue(note);
        // A note pushed after the replacement must not reach the old list's adapter.
        assertEquals(0, left.getAdapter().getCount());
    }

    /**
     * Package-private and static so that PrayerRequestTest can read row text the same way.
     */
    static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
