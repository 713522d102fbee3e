/*
 * Builds a three-tab screen in which a ViewPager and a TabLayout stay in step. It inflates
 * `fragment_rosary`, adds one tab per entry of `rosaryscreen_title`, and gives the pager a
 * `MalayalamTabsPagerAdapter` that runs on this fragment's child fragment manager. Two listeners
 * link the widgets both ways. A swipe to a page selects the tab at the same position, and a tap on
 * a tab moves the pager to that tab's position. The tab index is always used directly as the page
 * index.
 */
package com.obnobex.theholyprayers_malayalam.RosaryMalayalam;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obnobex.theholyprayers_malayalam.Base.BaseFragment;
import com.obnobex.theholyprayers_malayalam.R;

public class MalayalamFiftyThreeJapamalaFragment extends BaseFragment {

    private ViewPager viewPager;

    private MalayalamTabsPagerAdapter mAdapter;

    private ActionBar actionBar;

    /**
     * The titles are added in array order, so index 0 becomes the first tab. Because tab positions
     * are passed straight to the pager, this order decides which page each tab opens.
     */
    private String[] rosaryscreen_title = {"\u0d2a\u0d4d\u0d30\u0d3e\u0d30\u0d02\u0d2d \u0d2a\u0d4d\u0d30\u0d3e\u0d7c\u0d24\u0d4d\u0d25\u0d28",
            "\u0d26\u0d3f\u0d35\u0d4d\u0d2f\u0d30\u0d39\u0d38\u0d4d\u0d2f\u0d19\u0d4d\u0d19\u0d7e",
            "\u0d38\u0d2e\u0d7c\u0d2a\u0d4d\u0d2a\u0d23\u0d02"};

    View view;

    TabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_rosary, null);
        viewPager = view.findViewById(R.id.pager);
        setHasOptionsMenu(true);

        tabLayout = view.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("" + rosaryscreen_title[0]));
        tabLayout.addTab(tabLayout.newTab().setText("" + rosaryscreen_title[1]));
        tabLayout.addTab(tabLayout.newTab().setText("" + rosaryscreen_title[2]));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Initialization
        mAdapter = new MalayalamTabsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);

        // ViewPager keeps this many pages alive on each side of the current one. From page 0,
        // pages 1 and 2 stay created, and from page 2, pages 0 and 1 do.
        viewPager.setOffscreenPageLimit(2); //Make sure all the fragments are in memory
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires `onTabSelected`, which asks the pager for the page it
                // already shows. ViewPager returns early for the current item, so this round trip
                // does not loop.
                tabLayout.getTabAt(position).select();
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tap on tab 2, for example, moves the pager to page 2, and `onPageSelected`
                // then reselects that same tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        return view;
    }


}
