package com.obnobex.theholyprayers_malayalam;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.obnobex.theholyprayers_malayalam.AppStarter.SpalshScreenActivity;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.RosaryMalayalam.MalayalamFiftyThreeJapamalaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchReachesRosaryScreenWithThreeTabs() {
        SpalshScreenActivity splash = Robolectric.setupActivity(SpalshScreenActivity.class);
        splash.findViewById(R.id.ll_malayalam).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content)
                instanceof MalayalamFiftyThreeJapamalaFragment);
        assertEquals(3, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabCount());
    }
}
