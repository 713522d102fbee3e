/*
 * Inflates tab_fragment_3 and styles both language labels with the Ubuntu regular typeface. Only
 * the English row acts: tapping it opens MainActivity and closes the hosting activity.
 */
package com.obnobex.theholyprayers_malayalam.AppStarter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnobex.theholyprayers_malayalam.Base.BaseFragment;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;

public class TabFragment3 extends BaseFragment {
	private LinearLayout englishLinearLayout,malayalamLinearLayout;
	private TextView englishTextView,malayalamTextView;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment_3, container, false);

        englishLinearLayout=view.findViewById(R.id.ll_english);
		// Unlike the splash screen's rows, this tap saves no language preference, so MainActivity
		// runs with whatever value is already stored.
		englishLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),MainActivity.class);
				startActivity(intent);
				// finish is called on the host activity, not the fragment, so the whole screen
				// holding this tab closes behind MainActivity.
				getActivity().finish();
			}
		});
		
		englishTextView=view.findViewById(R.id.tv_english);
		englishTextView.setTypeface(ManagerTypeface.getTypeface(getActivity(),R.string.typeface_ubuntu_regular));

        malayalamLinearLayout=view.findViewById(R.id.ll_malayalam);
		
		malayalamTextView=view.findViewById(R.id.tv_malayalam);
		malayalamTextView.setTypeface(ManagerTypeface.getTypeface(getActivity(),R.string.typeface_ubuntu_regular));

        return view;
    }
}
