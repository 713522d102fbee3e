/*
 * Shows the settings screen backed by the "MyPref" preferences file: an ON/OFF switch and a time
 * for the daily verse notification, the same pair for the prayer reminder, a theme colour swatch,
 * and one randomly picked entry from MainActivity.adsArray. onCreateView finds the views and loads
 * the stored state into them. onClick toggles a stored flag and cancels or registers the matching
 * alarm through Utils. Tapping a time row opens a time picker, and isVerseTime records which row
 * opened it, so onTimeSet saves the chosen hour and minute under either the Verse or the Prayer
 * keys and re-registers that alarm. Both times are stored as decimal strings, and hour/min and
 * prayerHour/prayerMin mirror them so each picker opens at the current value.
 */
package com.obnobex.theholyprayers_malayalam.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.R;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;
import com.obnobex.theholyprayers_malayalam.model.AdsModel;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingsFragment extends Fragment implements View.OnClickListener, TimePickerDialog.OnTimeSetListener{
    AppCompatActivity mActivity;
    private LinearLayout linlayVerseTime, linlayTimeLbl, linlaySetTheme,linlayPrayerReminder;
    private TextView  txtvwON_OFF,tv_verse_time_lbl,txtvwVerseTimeSet,tv_SetTheme,txtvwPrayerReminderSet,tv_prayer_reminder_lbl,txtvwON_OFFPrayerReminder;
    private TextView txtvwAppName, txtvwAppDesc;
    private Button btnRate, btnInstall;
    private ImageView  imgvw_SetTheme, imgIcon;
    /**
     * Set just before each picker is shown. Whichever row was tapped last decides where onTimeSet
     * writes the picked time.
     */
    private boolean isVerseTime=false;
    private RelativeLayout rellayONOFF_Lbl,rellayAds,rellayONOFF_PrayerReminder;
    /**
     * 24-hour values. hour and min hold the verse time, and prayerHour and prayerMin hold the
     * prayer time. They are loaded from preferences, updated in onTimeSet and used as the picker's
     * starting time.
     */
    private int hour, min, prayerHour, prayerMin;
    private TimePickerDialog fromTimePickerDialog;
    private Spinner spinner1;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every findViewById below depends on this layout holding those ids. A missing id leaves
        // the field null, and the first call on it throws.
        View view = inflater.inflate(R.layout.settings_activity, container, false);

        linlaySetTheme = view.findViewById(R.id.linlaySetTheme);
        tv_verse_time_lbl = view.findViewById(R.id.tv_verse_time_lbl);
        txtvwVerseTimeSet = view.findViewById(R.id.txtvwVerseTimeSet);
        txtvwON_OFF = view.findViewById(R.id.txtvwON_OFF);
        tv_SetTheme = view.findViewById(R.id.tv_SetTheme);
        imgvw_SetTheme = view.findViewById(R.id.imgvw_SetTheme);
        imgIcon = view.findViewById(R.id.imgvwAppIcon);
        txtvwAppName = view.findViewById(R.id.txtvwAppName);
        txtvwAppDesc = view.findViewById(R.id.txtvwAppDesc);
        btnRate = view.findViewById(R.id.btnRate);
        btnInstall = view.findViewById(R.id.btnInstall);
        linlayVerseTime = view.findViewById(R.id.linlayVerseTime);
        linlayTimeLbl = view.findViewById(R.id.linlayTimeLbl);
        rellayONOFF_Lbl = view.findViewById(R.id.rellayONOFF_Lbl);
        rellayAds= view.findViewById(R.id.rellayAds);
        linlayPrayerReminder= view.findViewById(R.id.linlayPrayerReminder);
        tv_prayer_reminder_lbl= view.findViewById(R.id.tv_prayer_reminder_lbl);
        txtvwPrayerReminderSet = view.findViewById(R.id.txtvwPrayerReminderSet);
        txtvwON_OFFPrayerReminder = view.findViewById(R.id.txtvwON_OFFPrayerReminder);
        rellayONOFF_PrayerReminder = view.findViewById(R.id.rellayONOFF_PrayerReminder);
        linlayVerseTime.setOnClickListener(this);
        linlayTimeLbl.setOnClickListener(this);
        txtvwON_OFF.setOnClickListener(this);
        linlaySetTheme.setOnClickListener(this);
        linlayPrayerReminder.setOnClickListener(this);
        txtvwON_OFFPrayerReminder.setOnClickListener(this);

        // "SelColor" falls back to primaryColor when nothing has been stored, so a fresh install
        // shows the default colour in the swatch.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        int color =sharedpreferences.getInt("SelColor", getActivity().getResources().getColor(R.color.primaryColor));

        imgvw_SetTheme.setBackgroundColor(color);
        // These helpers write into the views found above, so they must run after every lookup.
        setVerseSettings();
        setPrayerReminder();
        initialiseMyAds();

        return view;
    }

    /**
     * Fills the ad block from one random entry of MainActivity.adsArray, or hides the block
     * entirely when that list is null or empty. The bounds 0 and size - 1 are the first and last
     * valid indexes. For example, a list of three ads gives the range 0 to 2.
     */
    private void initialiseMyAds() {
        final ArrayList<AdsModel> adsArray = MainActivity.adsArray;
        if(adsArray!=null && adsArray.size()!=0) {
            rellayAds.setVisibility(View.VISIBLE);
            int index = Utils.GetRandomNoForAds(0, (adsArray.size() - 1));

            Glide.with(this)
                    .load(adsArray.get(index).getIconUrl())
                    .into(imgIcon);
            txtvwAppName.setText(adsArray.get(index).getAppName());
            txtvwAppDesc.setText(adsArray.get(index).getAppDesc());
            // Concatenating with "" makes the tag a String even when the link is null. The click
            // handler's toString therefore never meets a null tag.
            rellayAds.setTag(adsArray.get(index).getAppLink() + "");
            rellayAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is read back from the view's tag at click time. ACTION_VIEW leaves
                    // it to the system to choose which app opens it.
                    String strUrl = v.getTag().toString();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(strUrl));
                    startActivity(i);
                }
            });
            btnRate.setText(adsArray.get(index).getRate());

            // The install button carries the same link as the whole ad row, so both open the same
            // target.
            btnInstall.setTag(adsArray.get(index).getAppLink() + "");
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String strUrl = v.getTag().toString();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(strUrl));
                    startActivity(i);
                }
            });
        } else{
            rellayAds.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the prayer reminder's stored state into the row. "PrayerReminder" defaults to true, so
     * a fresh install shows ON with the default 20 and 0, that is, 8:00 PM.
     */
    void setPrayerReminder() {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Boolean isEnabled = sharedpreferences.getBoolean("PrayerReminder", true);
        // Times are stored as strings and parsed here, also while OFF, so that switching ON shows
        // them. A stored value that is not a number throws NumberFormatException.
        prayerHour = Integer.parseInt(sharedpreferences.getString("PrayerHour", "20"));
        prayerMin = Integer.parseInt(sharedpreferences.getString("PrayerMin", "0"));
        txtvwPrayerReminderSet.setText(convertTimeToAMPM(prayerHour + ":" + prayerMin));
        // Only the colours, the label and the time's visibility depend on the flag. The time text
        // was already set above.
        if (isEnabled) {
            txtvwON_OFFPrayerReminder.setText("ON");
            txtvwON_OFFPrayerReminder.setTextColor(getActivity().getResources().getColor(R.color.white));
            rellayONOFF_PrayerReminder.setBackgroundResource(R.drawable.curved_bg_app_sel);
            txtvwPrayerReminderSet.setVisibility(View.VISIBLE);

        } else {
            txtvwPrayerReminderSet.setVisibility(View.GONE);
            txtvwON_OFFPrayerReminder.setText("OFF");
            txtvwON_OFFPrayerReminder.setTextColor(getActivity().getResources().getColor(R.color.black_color));
            rellayONOFF_PrayerReminder.setBackgroundResource(R.drawable.curved_bg_app);

        }
    }

    /**
     * The verse-notification twin of setPrayerReminder. "DailyNotification" defaults to true, and
     * the defaults "6" and "30" show 6:30 AM on a fresh install. A stored value that is not a
     * number makes parseInt throw NumberFormatException.
     */
    void setVerseSettings() {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        Boolean isEnabled = sharedpreferences.getBoolean("DailyNotification", true);
        hour = Integer.parseInt(sharedpreferences.getString("VerseHour", "6"));
        min = Integer.parseInt(sharedpreferences.getString("VerseMin", "30"));
        txtvwVerseTimeSet.setText(convertTimeToAMPM(hour + ":" + min));
        if (isEnabled) {
            txtvwON_OFF.setText("ON");
            txtvwON_OFF.setTextColor(getActivity().getResources().getColor(R.color.white));
            rellayONOFF_Lbl.setBackgroundResource(R.drawable.curved_bg_app_sel);
            txtvwVerseTimeSet.setVisibility(View.VISIBLE);

        } else {
            txtvwVerseTimeSet.setVisibility(View.GONE);
            txtvwON_OFF.setText("OFF");
            txtvwON_OFF.setTextColor(getActivity().getResources().getColor(R.color.black_color));
            rellayONOFF_Lbl.setBackgroundResource(R.drawable.curved_bg_app);

        }
    }
    @Override
    public void onClick(View v) {
        // The branch is chosen from the stored flag, not from the label's text, so a tap always
        // flips whatever is actually saved. The OFF path updates the UI, commits false and then
        // cancels the verse alarm.
        if (v == txtvwON_OFF) {
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            if (sharedpreferences.getBoolean("DailyNotification", true)) {
                txtvwON_OFF.setText("OFF");
                txtvwON_OFF.setTextColor(getActivity().getResources().getColor(R.color.black_color));
                rellayONOFF_Lbl.setBackgroundResource(R.drawable.curved_bg_app);
                txtvwVerseTimeSet.setVisibility(View.GONE);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("DailyNotification", false);
                editor.commit();
                Utils.cancelReminderDaileVerse(getActivity());
            } else {
                // The ON path restores the visible time, commits true and registers the verse
                // alarm again with the stored time.
                txtvwVerseTimeSet.setVisibility(View.VISIBLE);
                txtvwON_OFF.setText("ON");
                txtvwON_OFF.setTextColor(getActivity().getResources().getColor(R.color.white));
                rellayONOFF_Lbl.setBackgroundResource(R.drawable.curved_bg_app_sel);

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("DailyNotification", true);
                editor.commit();
                Utils.RegisterAlarmBroadcast(getActivity());
            }

        }
        else if (v == linlayVerseTime) {
            // The flag is set before the picker opens, so the picked time is saved under the Verse
            // keys.
            isVerseTime=true;
            // The picker opens at the current verse time. The last argument, false, asks for
            // 12-hour mode.
            fromTimePickerDialog = TimePickerDialog.newInstance(
                    this, hour, min, false
            );
            // Both pickers use the same "timepicker" tag on the activity's fragment manager.
            fromTimePickerDialog.show(getActivity().getSupportFragmentManager(),"timepicker");



        }  else if (v == linlayPrayerReminder) {
            // false routes onTimeSet to the Prayer keys and the prayer alarm.
            isVerseTime=false;
            fromTimePickerDialog = TimePickerDialog.newInstance(
                    this, prayerHour, prayerMin, false
            );

            fromTimePickerDialog.show(getActivity().getSupportFragmentManager(),"timepicker");


        } else if (v == linlayTimeLbl) {
            // The label row behaves exactly like linlayVerseTime, so tapping either one edits the
            // verse time.
            isVerseTime = true;

            fromTimePickerDialog = TimePickerDialog.newInstance(
                    this, hour, min, false
            );
            fromTimePickerDialog.show(getActivity().getSupportFragmentManager(), "timepicker");
        }  else if (v == linlaySetTheme) {
            // the theme row has no action here

        } else if (v == txtvwON_OFFPrayerReminder) {
            SharedPreferences sharedpreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            // Same toggle pattern as the verse switch, but it uses the "PrayerReminder" flag and
            // the prayer alarm helpers in Utils.
            if (sharedpreferences.getBoolean("PrayerReminder", true)) {
                txtvwON_OFFPrayerReminder.setText("OFF");
                txtvwON_OFFPrayerReminder.setTextColor(getActivity().getResources().getColor(R.color.black_color));
                rellayONOFF_PrayerReminder.setBackgroundResource(R.drawable.curved_bg_app);
                txtvwPrayerReminderSet.setVisibility(View.GONE);
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("PrayerReminder", false);
                editor.commit();
                Utils.cancelReminderForPrayers(getActivity());
            } else {

                txtvwPrayerReminderSet.setVisibility(View.VISIBLE);
                txtvwON_OFFPrayerReminder.setText("ON");
                txtvwON_OFFPrayerReminder.setTextColor(getActivity().getResources().getColor(R.color.white));
                rellayONOFF_PrayerReminder.setBackgroundResource(R.drawable.curved_bg_app_sel);

                SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
                editor.putBoolean("PrayerReminder", true);
                editor.commit();
                // Registers the prayer alarm again after turning it on, using the stored
                // PrayerHour and PrayerMin.
                Utils.RegisterAlarmBroadcastForPrayer(getActivity());
            }

        }
    }
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // The seconds argument is ignored. Hour and minute are stored as unpadded decimal strings,
        // so 7:05 becomes "7" and "5". That pair shows as "7:5", which parses as 7:05 AM.
        if(isVerseTime){
            SharedPreferences sharedpreferences = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("VerseHour", "" + hourOfDay);
            editor.commit();
            SharedPreferences.Editor editor2 = sharedpreferences.edit();
            editor2.putString("VerseMin", "" + minute);
            editor2.commit();
            // The mirrors are updated so the next tap on this row opens the picker at the new
            // time.
            hour=hourOfDay;
            min=minute;
            txtvwVerseTimeSet.setText(convertTimeToAMPM(hour + ":" + min));
            // Called after both values are committed, so the alarm is registered once the new time
            // has been written.
            Utils.RegisterAlarmBroadcast(getActivity());
        } else {
            SharedPreferences sharedpreferences = getActivity().getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("PrayerHour", "" + hourOfDay);
            editor.commit();
            SharedPreferences.Editor editor2 = sharedpreferences.edit();
            editor2.putString("PrayerMin", "" + minute);
            editor2.commit();
            // Same steps as the verse branch, applied to the Prayer keys and the prayer alarm.
            prayerHour = hourOfDay;
            prayerMin = minute;
            txtvwPrayerReminderSet.setText(convertTimeToAMPM(prayerHour + ":" + prayerMin));
            Utils.RegisterAlarmBroadcastForPrayer(getActivity());
        }
    }
    /**
     * Turns an "H:mm" string into 12-hour text. "20:0" parses to 8:00 PM and noon to 12:00 PM.
     * If parsing fails, date stays null and format throws.
     */
    String convertTimeToAMPM(String timeStr) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The AM/PM marker comes from the device's default locale, so its text can differ between
        // languages.
        SimpleDateFormat sdf2 = new SimpleDateFormat("h:mm a");
        return sdf2.format(date);
    }

    /**
     * Shows a fixed explanation of 'Continue Reading' that cannot be cancelled. Only OK closes it,
     * and its handler adds nothing beyond the dialog's own dismissal.
     */
    private void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("'Continue Reading' helps to read the bible by saving the last read page and open the corresponding page when app is opened")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
