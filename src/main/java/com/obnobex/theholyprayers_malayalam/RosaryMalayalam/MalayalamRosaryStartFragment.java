/*
 * Shows the opening prayers in four TextViews, switching between English and Malayalam string
 * resources by the `isEnglishSel` flag in the `MyPref` preferences, with Malayalam as the default.
 * The inflated root is kept in a field, and `initializeView` looks up its TextViews again on every
 * call before filling them. The call happens on view creation when the page is visible, on a
 * visibility change while resumed, and after each menu toggle. The options menu and toggle work
 * exactly as in `MalayalamRosaryEndFragment` and share the same preference key, so a language
 * change made on either page carries over to the other.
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

public class MalayalamRosaryStartFragment extends Fragment {
    private Context context;
    private TextView sectionThreeTextView;
    private TextView sectionFiveTextView;
    /**
     * The root view is kept because `initializeView` runs lookups on it long after `onCreateView`,
     * from menu taps and visibility changes as well.
     */
    private View view;
    private TextView sectionFourTextView;
    private TextView sectionTwoTextView;
    private TextView sectionOneTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.malayalam_rosary_start, null);
        setHasOptionsMenu(true);
        // This is skipped for offscreen pages, whose text is filled when `setUserVisibleHint`
        // later reports them visible.
        if (getUserVisibleHint())
            initializeView();
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * This method needs `view` to be set, that is, `onCreateView` must already have run. Every
     * caller reaches it only through a visible or resumed state or a menu tap.
     */
    private void initializeView() {
        SharedPreferences sPref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Boolean isEnglishSel = sPref.getBoolean("isEnglishSel", false);

        sectionOneTextView = view.findViewById(R.id.japamala_start_section_one);
        sectionTwoTextView = view.findViewById(R.id.tv_japamala_section_two);
        sectionThreeTextView = view.findViewById(R.id.tv_japamala_section_three);
        sectionFiveTextView = view.findViewById(R.id.tv_japamala_section_five);

        // The English set uses `rosart_start1` and `rosary_start2` to `rosary_start4`. The
        // Malayalam set uses three `japamala_start` strings and `rosary_mal_start4` for the last
        // section.
        if (isEnglishSel) {
            sectionOneTextView.setText(Html.fromHtml(getString(R.string.rosart_start1)));
            sectionTwoTextView.setText(Html.fromHtml(getString(R.string.rosary_start2)));
            sectionThreeTextView.setText(Html.fromHtml(getString(R.string.rosary_start3)));
            sectionFiveTextView.setText(Html.fromHtml(getString(R.string.rosary_start4)));
        } else {
            sectionOneTextView.setText(Html.fromHtml(getString(R.string.japamala_start_data_one)));
            sectionTwoTextView.setText(Html.fromHtml(getString(R.string.japamala_start_title_two)));
            sectionThreeTextView.setText(Html.fromHtml(getString(R.string.japamala_start_data_two)));
            sectionFiveTextView.setText(Html.fromHtml(getString(R.string.rosary_mal_start4)));
        }
    }

    /**
     * The icon is chosen from the stored flag, so a menu built after a toggle on the other page
     * shows the current language.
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
     * Worked case: the stored flag is true, so the icon reverts to `ic_translator`, false is
     * committed, and `initializeView` then shows the `japamala_start` texts.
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
            initializeView();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // `isResumed` guarantees `onCreateView` has set `view`. Without this guard, an early hint
        // call would make `initializeView` look up views on a null root.
        if (isVisibleToUser && isResumed()) {
            // Refresh the texts when an already resumed fragment becomes visible
            initializeView();

        }
    }

}
