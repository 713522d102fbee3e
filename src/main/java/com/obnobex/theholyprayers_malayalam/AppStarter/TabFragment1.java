/*
 * Inflates tab_fragment_1 and sets the Ubuntu regular typeface on its English label; it keeps only
 * the two view references and attaches no listeners.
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

public class TabFragment1 extends BaseFragment {
	private LinearLayout englishLinearLayout;
	private TextView englishTextView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_1, container, false);

        englishLinearLayout=view.findViewById(R.id.ll_english);
		
		englishTextView=view.findViewById(R.id.tv_english);
		// getActivity serves as the context for the typeface lookup; it is available here because
		// onCreateView runs while the fragment is attached.
		englishTextView.setTypeface(ManagerTypeface.getTypeface(getActivity(),R.string.typeface_ubuntu_regular));



        return view;
    }
}
