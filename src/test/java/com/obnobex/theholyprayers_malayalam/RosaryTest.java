/*
 * Checks the rosary screen that MainActivity shows at launch: its three tabs and pages, that the
 * tabs and the pager stay in step, and the toolbar language toggle, which swaps the page text
 * between two string sets and stores the choice in "MyPref". JUnit creates a new instance for each
 * test method, so every test gets its own activity, built in the field initializer. Because find
 * runs in the constructor, tabs and pager are already set before any test body runs.
 */
package com.obnobex.theholyprayers_malayalam;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obnobex.theholyprayers_malayalam.AppUtils.CommontFragment;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.RosaryMalayalam.MalayalamRosaryEndFragment;
import com.obnobex.theholyprayers_malayalam.RosaryMalayalam.MalayalamRosaryStartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class RosaryTest {
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private TabLayout tabs;
    private ViewPager pager;

    public RosaryTest() {
        find();
    }

    /**
     * Idles the main looper first so that pending fragment work has attached the views. drawer
     * calls find again after switching screens, so the fields always refer to the current views.
     */
    private void find() {
        idleMainLooper();
        tabs = main.findViewById(R.id.tab_layout);
        pager = main.findViewById(R.id.pager);
    }

    private void drawer(int itemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(itemId));
        idleMainLooper(250, TimeUnit.MILLISECONDS);
        find();
    }

    /**
     * instantiateItem returns the adapter's fragment for position i, creating it if needed, so
     * pages other than the current one can be read.
     */
    private Fragment page(int i) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    private String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    /**
     * Html.fromHtml removes the markup from the string resource, so the expected text matches what
     * the TextView displays.
     */
    private String html(int res) {
        return android.text.Html.fromHtml(main.getString(res)).toString();
    }

    @Test
    public void drawerItem1ShowsThreeTabsAndPages() {
        // The expected tab titles are written as escaped Unicode literals rather than read from
        // resources.
        assertEquals("\u0d2a\u0d4d\u0d30\u0d3e\u0d30\u0d02\u0d2d \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28",
                tabs.getTabAt(0).getText());
        assertEquals("\u0d26\u0d3f\u0d35\u0d4d\u0d2f\u0d30\u0d39\u0d38\u0d4d\u0d2f\u0d19\u0d4d\u0d19\u0d7e",
                tabs.getTabAt(1).getText());
        assertEquals("\u0d38\u0d2e\u0d7c\u0d2a\u0d4d\u0d2a\u0d23\u0d02", tabs.getTabAt(2).getText());
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(page(0) instanceof MalayalamRosaryStartFragment);
        // The middle page is a generic CommontFragment filled with the rosary_mysteries text.
        assertTrue(page(1) instanceof CommontFragment);
        assertEquals(main.getString(R.string.rosary_mysteries), text(page(1), R.id.txtvwPrayer));
        assertTrue(page(2) instanceof MalayalamRosaryEndFragment);
        assertEquals(html(R.string.japamala_start_data_one), text(page(0), R.id.japamala_start_section_one));
    }

    @Test
    public void tabsAndPagerStayInStep() {
        // Selecting a tab must move the pager, and moving the pager must select the matching tab.
        tabs.getTabAt(2).select();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    /**
     * Triggers the toolbar's language item as a tap would. It idles before, so the menu exists,
     * and after, so the pages have updated, then returns the item so its icon can be checked.
     */
    private MenuItem flip() {
        idleMainLooper();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_english, 0);
        idleMainLooper();
        return menu.findItem(R.id.menu_english);
    }

    private void assertIconAndFlag(MenuItem item, boolean english) {
        // The choice is stored as "isEnglishSel", which is read as false when absent. The selected
        // icon must match the stored flag.
        assertEquals(english, main.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
                .getBoolean("isEnglishSel", false));
        assertEquals(english ? R.drawable.ic_translator_sel : R.drawable.ic_translator,
                shadowOf(item.getIcon()).getCreatedFromResId());
    }

    @Test
    public void languageFlipsBothWaysAndReachesTheOtherPage() {
        // The test first leaves the rosary screen and returns to it from the drawer, so the toggle
        // is tested on a screen that was reopened.
        drawer(R.id.drawer_item_2);
        drawer(R.id.drawer_item_1);
        assertIconAndFlag(flip(), true);
        assertEquals(html(R.string.rosart_start1), text(page(0), R.id.japamala_start_section_one));
        // Moving to the last page checks that the language switch reaches a page other than the
        // current one.
        pager.setCurrentItem(2);
        idleMainLooper();
        assertEquals(html(R.string.conclusion_part1), text(page(2), R.id.textvw1));
        assertIconAndFlag(flip(), false);
        // After switching back, the end page shows the Malayalam strings again.
        assertEquals(html(R.string.japamala_end_data_one), text(page(2), R.id.textvw1));
        assertEquals(html(R.string.japamala_end_data_three), text(page(2), R.id.textvw5));
    }
}
