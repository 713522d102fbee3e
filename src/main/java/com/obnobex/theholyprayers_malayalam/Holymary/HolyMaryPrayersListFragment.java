/*
 * Lists prayer names from the holy_mary_prayers_lst string array and opens
 * HolymaryPrayerDetailActivity for the tapped row. The row's position is sent as the
 * "SelectedPrayer" extra. That position is the only link between the two screens, so the list
 * array and the detail arrays must stay in the same order. A banner ad in the layout is requested
 * once, while the view is set up.
 */
package com.obnobex.theholyprayers_malayalam.Holymary;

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
import com.obnobex.theholyprayers_malayalam.Base.BaseFragment;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * List of Prayers
 */
public class HolyMaryPrayersListFragment extends BaseFragment {
    private CustomAdapter customAdapter;
    private ListView lstPrayer;
    private ArrayList<String> prayerList;
    private View view;
    private Context context;
    private AdView mAdView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.holy_mary_list_layout, null);
        initialiseView();
        return view;
    }

    void initialiseView(){

        // Ads
        mAdView = view.findViewById(R.id.ad_view);
        // One device id is registered as a test device before the request is built; loadAd sends
        // it.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);

        lstPrayer = view.findViewById(R.id.lstvwItems);
        // The adapter reads prayerList directly, so the list must be filled before setAdapter.
        prayerList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.holy_mary_prayers_lst)));
        customAdapter = new CustomAdapter();
        lstPrayer.setAdapter(customAdapter);
        lstPrayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HolymaryPrayerDetailActivity.class);
                // The detail screen uses this position as an index into arrays in the same order
                // as this list.
                intent.putExtra("SelectedPrayer",position);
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
        public CustomAdapter(){
            // The inflater comes from the activity, so the adapter must be created while the
            // fragment is attached, as it is in initialiseView.
            inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return prayerList.size();
        }

        @Override
        public Object getItem(int position) {
            return prayerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, matching the index in prayerList.
            return position;
        }
        public class ViewHolder {
            TextView txtvwPrayerName;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and gets a ViewHolder in its tag only when no recycled view is
            // passed in. Recycled rows reuse that holder and only change the text, so each
            // inflated row has its typeface set once.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.list_item, null);
                holder.txtvwPrayerName = convertView.findViewById(R.id.tv_share_contact_name);
                holder.txtvwPrayerName.setTypeface(ManagerTypeface.getTypeface(context, R.string.typeface_ubuntu_regular));
                holder.txtvwPrayerName.setText("" + prayerList.get(position));
                convertView.setTag(holder);
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                holder.txtvwPrayerName.setText("" + prayerList.get(position));
            }
            return convertView;
        }

    }
}
