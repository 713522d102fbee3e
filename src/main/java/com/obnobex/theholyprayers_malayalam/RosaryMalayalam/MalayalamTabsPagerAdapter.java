package com.obnobex.theholyprayers_malayalam.RosaryMalayalam;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obnobex.theholyprayers_malayalam.AppUtils.CommontFragment;
import com.obnobex.theholyprayers_malayalam.R;

/**
 * The three rosary pages, in tab order: opening prayers, mysteries, closing prayers.
 */
public class MalayalamTabsPagerAdapter extends FragmentStatePagerAdapter {

    public MalayalamTabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        // Indices 0 to 2 must match the tab order and getCount.
        switch (index) {
            case 0:
                return new MalayalamRosaryStartFragment();
            case 1:
                // The mysteries text is read by the fragment itself, since no context is at hand
                // here.
                CommontFragment mysteriesFragment = new CommontFragment();
                Bundle bundle = new Bundle();
                // Only the resource id is passed. CommontFragment resolves it with getString when
                // its view is built.
                bundle.putInt(CommontFragment.PAGE_CONTENT_RES, R.string.rosary_mysteries);
                mysteriesFragment.setArguments(bundle);
                return mysteriesFragment;
            // Covers index 2, the last page, because getCount limits the index to 0 to 2.
            default:
                return new MalayalamRosaryEndFragment();
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of pages getItem builds.
        return 3;
    }
}
