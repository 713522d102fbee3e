/*
 * Shows one Holy Mary prayer, chosen by the index in the "SelectedPrayer" extra. The title and
 * body are read at that index from two parallel string arrays. The title is shown in the action
 * bar, while the title view in the layout is filled but hidden. A banner ad is requested once when
 * the screen is created.
 */
package com.obnobex.theholyprayers_malayalam.Holymary;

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

/**
 * Prayer Details
 */
public class HolymaryPrayerDetailActivity extends BaseActivity {
    private View view;
    private Context context;
    private TextView txtvwDesc;
    private TextView txtvwTitle;
    private ArrayList<String> prayerDesc;
    private ArrayList<String> prayerTitle;
    private int iSelectedIndex;
    private ListView lstPrayer;
    private AdView mAdView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prayer_in_detail);
        // Ads
        mAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mAdView.loadAd(adRequest);

        // The activity must be started with extras; getInt returns 0 when the key is missing. The
        // index must be within both arrays below.
        iSelectedIndex = getIntent().getExtras().getInt("SelectedPrayer");
        // Parallel arrays: entry i of the descriptions belongs to entry i of the titles, the same
        // list the list screen shows.
        prayerDesc = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.holy_mary_prayers_desc)));
        prayerTitle = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.holy_mary_prayers_lst)));
        txtvwTitle = findViewById(R.id.txtvwPrayerTitle);
        txtvwTitle.setTypeface(ManagerTypeface.getTypeface(context, R.string.typeface_ubuntu_bold));
        txtvwDesc = findViewById(R.id.txtvwPrayer);
        txtvwDesc.setTypeface(ManagerTypeface.getTypeface(context, R.string.typeface_ubuntu_regular));
        // Needs iSelectedIndex, both arrays and both text views, all set above.
        setPrayer();
        // The title is used only when an action bar exists and the title is not empty.
        if (getSupportActionBar() != null && Utils.isNotEmpty(prayerTitle.get(iSelectedIndex))) {
            getSupportActionBar().setTitle(prayerTitle.get(iSelectedIndex));
        }
    }

    void setPrayer(){
        txtvwDesc.setText(""+prayerDesc.get(iSelectedIndex));
        txtvwTitle.setText(""+prayerTitle.get(iSelectedIndex));
        // The title view keeps its text but is hidden; the visible title is the one in the action
        // bar.
        txtvwTitle.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
