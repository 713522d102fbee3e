/*
 * Robolectric tests that reach the app's prayer lists through MainActivity and check that each
 * list matches its string-array resource. Each list is reached either by picking a
 * navigation-drawer item (drawer) or by loading a fragment directly (host). tapLast then checks
 * every row title, taps the last row and builds the activity that tap started from the recorded
 * intent. assertPage checks that the new screen shows the last title and last content entry. The
 * final test builds the way-of-the-cross pager directly and checks the picture and text on each of
 * its 17 pages.
 */
package com.obnobex.theholyprayers_malayalam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.obnobex.theholyprayers_malayalam.AppUtils.CommonActivity;
import com.obnobex.theholyprayers_malayalam.Holymary.HolyMaryPrayersListFragment;
import com.obnobex.theholyprayers_malayalam.Holymary.HolymaryPrayerDetailActivity;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.PowerfulPrayer.PowerfulPrayerDetailActivity;
import com.obnobex.theholyprayers_malayalam.PowerfulPrayer.PowerfulPrayersListFragment;
import com.obnobex.theholyprayers_malayalam.PrayersMalayalam.MalayalamCatechismListFragment;
import com.obnobex.theholyprayers_malayalam.view_pager.NovenaDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class ContentListsTest {
    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * freshly set-up MainActivity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    /**
     * Calls the listener directly instead of clicking the drawer. It then moves the paused main
     * looper forward by 250 ms so that tasks posted with a delay of up to that much run before the
     * list is looked up.
     */
    private ListView drawer(int itemId) {
        NavigationView nav = main.findViewById(R.id.navigation);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idleMainLooper(250, TimeUnit.MILLISECONDS);
        // Every list screen uses the same lstvwItems id, so this returns the list of whichever
        // fragment is now showing.
        return main.findViewById(R.id.lstvwItems);
    }

    private ListView host(Fragment f) {
        // A plain idle, with no clock advance, is enough here because the fragment is loaded
        // directly and nothing posted has a delay to wait out.
        main.loadFragment(f);
        idleMainLooper();
        return main.findViewById(R.id.lstvwItems);
    }

    /** Checks every row shows its title, taps the last row and opens the screen it starts. */
    private <T extends Activity> T tapLast(ListView list, int titles, Class<T> screen) {
        String[] t = main.getResources().getStringArray(titles);
        // The adapter must hold exactly one row per array entry; an extra or missing row fails
        // here before any title is compared.
        assertEquals(t.length, list.getAdapter().getCount());
        for (int i = 0; i < t.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position, so no
            // recycled view can hide a wrong title.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(t[i], ((TextView) row.findViewById(R.id.tv_share_contact_name)).getText().toString());
        }
        // The last row is tapped. For a five-entry array, n is 4 and is passed as both the
        // position and the row id.
        int n = t.length - 1;
        list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        // The shadow records the intent instead of launching the screen. getNextStartedActivity
        // removes it from that record, so each tap's intent is read only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built with the captured intent so that it receives whatever extras the tap
        // put on it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Compares against the last entries of both arrays because tapLast always opens the last row.
     * The separate title view inside the page must be hidden, since the action bar carries the
     * title.
     */
    private void assertPage(AppCompatActivity a, int titles, int contents) {
        String[] t = a.getResources().getStringArray(titles);
        String[] c = a.getResources().getStringArray(contents);
        assertEquals(t[t.length - 1], a.getSupportActionBar().getTitle().toString());
        assertEquals(c[c.length - 1], ((TextView) a.findViewById(R.id.txtvwPrayer)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.txtvwPrayerTitle).getVisibility());
    }

    @Test
    public void drawerListsOpenTheirTextInCommonActivity() {
        // Each row holds a drawer item id, its titles array and the matching contents array, in
        // that order.
        int[][] lists = {{R.id.drawer_item_2, R.array.malayalam_japangal_lst, R.array.malayalam_japangal_prayer_lst},
                {R.id.drawer_item_4, R.array.malayalam_prayers_lst, R.array.malayalam_prayers_content_lst},
                {R.id.drawer_item_6, R.array.malayalam_novena_lst, R.array.malayalam_novena_content_lst}};
        for (int[] l : lists) {
            assertPage(tapLast(drawer(l[0]), l[1], CommonActivity.class), l[1], l[2]);
        }
    }

    @Test
    public void keptListsOpenTheirDetailScreens() {
        // These three lists are loaded as fragments rather than through the drawer. The first two
        // open their own detail screens and the third opens CommonActivity.
        assertPage(tapLast(host(new HolyMaryPrayersListFragment()), R.array.holy_mary_prayers_lst,
                HolymaryPrayerDetailActivity.class), R.array.holy_mary_prayers_lst, R.array.holy_mary_prayers_desc);
        assertPage(tapLast(host(new PowerfulPrayersListFragment()), R.array.powerful_prayers_lst,
                PowerfulPrayerDetailActivity.class), R.array.powerful_prayers_lst, R.array.powerful_prayers_desc);
        assertPage(tapLast(host(new MalayalamCatechismListFragment()), R.array.malayalam_catechism_lst,
                CommonActivity.class), R.array.malayalam_catechism_lst, R.array.malayalam_catechism_prayer_lst);
    }

    @Test
    public void wayOfTheCrossOpensAtTappedPage() {
        ListView list = drawer(R.id.drawer_item_7);
        NovenaDetailActivity detail = tapLast(list, R.array.wayOfTheCross_Lst, NovenaDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // The pager must open on the page of the row that was tapped rather than on page 0.
        assertEquals(16, pager.getCurrentItem());
    }

    @Test
    public void stationPicturesOnPagesThreeToSixteen() {
        // The SelectedPrayer extra of 0 starts the pager at its first page.
        NovenaDetailActivity detail = Robolectric.buildActivity(NovenaDetailActivity.class,
                new Intent().putExtra("SelectedPrayer", 0)).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager);
        for (int p = 0; p < 17; p++) {
            // instantiateItem builds each page view straight from the adapter, so pages can be
            // checked without swiping.
            View page = (View) pager.getAdapter().instantiateItem(pager, p);
            ImageView img = page.findViewById(R.id.imgvwNovena);
            int body = page.findViewById(R.id.txtvwPrayer).getVisibility();
            if (p == 0) {
                assertEquals(R.drawable.wayofthecross, shadowOf(img.getDrawable()).getCreatedFromResId());
                assertEquals(View.VISIBLE, page.findViewById(R.id.txtvwSwipe).getVisibility());
                assertEquals(View.GONE, body);
            } else if (p >= 3) {
                // Page p shows the drawable named "station" followed by p - 2. For example, page 3
                // uses station1 and page 16 uses station14. getIdentifier returns 0 when no such
                // drawable exists, so the assertion then fails.
                assertEquals(detail.getResources().getIdentifier("station" + (p - 2), "drawable",
                        detail.getPackageName()), shadowOf(img.getDrawable()).getCreatedFromResId());
                assertEquals(View.VISIBLE, body);
            } else {
                // Pages 1 and 2 show no picture at all.
                assertEquals(View.GONE, img.getVisibility());
            }
        }
    }
}
