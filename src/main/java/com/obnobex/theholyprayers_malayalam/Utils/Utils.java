package com.obnobex.theholyprayers_malayalam.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obnobex.theholyprayers_malayalam.AppUtils.AppUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Shared helpers: empty checks, database copy, the two daily reminders and date formatting.
 */
public class Utils {

    /**
     * Request codes of the two daily alarms; the verse one also goes into DailyAlarmReceiver's
     * "id" extra through HolyApplication.getPendingIntent.
     */
    public static final int DAILY_VERSE_ALARM_ID = 1;
    /**
     * Kept different from the verse code so the two PendingIntents do not replace each other.
     */
    public static final int PRAYER_REMINDER_ALARM_ID = 2;

    private static final String PREF_NAME = "MyPref";
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isEmpty(String str) {
        // Whitespace-only text counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }

    public static boolean isNotEmpty(Date date) {
        return date != null;
    }

    /**
     * Copies the shipped database from the assets when it is not there yet.
     */
    public static void copyDataBase(Context context) throws IOException {
        DatabaseHelper.getHelper(context).createDatabase();
    }

    /**
     * Daily verse alarm at the stored VerseHour:VerseMin (6:30 by default), only while
     * "DailyNotification" is on.
     */
    public static void RegisterAlarmBroadcast(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so the reminder is on until turned off.
        if (!sharedpreferences.getBoolean("DailyNotification", true)) {
            return;
        }
        // Times are stored as text. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int hour = Integer.parseInt(sharedpreferences.getString("VerseHour", "6"));
        int min = Integer.parseInt(sharedpreferences.getString("VerseMin", "30"));
        AppUtils.RegisterAlarmBroadcast(context, hour, min, 0, DAILY_VERSE_ALARM_ID);
    }

    public static void cancelReminderDaileVerse(Context context) {
        AppUtils.UnregisterAlarmBrodcast(context, DAILY_VERSE_ALARM_ID);
    }

    /**
     * Daily prayer reminder at the stored PrayerHour:PrayerMin (20:00 by default), only while
     * "PrayerReminder" is on.
     */
    public static void RegisterAlarmBroadcastForPrayer(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (!sharedpreferences.getBoolean("PrayerReminder", true)) {
            return;
        }
        int hour = Integer.parseInt(sharedpreferences.getString("PrayerHour", "20"));
        int min = Integer.parseInt(sharedpreferences.getString("PrayerMin", "0"));

        Calendar cal_alarm = Calendar.getInstance();
        cal_alarm.setTimeInMillis(System.currentTimeMillis());
        cal_alarm.set(Calendar.HOUR_OF_DAY, hour);
        cal_alarm.set(Calendar.MINUTE, min);
        cal_alarm.set(Calendar.SECOND, 0);
        cal_alarm.set(Calendar.MILLISECOND, 0);

        long alarmTime = cal_alarm.getTimeInMillis();
        // A time already passed today moves to the same time tomorrow.
        if (alarmTime <= System.currentTimeMillis()) {
            alarmTime = alarmTime + AlarmManager.INTERVAL_DAY;
        }

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Inexact, so delivery may come later than set. It repeats daily until cancelled.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY,
                getPrayerPendingIntent(context));
    }

    public static void cancelReminderForPrayers(Context context) {
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancel works only with a PendingIntent equal to the registered one, so both come from
        // getPrayerPendingIntent.
        alarmMgr.cancel(getPrayerPendingIntent(context));
    }

    private static PendingIntent getPrayerPendingIntent(Context context) {
        Intent intent = new Intent(context.getApplicationContext(), PrayerRemiderAlarmReceiver.class);
        // The same request code and target in register and cancel make the two PendingIntents
        // match.
        return PendingIntent.getBroadcast(context.getApplicationContext(), PRAYER_REMINDER_ALARM_ID, intent, 0);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" text such as "2016-02-29 07:00:00.000000"; null when it
     * cannot be read.
     */
    public static Date convertStringToDate(String dateStr) {
        // parse reads a leading match only, so trailing text such as ".000000" is ignored.
        return convertStringToDate(dateStr, DEFAULT_DATE_FORMAT);
    }

    public static Date convertStringToDate(String dateStr, String format) {
        // Null input gives null, as unparseable text and an invalid pattern do.
        if (dateStr == null || format == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format).parse(dateStr);
        } catch (ParseException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Turns yyyyMMddHHmmss digits such as "20261212073000" into "12 Dec 2026, 07:30 AM"; any
     * other input is returned as it is.
     */
    public static String getFormattedDisplayDate(String dateStr) {
        // Only exactly 14 digits after trimming are formatted.
        if (dateStr == null || !dateStr.trim().matches("\\d{14}")) {
            return dateStr;
        }
        try {
            SimpleDateFormat input = new SimpleDateFormat("yyyyMMddHHmmss");
            // Non-lenient, so a value such as month 13 throws ParseException and the text comes
            // back unchanged.
            input.setLenient(false);
            Date date = input.parse(dateStr.trim());
            // Locale.ENGLISH gives "Dec" and "AM" in any device language.
            return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            return dateStr;
        }
    }

    /**
     * A random number from min to max, both included.
     */
    public static int GetRandomNoForAds(int min, int max) {
        // For example, min 1 and max 3 give nextInt(3), which is 0 to 2, plus 1, so 1 to 3. max <
        // min throws IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }
}
