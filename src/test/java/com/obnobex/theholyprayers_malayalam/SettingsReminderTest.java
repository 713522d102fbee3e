/*
 * Checks the Settings screen's two daily reminders, the daily verse and the prayer reminder,
 * against SharedPreferences "MyPref" and the scheduled alarms in Robolectric's AlarmManager
 * shadow. The tests cover the default times and states on a fresh install, ON/OFF taps that cancel
 * and reschedule, the time picker that stores a new time and reschedules, and alarm registration
 * on first launch. Settings is opened through drawer_item_5. alarmFor and assertDaily come from
 * ReminderAlarmTest.
 */
package com.obnobex.theholyprayers_malayalam;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.Utils.*;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.obnobex.theholyprayers_malayalam.ReminderAlarmTest.alarmFor;
import static com.obnobex.theholyprayers_malayalam.ReminderAlarmTest.assertDaily;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsReminderTest {
    private MainActivity main;

    /**
     * Stores the new activity in main so the helpers read from it; calling it again builds another
     * activity over the same preferences.
     */
    private MainActivity launch() {
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void openSettings() {
        launch();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigation))
                .getMenu().findItem(R.id.drawer_item_5));
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId reports which drawable resource a background was inflated from, which
     * tells the ON background apart from the OFF one.
     */
    private int bg(int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private SharedPreferences prefs() {
        return main.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void newInstallShowsBothRemindersOnAtDefaultTimes() {
        openSettings();
        // A fresh install shows 6:30 AM for the verse reminder and 8:00 PM for the prayer
        // reminder, with both switched ON.
        assertEquals("6:30 AM", text(R.id.txtvwVerseTimeSet));
        assertEquals("ON", text(R.id.txtvwON_OFF));
        assertEquals(R.drawable.curved_bg_app_sel, bg(R.id.rellayONOFF_Lbl));
        assertEquals("8:00 PM", text(R.id.txtvwPrayerReminderSet));
        assertEquals("ON", text(R.id.txtvwON_OFFPrayerReminder));
        assertEquals(R.drawable.curved_bg_app_sel, bg(R.id.rellayONOFF_PrayerReminder));
        assertEquals(main.getResources().getColor(R.color.primaryColor),
                ((ColorDrawable) main.findViewById(R.id.imgvw_SetTheme).getBackground()).getColor());
    }

    @Test
    public void onOffTapsCancelAndRescheduleEachReminder() {
        openSettings();
        // Each row holds the ON/OFF label, its background container and the time label, in that
        // order. The row index matches keys and receivers.
        int[][] rows = {{R.id.txtvwON_OFF, R.id.rellayONOFF_Lbl, R.id.txtvwVerseTimeSet},
                {R.id.txtvwON_OFFPrayerReminder, R.id.rellayONOFF_PrayerReminder, R.id.txtvwPrayerReminderSet}};
        String[] keys = {"DailyNotification", "PrayerReminder"};
        Class<?>[] receivers = {DailyAlarmReceiver.class, PrayerRemiderAlarmReceiver.class};
        // For each reminder, one tap turns it OFF: black text, plain background, hidden time, a
        // false preference and no alarm. A second tap turns it back ON, with a true preference and
        // a new alarm.
        for (int i = 0; i < 2; i++) {
            TextView onOff = main.findViewById(rows[i][0]);
            onOff.performClick();
            assertEquals("OFF", onOff.getText().toString());
            assertEquals(main.getResources().getColor(R.color.black_color), onOff.getCurrentTextColor());
            assertEquals(R.drawable.curved_bg_app, bg(rows[i][1]));
            assertEquals(View.GONE, main.findViewById(rows[i][2]).getVisibility());
            assertFalse(prefs().getBoolean(keys[i], true));
            assertNull(alarmFor(main, receivers[i]));

            onOff.performClick();
            assertEquals("ON", onOff.getText().toString());
            assertTrue(prefs().getBoolean(keys[i], false));
            assertNotNull(alarmFor(main, receivers[i]));
        }
    }

    /**
     * Taps the row, idles so that the dialog fragment is committed, and then finds it by the tag
     * "timepicker".
     */
    private TimePickerDialog openPicker(int row) {
        main.findViewById(row).performClick();
        ShadowLooper.idleMainLooper();
        return (TimePickerDialog) main.getSupportFragmentManager().findFragmentByTag("timepicker");
    }

    @Test
    public void timePickerStartsAtStoredTimeAndReschedulesAtTheNewOne() {
        openSettings();
        TimePickerDialog picker = openPicker(R.id.linlayTimeLbl);
        assertEquals(6, picker.getSelectedTime().getHour());
        assertEquals(30, picker.getSelectedTime().getMinute());
        // Calls the listener directly instead of using the dialog's UI. Hour 7 and minute 5 must
        // be shown as "7:05 AM": the minute is zero-padded and the hour is not.
        picker.getOnTimeSetListener().onTimeSet(picker, 7, 5, 0);
        assertEquals("7:05 AM", text(R.id.txtvwVerseTimeSet));
        assertDaily(alarmFor(main, DailyAlarmReceiver.class), 7, 5);
        // The first dialog is dismissed before the second picker is opened under the same tag.
        picker.dismiss();

        picker = openPicker(R.id.linlayPrayerReminder);
        assertEquals(20, picker.getSelectedTime().getHour());
        // Hour 12 is noon, so it is shown as "12:15 PM" and not as 0:15.
        picker.getOnTimeSetListener().onTimeSet(picker, 12, 15, 0);
        assertEquals("12:15 PM", text(R.id.txtvwPrayerReminderSet));
        assertDaily(alarmFor(main, PrayerRemiderAlarmReceiver.class), 12, 15);
    }

    @Test
    public void remindersOpenedOffShowTheStoredTimesWhenSwitchedOn() {
        // Hours and minutes are stored as strings. commit writes them before the launch so the
        // activity reads them; 21:45 must appear as 9:45 PM.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putBoolean("DailyNotification", false).putString("VerseHour", "7").putString("VerseMin", "5")
                .putBoolean("PrayerReminder", false).putString("PrayerHour", "21").putString("PrayerMin", "45").commit();
        openSettings();
        // Switching each reminder ON must show the stored times rather than the defaults, and the
        // pickers must open at those times.
        main.findViewById(R.id.txtvwON_OFF).performClick();
        main.findViewById(R.id.txtvwON_OFFPrayerReminder).performClick();
        assertEquals("7:05 AM", text(R.id.txtvwVerseTimeSet));
        assertEquals("9:45 PM", text(R.id.txtvwPrayerReminderSet));
        TimePickerDialog picker = openPicker(R.id.linlayTimeLbl);
        assertEquals(7, picker.getSelectedTime().getHour());
        assertEquals(5, picker.getSelectedTime().getMinute());
        picker.dismiss();
        assertEquals(21, openPicker(R.id.linlayPrayerReminder).getSelectedTime().getHour());
    }

    @Test
    public void firstRunRegistersBothAlarmsOnlyOnce() {
        launch();
        // The first launch schedules both alarms at the default times, 6:30 and 20:00.
        assertDaily(alarmFor(main, DailyAlarmReceiver.class), 6, 30);
        assertDaily(alarmFor(main, PrayerRemiderAlarmReceiver.class), 20, 0);

        // After both alarms are cancelled, a second launch over the same preferences must schedule
        // nothing, which shows that registration happens only on the first run.
        Utils.cancelReminderDaileVerse(main);
        Utils.cancelReminderForPrayers(main);
        launch();
        assertTrue(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }
}
