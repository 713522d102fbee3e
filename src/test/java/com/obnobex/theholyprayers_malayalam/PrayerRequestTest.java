/*
 * Robolectric tests for the prayer-request list, which is stored in the Firebase Realtime Database
 * under "Prayer". openListAndDialog can first remove the active network, then builds MainActivity,
 * loads the list fragment and opens the posting dialog from the floating button. The tests type
 * into that dialog and press its positive button. They then check toasts, whether the dialog is
 * still showing and the rows in the list. list() looks the view up again each time, so it always
 * returns the list currently shown.
 */
package com.obnobex.theholyprayers_malayalam;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.database.FirebaseDatabase;
import com.obnobex.theholyprayers_malayalam.JapangalMalayalam.MalayalamJapangalListFragment;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.PrayerRequest.PrayerRequest;
import com.obnobex.theholyprayers_malayalam.PrayerRequest.PrayerRequestListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.obnobex.theholyprayers_malayalam.NotesTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class PrayerRequestTest {
    private MainActivity main;

    @Before
    public void clearStore() {
        // Writing null at the root removes all data, so each test starts with no requests.
        FirebaseDatabase.getInstance().getReference().setValue(null);
    }

    private AlertDialog openListAndDialog(boolean online) {
        // The network has to be removed before the activity is built, so the fragment already sees
        // no connection when it loads and opens the dialog.
        if (!online) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.loadFragment(new PrayerRequestListFragment());
        idleMainLooper();
        main.findViewById(R.id.fab).performClick();
        idleMainLooper();
        // The dialog is found by the tag it was shown with. If it was not shown under that tag,
        // the lookup returns null and the cast on the next line fails.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag("Dialog Fragment");
        return (AlertDialog) dialog.getDialog();
    }

    private ListView list() {
        return main.findViewById(R.id.lstvwItems);
    }

    @Test
    public void postedRequestIsStoredAsAnonymousAndListedFirst() {
        PrayerRequest old = new PrayerRequest();
        old.setPrayerFor("for my family");
        old.setPostedBy("Ann");
        old.setCreatedDate(20200101093000L);
        // Written under the fixed key "old" rather than a pushed key, so it is present before the
        // list first loads.
        FirebaseDatabase.getInstance().getReference().child("Prayer").child("old").setValue(old);

        AlertDialog dialog = openListAndDialog(true);
        // The progress bar must be hidden once the initial load has finished.
        assertEquals(View.GONE, main.findViewById(R.id.progressbar).getVisibility());
        ((EditText) dialog.findViewById(R.id.edittxtPetition)).setText("for peace");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();

        assertEquals("Posted successfully...", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(2, list().getAdapter().getCount());
        assertEquals("for peace", row(list(), 0, R.id.tv_share_contact_name));
        // The time of the new post is not known in advance, so its row is matched against a
        // pattern. The pattern is two-digit day, three-letter month, four-digit year, 12-hour time
        // with AM or PM, and a closing full stop. The row text itself is the failure message. A
        // post made with no name must appear as "Anonymous".
        assertTrue(row(list(), 0, R.id.tv_prayer_by_name),
                row(list(), 0, R.id.tv_prayer_by_name).matches("-Anonymous, Posted \\d\\d \\w{3} \\d{4}, \\d\\d:\\d\\d [AP]M\\."));
        // The name set on the older request is shown in the same "-name, Posted date." layout.
        assertEquals("-Ann, Posted 01 Jan 2020, 09:30 AM.", row(list(), 1, R.id.tv_prayer_by_name));
    }

    @Test
    public void leftListNoLongerFollowsTheStore() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.loadFragment(new PrayerRequestListFragment());
        idleMainLooper();
        // left keeps the request list's view so it can be checked after another fragment has
        // replaced it.
        ListView left = list();
        main.loadFragment(new MalayalamJapangalListFragment());
        idleMainLooper();
        PrayerRequest request = new PrayerRequest();
        request.setPrayerFor("for peace");
        FirebaseDatabase.getInstance().getReference().child("Prayer").push().setValue(request);
        // A request pushed after the switch must not reach the replaced list's adapter.
        assertEquals(0, left.getAdapter().getCount());
    }

    @Test
    public void emptyPetitionShowsErrorAndKeepsDialogOpen() {
        AlertDialog dialog = openListAndDialog(true);
        // An empty store is reported with this toast before anything is typed.
        assertEquals("No prayer request found.", ShadowToast.getTextOfLatestToast());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        // The dialog must stay open so the error on the field can be seen.
        assertTrue(dialog.isShowing());
        assertEquals("Please enter your prayer request",
                ((EditText) dialog.findViewById(R.id.edittxtPetition)).getError().toString());
        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void offlinePostWarnsAndStoresNothing() {
        AlertDialog dialog = openListAndDialog(false);
        // showedToast checks every toast shown so far. Resetting afterwards makes the next
        // getTextOfLatestToast come only from the post attempt.
        assertTrue(ShadowToast.showedToast("Please check your Internet connection."));
        ((EditText) dialog.findViewById(R.id.edittxtPetition)).setText("for peace");
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleMainLooper();
        assertEquals("Please check your Internet connection.", ShadowToast.getTextOfLatestToast());
        // Posting while offline writes nothing, so the list stays empty.
        assertEquals(0, list().getAdapter().getCount());
    }
}
