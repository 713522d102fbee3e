/*
 * Starts the app as a first-time user would: it starts ContentServer, shows the splash screen,
 * taps the Malayalam choice, and launches MainActivity with the intent the splash screen started.
 * It then prints the toolbar title, the drawer items, the tabs and the current page's text to
 * standard output. It has no assertions and fails only if a step throws.
 */
package com.obnobex.theholyprayers_malayalam;

import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.obnobex.theholyprayers_malayalam.AppStarter.SpalshScreenActivity;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.server.ContentServer;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/**
 * Starts the app as a first-time user would and prints the main screen:
 * {@code mvn -B test -Dtest=StartApp}. Kept out of the plain test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        ContentServer.start();
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        splash.findViewById(R.id.ll_malayalam).performClick();
        // Under Robolectric, the tap records the started intent instead of launching an activity.
        // Building MainActivity from that intent passes on whatever extras the splash screen set.
        Intent next = shadowOf(splash).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        // Idles the main looper so that posted work, such as fragment setup, runs before the views
        // are read.
        idleMainLooper();
        MainActivity activity = main.get();

        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        for (int i = 0; i < drawer.size(); i++) {
            System.out.println("Drawer " + (i + 1) + ": " + drawer.getItem(i).getTitle());
        }
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab " + (i + 1) + ": " + tabs.getTabAt(i).getText());
        }
        ViewPager pager = activity.findViewById(R.id.pager);
        // The page number is printed 1-based. The text comes from japamala_start_section_one, so
        // this line expects the rosary start page to be shown.
        System.out.println("Page " + (pager.getCurrentItem() + 1) + ": "
                + ((TextView) activity.findViewById(R.id.japamala_start_section_one)).getText());
    }
}
