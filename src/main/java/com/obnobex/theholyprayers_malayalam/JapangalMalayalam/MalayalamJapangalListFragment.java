/*
 * Shows a list of prayer titles from a string-array resource, with a banner ad. Tapping a row
 * opens CommonActivity with that title and its prayer text. Titles and texts come from two
 * separate string arrays that are matched by index, so row n takes entry n from each array.
 */
package com.obnobex.theholyprayers_malayalam.JapangalMalayalam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnobex.theholyprayers_malayalam.AppUtils.CommonActivity;
import com.obnobex.theholyprayers_malayalam.Base.BaseFragment;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;

import java.util.ArrayList;
import java.util.Arrays;

public class MalayalamJapangalListFragment extends BaseFragment {
	private ArrayList<String> prayerTitleList;
	private ArrayList<String> prayerContentList;
	private Context context;
	private ListView lstPrayer;
	private CustomAdapter customAdapter;
	private AdView mAdView;
	private View view;

	public MalayalamJapangalListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.list_layout, null);
		// initialiseView reads the view field, so it must run after the inflate above has assigned
		// it.
		initialiseView();
		sendAnalyticsScreenView("MalayalamJapangal");
		return view;
	}

	void initialiseView() {
		mAdView = view.findViewById(R.id.ad_view);
		AdRequest adRequest = new AdRequest.Builder()
	    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
	    .build();
		mAdView.loadAd(adRequest);
		lstPrayer = view.findViewById(R.id.lstvwItems);
		// Entry i here must line up with entry i of the content list, and the content array needs
		// at least as many entries as this one, or tapping a later row throws
		// IndexOutOfBoundsException.
		prayerTitleList = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(
						R.array.malayalam_japangal_lst)));
		prayerContentList = new ArrayList<String>(
				Arrays.asList(getResources().getStringArray(
						R.array.malayalam_japangal_prayer_lst)));

		customAdapter = new CustomAdapter();
		lstPrayer.setAdapter(customAdapter);
		lstPrayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				// Both extras are read at the same position, so the opened screen gets the tapped
				// row's title together with its matching text.
				Intent intent = new Intent(getActivity(), CommonActivity.class);
				intent.putExtra(HAConstant.ACTIONBAR_TITLE,
						prayerTitleList.get(position));
				intent.putExtra(HAConstant.PAGE_CONTENT,
						prayerContentList.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	class CustomAdapter extends BaseAdapter {
		LayoutInflater inflater;

		/**
		 * getActivity() is only usable while the fragment is attached, as it is inside
		 * onCreateView, where this adapter is built.
		 */
		CustomAdapter() {
			inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return prayerTitleList.size();
		}

		@Override
		public Object getItem(int position) {
			return prayerTitleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids because the lists never change after they are loaded.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and its TextView cached in the tag only when no recycled view is
			// offered. A recycled row reuses the cached TextView, so the text must be set in both
			// branches or stale titles would appear.
			View itemView = convertView;
			ViewHolder holder;
			if (itemView == null) {
				holder = new ViewHolder();
				itemView = inflater.inflate(R.layout.list_item, null);
				holder.txtvwPrayerName = itemView
						.findViewById(R.id.tv_share_contact_name);
				holder.txtvwPrayerName.setText(""
						+ prayerTitleList.get(position));
				itemView.setTag(holder);

			} else {
				holder = (ViewHolder) itemView.getTag();
				holder.txtvwPrayerName
						.setText("" + prayerTitleList.get(position));
			}

			return itemView;
		}

		public class ViewHolder {
			TextView txtvwPrayerName;
		}
	}
}
