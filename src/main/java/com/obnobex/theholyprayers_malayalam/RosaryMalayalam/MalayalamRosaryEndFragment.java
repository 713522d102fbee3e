/*
 * Shows the closing prayers in five TextViews, filled with either English or Malayalam string
 * resources. The language is chosen by the boolean `isEnglishSel` in the private SharedPreferences
 * file `MyPref`, and it defaults to false, which gives the Malayalam set. The options menu adds a
 * toggle item whose icon mirrors that flag. Tapping the item flips the flag, swaps the icon and
 * refills the texts. The texts are filled when the view is created only if the page is
 * user-visible; otherwise they are filled when `setUserVisibleHint` reports it visible while
 * resumed. `MalayalamRosaryStartFragment` reads and writes the same key, so a toggle on one page
 * is picked up by the other the next time it becomes visible.
 */
package com.obnobex.theholyprayers_malayalam.RosaryMalayalam;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obnobex.theholyprayers_malayalam.R;

/**
 * Fragment showing the closing prayers of the Malayalam rosary
 */
public class MalayalamRosaryEndFragment extends Fragment {
    private Context context;
    private TextView headerOneTextView;
    private TextView headerTwoTitleTextView;
    private TextView headerTwoTextView;
    private TextView headerThreeTitleTextView;
    private TextView headerThreeTextView;
    private TextView headerOneTitleTextView;
    private TextView headerFourTitleTextView;
    private TextView headerFourTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.malayalam_fragment_rosary_conclude, null);
        setHasOptionsMenu(true);

        // `initialiseViews` writes to exactly these five views, so they must be looked up before
        // the visibility check below can call it.
        headerOneTextView = view.findViewById(R.id.textvw1);
        headerTwoTitleTextView = view.findViewById(R.id.textvw2);
        headerTwoTextView = view.findViewById(R.id.textvw3);
        headerThreeTitleTextView = view.findViewById(R.id.textvw4);
        headerThreeTextView = view.findViewById(R.id.textvw5);
        // The user-visible hint is true only for the page the pager is showing. An offscreen page
        // skips this step and gets its text through `setUserVisibleHint` later.
        if (getUserVisibleHint())
            initialiseViews();
        return view;
    }

    /**
     * The flag is read from preferences on every call rather than cached, so each refresh reflects
     * the latest toggle from either fragment. `Html.fromHtml` turns the markup in the string
     * resources into styled text.
     */
    private void initialiseViews() {
        SharedPreferences sPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Boolean isEnglishSel = sPref.getBoolean("isEnglishSel", false);
        if (isEnglishSel) {
            headerOneTextView.setText(Html.fromHtml(getString(R.string.conclusion_part1)));
            headerTwoTitleTextView.setText(Html.fromHtml(getString(R.string.conclusion_part2)));
            headerTwoTextView.setText(Html.fromHtml(getString(R.string.conclusion_part3)));
            headerThreeTitleTextView.setText(Html.fromHtml(getString(R.string.conclusion_part4)));
            headerThreeTextView.setText(Html.fromHtml(getString(R.string.conclusion_part5)));
        } else {
            headerOneTextView.setText(Html.fromHtml(getString(R.string.japamala_end_data_one)));
            headerTwoTitleTextView.setText(Html.fromHtml(getString(R.string.japamala_end_title_two)));
            headerTwoTextView.setText(Html.fromHtml(getString(R.string.japamala_end_data_two)));
            headerThreeTitleTextView.setText(Html.fromHtml(getString(R.string.japamala_end_title_three)));
            headerThreeTextView.setText(Html.fromHtml(getString(R.string.japamala_end_data_three)));
        }
    }

    /**
     * The toggle item is inflated through the activity's menu inflater. Its icon starts as
     * `ic_translator_sel` when English is stored and as `ic_translator` otherwise, matching the
     * text shown.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        getActivity().getMenuInflater().inflate(R.menu.menu_english, menu);

        SharedPreferences sPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Boolean isEnglishSel = sPref.getBoolean("isEnglishSel", false);
        if (isEnglishSel) {
            Drawable drawable = ContextCompat.getDrawable(
                    getActivity().getApplicationContext(),
                    R.drawable.ic_translator_sel);
            menu.findItem(R.id.menu_english).setIcon(drawable);
        } else {
            Drawable drawable = ContextCompat.getDrawable(
                    getActivity().getApplicationContext(),
                    R.drawable.ic_translator);
            menu.findItem(R.id.menu_english).setIcon(drawable);
        }
    }

    /**
     * Worked case: the stored flag is false, so the icon becomes `ic_translator_sel`, true is
     * committed, and `initialiseViews` then reads true and shows `conclusion_part1` to
     * `conclusion_part5`. `commit` stores the value before returning, so that read sees the new
     * value.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_english) {
            SharedPreferences sPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            Boolean isEnglishSel = sPref.getBoolean("isEnglishSel", false);
            if (isEnglishSel) {
                item.setIcon(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_translator));
                SharedPreferences.Editor spEditor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                spEditor.putBoolean("isEnglishSel", false);
                spEditor.commit();
            } else {
                item.setIcon(ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.ic_translator_sel));
                SharedPreferences.Editor spEditor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                spEditor.putBoolean("isEnglishSel", true);
                spEditor.commit();
            }
            initialiseViews();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // `isResumed` is true only after `onCreateView` has run, which guarantees the TextView
        // fields are set before `initialiseViews` uses them.
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isResumed()) {
            // Refresh the texts when an already resumed fragment becomes visible
            initialiseViews();
        }
    }

}
