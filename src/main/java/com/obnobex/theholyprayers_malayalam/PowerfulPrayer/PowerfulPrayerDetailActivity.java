/*
 * Shows the full text of one powerful prayer chosen by index. onCreate loads a banner ad, reads
 * the index from the launching Intent and loads the description and title string arrays as
 * parallel lists. It then styles the two text views, calls setPrayer to fill them and puts the
 * title in the action bar. The index must be valid in both arrays, so the two resources need the
 * same order and enough entries.
 */
package com.obnobex.theholyprayers_malayalam.PowerfulPrayer;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.obnobex.theholyprayers_malayalam.Base.BaseActivity;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;

public class PowerfulPrayerDetailActivity extends BaseActivity {
    private TextView txtvwDesc, txtvwTitle;
    private View view;
    private ListView lstPrayer;
    private int iSelectedIndex;
    private ArrayList<String> prayerDesc;
    private ArrayList<String> prayerTitle;
    private Context context;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayer_in_detail);

        // Look up the AdView as a resource and load a request.
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        mAdView.loadAd(adRequest);

        // The launching Intent must carry extras, and getInt returns 0 when the "SelectedPrayer"
        // key is absent, which shows the first prayer.
        Bundle extras = getIntent().getExtras();
        iSelectedIndex = extras.getInt("SelectedPrayer");
        prayerDesc = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.powerful_prayers_desc)));
        prayerTitle = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.powerful_prayers_lst)));

        txtvwTitle = findViewById(R.id.txtvwPrayerTitle);
        txtvwTitle.setTypeface(ManagerTypeface.getTypeface(context, R.string.typeface_ubuntu_bold));
        txtvwDesc = findViewById(R.id.txtvwPrayer);
        txtvwDesc.setTypeface(ManagerTypeface.getTypeface(context, R.string.typeface_ubuntu_regular));
        // Must run after both lists are loaded and both text views are found, because it reads all
        // four.
        setPrayer();
        if (getSupportActionBar() != null) {
            // The action bar keeps its default title unless the selected title passes the
            // isNotEmpty check.
            if (Utils.isNotEmpty(prayerTitle.get(iSelectedIndex))) {
                getSupportActionBar().setTitle(prayerTitle.get(iSelectedIndex));
            }
        }
    }

    void setPrayer() {
        txtvwDesc.setText("" + prayerDesc.get(iSelectedIndex));
        txtvwTitle.setText("" + prayerTitle.get(iSelectedIndex));
        // The title view is filled and then hidden, so the title is seen only in the action bar.
        txtvwTitle.setVisibility(View.GONE);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
