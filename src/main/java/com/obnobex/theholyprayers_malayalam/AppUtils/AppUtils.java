package com.obnobex.theholyprayers_malayalam.AppUtils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.obnobex.theholyprayers_malayalam.HolyApplication;

import java.util.Calendar;

public class AppUtils {
    /**
     * Schedules a daily alarm at hour:minute:second local time, e.g. 06:30:00, moving to tomorrow
     * if that time has already passed today.
     */
    public static void RegisterAlarmBroadcast(Context ctx, int hour, int minute, int second, int alarmId) {
        //..... Set up calandar to fire notification ....//

        Calendar cal_alarm = Calendar.getInstance();
        cal_alarm.setTimeInMillis(System.currentTimeMillis());
        cal_alarm.set(Calendar.HOUR_OF_DAY, hour);
        cal_alarm.set(Calendar.MINUTE, minute);
        cal_alarm.set(Calendar.SECOND, second);
        cal_alarm.set(Calendar.MILLISECOND, 0);

        Calendar cal_now = Calendar.getInstance();

        long alarmTime;


        // A time equal to now counts as passed, so the first trigger is never in the past.
        if (cal_alarm.getTimeInMillis() <= cal_now.getTimeInMillis()) {
            // One day plus 1 ms later, e.g. 06:30:00.000 today becomes 06:30:00.001 tomorrow.
            alarmTime = cal_alarm.getTimeInMillis() + AlarmManager.INTERVAL_DAY + 1;

        } else {
            alarmTime = cal_alarm.getTimeInMillis();
        }


        // ......Set repeating with alarm to fire notification ....//
        AlarmManager alarmMgr = ((HolyApplication) ctx.getApplicationContext()).getAlarmManager();

        // Inexact repeating lets the system batch the alarm, so it may fire somewhat later than
        // the set time each day.
        alarmMgr.setInexactRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY,
                ((HolyApplication) ctx.getApplicationContext()).getPendingIntent(alarmId));
    }

    public static void UnregisterAlarmBrodcast(Context ctx, int alarmID)
    {
        AlarmManager alarmMgr = ((HolyApplication) ctx.getApplicationContext()).getAlarmManager();
        alarmMgr.cancel(((HolyApplication) ctx.getApplicationContext()).getPendingIntent(alarmID));
    }
    /**
     * Schedules the alarm at the passed calendar's time; both branches of the comparison give the
     * same value, so a time already passed is scheduled as it is.
     */
    public static void RegisterOneTimeAlarmBroadcast(Context ctx, Calendar cal_alarm, int alarmId) {
        //..... Set up calandar to fire notification ....//

        Calendar cal_now = Calendar.getInstance();

        long alarmTime;
        if (cal_alarm.getTimeInMillis() <= cal_now.getTimeInMillis()) {
            alarmTime = cal_alarm.getTimeInMillis();

        } else {
            alarmTime = cal_alarm.getTimeInMillis();
        }


        // ......Set repeating with alarm to fire notification ....//
        AlarmManager alarmMgr = ((HolyApplication) ctx.getApplicationContext()).getAlarmManager();
        PendingIntent pi = ((HolyApplication) ctx.getApplicationContext()).getPendingIntent(alarmId);

        // Repeats every 365 days, so in leap years the trigger drifts one calendar day earlier.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY * 365, pi );
    }

}
