/*
 * Opens the prayer pager at the page chosen in the list. It reads the "SelectedPrayer" index from
 * the launching intent, loads the titles and texts from string-array resources, passes both to
 * CustomPagerAdapter, and then jumps to that index.
 */
package com.obnobex.theholyprayers_malayalam.view_pager;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.obnobex.theholyprayers_malayalam.R;

import java.util.ArrayList;
import java.util.Arrays;

public class NovenaDetailActivity extends AppCompatActivity {

    private ViewPager vwPager;

    private ArrayList<String> novenaLst;
    private ArrayList<String> novenaDetail;
    private int iSelectedIndex = 0;
    private TextToSpeech textToSpeech;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewpager);
        // getExtras must be non-null, so the activity expects to be started with extras, as the
        // list fragment does. If the key is missing, getInt yields 0, which is the cover page.
        iSelectedIndex = getIntent().getExtras().getInt("SelectedPrayer");

        novenaDetail = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.wayOfTheCross_Details)));
        novenaLst = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.wayOfTheCross_Lst)));

        ViewPager pager = findViewById(R.id.viewpager);
        CustomPagerAdapter adapter = new CustomPagerAdapter(this, novenaLst, novenaDetail);
        pager.setAdapter(adapter);
        pager.setCurrentItem(iSelectedIndex);

    }

}
