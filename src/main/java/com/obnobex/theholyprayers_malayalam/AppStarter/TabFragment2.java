/*
 * Inflates tab_fragment_2 and gives its English and Malayalam labels the Ubuntu regular typeface;
 * no listeners are attached, so both rows only display.
 */
package com.obnobex.theholyprayers_malayalam.AppStarter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnobex.theholyprayers_malayalam.Base.BaseFragment;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;

public class TabFragment2 extends BaseFragment {
	private LinearLayout englishLinearLayout,malayalamLinearLayout;
	private TextView englishTextView,malayalamTextView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_2, container, false);

        englishLinearLayout=view.findViewById(R.id.ll_english);
		
		englishTextView=view.findViewById(R.id.tv_english);
		englishTextView.setTypeface(ManagerTypeface.getTypeface(getActivity(),R.string.typeface_ubuntu_regular));

        // Each view is looked up in the inflated layout rather than the activity, because the
        // layout is not yet part of the activity's hierarchy while onCreateView runs.
        malayalamLinearLayout=view.findViewById(R.id.ll_malayalam);
		
		malayalamTextView=view.findViewById(R.id.tv_malayalam);
		malayalamTextView.setTypeface(ManagerTypeface.getTypeface(getActivity(),R.string.typeface_ubuntu_regular));

        return view;
    }
}
