/*
 * Shows one verse over a background image, lets the user copy or share it, and replaces it with a
 * fresh database verse on each tap. onAttach sets the DatabaseHelper, and Android calls it before
 * onCreateView. initialiseView then shows a first verse, and onCreateView replaces it with the
 * "TodayVerse" argument or with the "MyPref" entry that it has just written. The background URL is
 * kept in the static MainActivity.resImagUrl and is fetched with UrlFetch in the case checked
 * below. strTodayVerse is the state shared by the displayed text, the copy action and the share
 * action.
 */
package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obnobex.theholyprayers_malayalam.Base.BaseFragment;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.NavigationBase.UrlFetch;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.DatabaseHelper;
import com.obnobex.theholyprayers_malayalam.Utils.HAConstant;
import com.obnobex.theholyprayers_malayalam.Utils.ManagerTypeface;
import com.obnobex.theholyprayers_malayalam.Utils.SharedPreferencesManager;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

public class TodayVerseFragment extends BaseFragment {
    private DatabaseHelper dbHelper;
    private TextView txtvwVerse;
    private View view;
    private ImageView imgVwBG;
    private RelativeLayout rootRelativeLayout;
    /**
     * The verse the copy and share actions use, so every change to the text view also updates this
     * field.
     */
    private String strTodayVerse = null;
    /**
     * Language setting read in onCreateView; only the English value changes the verse font in
     * initialiseView.
     */
    private String selectedLaunage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_verse, null);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);

        // Read before initialiseView, because that method picks the typeface from it.
        selectedLaunage = SharedPreferencesManager.getInstance(getActivity()).getValue(HAConstant.SELECTED_LAUNGUAGE);
        initialiseView();

        String databaseVerse = "";
        // With arguments, the passed verse is shown; without, a fresh database verse is stored
        // and then read back from "MyPref" below.
        if(getArguments() != null) {
           strTodayVerse = getArguments().getString("TodayVerse");

        } else {
            dbHelper = DatabaseHelper.getHelper(getActivity().getApplicationContext());
            databaseVerse = dbHelper.getTodayBibleVerse();
            SharedPreferences.Editor editor = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
            // String concatenation stores the text "null" if the helper returns null, so the key
            // always ends up holding a string.
            editor.putString("TodayVerse", "" +databaseVerse );
            // commit saves the value before returning, and the getString call further down then
            // returns this verse.
            editor.commit();
        }

        imgVwBG = view.findViewById(R.id.imgVwBG);
        // Loads whatever URL is cached right now; the fetch callback below loads the image again
        // once a URL arrives.
        Glide.with(this)
                .load(MainActivity.resImagUrl)
                .into(imgVwBG);
        if(MainActivity.resImagUrl == ""){
            new UrlFetch() {
                @Override
                public void onPostExecute(String url) {
                    // Kept in the static field so later instances load this URL directly instead
                    // of fetching it again.
                    MainActivity.resImagUrl = url;
                    // Runs after the async fetch; getActivity() is null if the fragment has been
                    // detached by then, and then there is no screen to load into.
                    if (getActivity() != null) {
                        Glide.with(getActivity())
                                .load(url)
                                .into(imgVwBG);
                    }
                }
            }.execute();
        }

        // access the data saved in shared preferences
        SharedPreferences sharedPreferences = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // The databaseVerse default applies only when the key is absent; on the no-arguments path
        // the key was just committed, so it returns that verse.
        String storedVerse = sharedPreferences.getString("TodayVerse", databaseVerse);
        // Arguments win. For example, with no arguments a database verse "V" was committed above,
        // storedVerse is "V", and "V" is shown.
        strTodayVerse = getArguments() != null ? strTodayVerse : storedVerse;
        // If the argument bundle has no "TodayVerse" string, the text set in initialiseView stays
        // on screen.
        if(strTodayVerse != null) {
            txtvwVerse.setText("" + strTodayVerse);
        }
        // The fade starts on every view creation as well as on every tap.
        changeColor();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.bible_verse_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Copy puts the current strTodayVerse on the clipboard under the label "label".
        if (id == R.id.menu_copy) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", strTodayVerse);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
        }else if (id == R.id.menu_share){
            shareVerse();
        }

        // Every item is reported as handled, including ids this method ignores.
        return true;
    }

    /**
     * Opens a chooser for any app that accepts plain text.
     */
    void shareVerse(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, strTodayVerse);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share with"));

    }

    void initialiseView(){
        txtvwVerse = view.findViewById(R.id.verse);
        // dbHelper is already set here by onAttach; this text is only a first value that
        // onCreateView may overwrite.
        strTodayVerse = dbHelper.getTodayBibleVerse();
        txtvwVerse.setText(strTodayVerse);
        // The empty check guards the case-insensitive compare; any other language keeps the
        // layout's font.
        if(Utils.isNotEmpty(selectedLaunage) && HAConstant.LAUNGUAGE_ENGLISH.equalsIgnoreCase(selectedLaunage)){
            txtvwVerse.setTypeface(ManagerTypeface.getTypeface(getActivity(), R.string.typeface_ubuntu_regular));
        }
        rootRelativeLayout = view.findViewById(R.id.rellayTodayVerse);

        // A tap anywhere on the root layout loads a new verse into both the field and the text
        // view, then restarts the fade; the "MyPref" entry is not updated.
        rootRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strTodayVerse = dbHelper.getTodayBibleVerse();
                txtvwVerse.setText(strTodayVerse);
                changeColor();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dbHelper = DatabaseHelper.getHelper(context);
    }

    /**
     * Fades the root layout's background from colorPrimaryDark to colorPrimary over 5000 ms.
     */
    void changeColor() {
        int colorFrom = getResources().getColor(R.color.colorPrimaryDark);
        int colorTo = getResources().getColor(R.color.colorPrimary);
        // ArgbEvaluator blends each colour channel on its own, so the midpoints are real mixes of
        // the two colours rather than a linear step through the packed int.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.setDuration(5000); // milliseconds
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // rootRelativeLayout must already be set by initialiseView, which runs before the
                // first changeColor call.
                rootRelativeLayout.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
    }
}
