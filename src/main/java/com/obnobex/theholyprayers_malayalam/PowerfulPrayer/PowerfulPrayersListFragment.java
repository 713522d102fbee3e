/*
 * Lists the powerful prayer titles and opens PowerfulPrayerDetailActivity for the tapped row.
 * onCreateView inflates the layout and calls initialiseView, which loads a banner ad, reads the
 * title array and binds CustomAdapter and the click listener. A screen view is reported to
 * analytics afterwards. The adapter reads the same R.array.powerful_prayers_lst as the detail
 * screen, so a row position is also a valid index there.
 */
package com.obnobex.theholyprayers_malayalam.PowerfulPrayer;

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

public class PowerfulPrayersListFragment extends BaseFragment {
    private ListView lstPrayer;
    private View view;
    private Context context;
    private ArrayList<String> prayerList;
    private CustomAdapter customAdapter;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field because initialiseView finds its children through it,
        // so it must be assigned before that call.
        view = inflater.inflate(R.layout.list_layout, null);
        initialiseView();
        sendAnalyticsScreenView("Saint Prayers List");
        return view;
    }

    void initialiseView() {
        // Look up the AdView as a resource and load a request.
        mAdView = view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        lstPrayer = view.findViewById(R.id.lstvwItems);
        prayerList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.powerful_prayers_lst)));
        customAdapter = new CustomAdapter();
        // prayerList is filled before the adapter is set, because getCount and getView read it
        // directly.
        lstPrayer.setAdapter(customAdapter);
        lstPrayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), PowerfulPrayerDetailActivity.class);
                // The row position goes under "SelectedPrayer", the key the detail activity reads,
                // so tapping the third row sends 2.
                i.putExtra("SelectedPrayer", position);
                startActivity(i);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The inflater field is taken from getActivity() when the adapter is built, so the adapter
     * must be created while the fragment is attached to an activity.
     */
    class CustomAdapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return prayerList.size();
        }

        @Override
        public View getView(int index, View oldViews, ViewGroup parent) {
            View newViews = null;
            ViewHolder viewHolder;
            // A null oldViews means no row can be recycled, so a new row is inflated, styled and
            // tagged with its ViewHolder. Otherwise the recycled row's holder is read back and
            // only its text changes. For example, row 0 scrolled off screen may be reused to show
            // item 12.
            if (oldViews == null) {
                viewHolder = new ViewHolder();
                newViews = inflater.inflate(R.layout.list_item, null);
                viewHolder.txtvwPrayerName = newViews.findViewById(R.id.tv_share_contact_name);
                viewHolder.txtvwPrayerName.setTypeface(ManagerTypeface.getTypeface(context, R.string.typeface_ubuntu_regular));
                viewHolder.txtvwPrayerName.setText("" + prayerList.get(index));
                newViews.setTag(viewHolder);
            } else {
                newViews = oldViews;
                ((ViewHolder)newViews.getTag()).txtvwPrayerName.setText("" +prayerList.get(index));
            }

            return newViews;
        }

        @Override
        public Object getItem(int position) {
            return prayerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        public class ViewHolder {
            TextView txtvwPrayerName;

        }
    }
}
