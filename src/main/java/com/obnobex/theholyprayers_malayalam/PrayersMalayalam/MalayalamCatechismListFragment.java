/*
 * Lists Malayalam catechism titles and opens CommonActivity with the title and text of the tapped
 * entry. onCreateView inflates the layout and calls initialiseView, which loads a banner ad, reads
 * a title array and a content array, and binds CustomAdapter and the click listener. A screen view
 * is reported afterwards. The two arrays are parallel: position i selects title i and content i,
 * so the content array needs at least as many entries as the title array.
 */
package com.obnobex.theholyprayers_malayalam.PrayersMalayalam;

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

public class MalayalamCatechismListFragment extends BaseFragment {
    private ListView lstPrayer;
    private View view;
    private ArrayList<String> prayerTitleList, prayerContentList;
    private CustomAdapter customAdapter;
    private Context context;
    private AdView mAdView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before initialiseView runs, because the ad view and the list are looked up
        // through it.
        view = inflater.inflate(R.layout.list_layout, null);
        initialiseView();
        sendAnalyticsScreenView("Malayalam Catechism List");
        return view;
    }

    void initialiseView() {
        // Look up the AdView as a resource and load a request.
        mAdView = view.findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        lstPrayer = view.findViewById(R.id.lstvwItems);
        prayerTitleList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.malayalam_catechism_lst)));
        prayerContentList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.malayalam_catechism_prayer_lst)));
        // Both lists are filled before the adapter is set, because its getCount and getView read
        // prayerTitleList.
        customAdapter = new CustomAdapter();
        lstPrayer.setAdapter(customAdapter);
        lstPrayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), CommonActivity.class);
                // Title and content for the same position travel as extras under the HAConstant
                // keys, so the text itself is handed over rather than an index.
                i.putExtra(HAConstant.ACTIONBAR_TITLE, prayerTitleList.get(position));
                i.putExtra(HAConstant.PAGE_CONTENT, prayerContentList.get(position));
                startActivity(i);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    class CustomAdapter extends BaseAdapter {
        /**
         * Built together with the adapter from getActivity(), so the adapter must be created while
         * the fragment is attached.
         */
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            // The row count follows the title list alone, so any extra entries in the content
            // array are never reached.
            return prayerTitleList.size();
        }

        @Override
        public View getView(int index, View oldViews, ViewGroup parent) {
            View newViews = null;
            ViewHolder viewHolder;
            // Rows are recycled through the ViewHolder tag: only a null oldViews inflates a new
            // row, and a reused row keeps its holder and just gets the title for the new index.
            if (oldViews == null) {
                viewHolder = new ViewHolder();
                newViews = inflater.inflate(R.layout.list_item, null);
                viewHolder.txtvwPrayerName = newViews.findViewById(R.id.tv_share_contact_name);
                viewHolder.txtvwPrayerName.setText("" + prayerTitleList.get(index));
                newViews.setTag(viewHolder);
            } else {
                newViews = oldViews;
                ((ViewHolder)newViews.getTag()).txtvwPrayerName.setText("" +prayerTitleList.get(index));
            }

            return newViews;
        }

        @Override
        public Object getItem(int position) {
            return prayerTitleList.get(position);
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
