/*
 * Robolectric tests for the daily verse reminder and the prayer reminder. The scheduling code
 * (Utils, AppUtils and the boot broadcast) registers repeating alarms whose pending intents point
 * at DailyAlarmReceiver or PrayerRemiderAlarmReceiver. alarmFor finds the alarm for a receiver
 * class, and assertDaily checks its type, interval and next time of day. Each receiver, and each
 * matching service, must post notification 1 for the verse or 2 for the prayer, on a channel that
 * exists. The last test also checks that AlarmModel parses the two default time constants.
 */
package com.obnobex.theholyprayers_malayalam;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obnobex.theholyprayers_malayalam.AppUtils.AppUtils;
import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.Utils.*;
import com.obnobex.theholyprayers_malayalam.model.AlarmModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {
    /**
     * Kept as a field so every test works with the same application object; its alarms and
     * notifications are read through shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // the helper is a process-wide singleton; give it this test's application
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
        // The same "MyPref" file the scheduling code reads its switches from, and where the
        // receiver stores TodayVerse.
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    static ScheduledAlarm alarmFor(Context c, Class<?> receiver) {
        // Returns the first scheduled alarm whose PendingIntent targets the given receiver, or
        // null if there is none. It expects every scheduled intent to name a component class.
        for (ScheduledAlarm a : shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return a;
            }
        }
        return null;
    }

    /** inexact, daily, at the next h:m to come */
    static void assertDaily(ScheduledAlarm a, int h, int m) {
        assertNotNull(a);
        assertEquals(AlarmManager.RTC_WAKEUP, a.type);
        assertEquals(AlarmManager.INTERVAL_DAY, a.interval);
        // The alarm must lie in the future and at most one day plus one millisecond ahead. For
        // example, an alarm set for 06:30 while the clock reads 07:00 lands about 23.5 hours
        // ahead.
        long ahead = a.triggerAtTime - System.currentTimeMillis();
        assertTrue(ahead > 0 && ahead <= AlarmManager.INTERVAL_DAY + 1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(a.triggerAtTime);
        // Compares minutes since midnight, so 6:30 must come out as 390 whatever the date part is.
        assertEquals(h * 60 + m, at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE));
    }

    @Test
    public void switchedOffRemindersRegisterNothing() {
        // commit writes to disk synchronously, so the two switches are already off when the
        // register calls read them.
        prefs.edit().putBoolean("DailyNotification", false).putBoolean("PrayerReminder", false).commit();
        Utils.RegisterAlarmBroadcast(app);
        Utils.RegisterAlarmBroadcastForPrayer(app);
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    private Notification posted(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification ids 1 and 2 are the ones the verse and prayer code post under.
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull(n);
        // from Android 8 a notification shows only on a channel that exists
        assertNotNull(n.getChannelId());
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        return n;
    }

    private void assertVerseNotification() {
        String verse = prefs.getString("TodayVerse", null);
        // The stored verse must be real text and not the string "null".
        assertTrue(verse != null && verse.length() > 5 && !verse.equals("null"));
        Notification n = posted(1);
        assertEquals("Today's Verse", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(verse, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must open MainActivity and pass the same verse as the
        // TODAY_VERSE extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(verse, open.getStringExtra("TODAY_VERSE"));
    }

    private void assertPrayerNotification() {
        assertEquals(app.getString(R.string.prayer_reminder),
                posted(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void alarmBroadcastsPostTheVerseAndPrayerNotifications() {
        Utils.RegisterAlarmBroadcast(app);
        Utils.RegisterAlarmBroadcastForPrayer(app);
        // The saved intent of the scheduled alarm is handed to a new receiver, just as the alarm
        // would deliver it.
        new DailyAlarmReceiver().onReceive(app,
                shadowOf(alarmFor(app, DailyAlarmReceiver.class).operation).getSavedIntent());
        assertVerseNotification();
        new PrayerRemiderAlarmReceiver().onReceive(app,
                shadowOf(alarmFor(app, PrayerRemiderAlarmReceiver.class).operation).getSavedIntent());
        assertPrayerNotification();
    }

    @Test
    public void servicesPostTheSameNotifications() {
        Intent start = new Intent(app, AlarmNotificationService.class);
        // onHandleIntent is called directly after create, so the service's work runs on the test
        // thread.
        Robolectric.buildService(AlarmNotificationService.class, start).create().get().onHandleIntent(start);
        assertVerseNotification();
        start = new Intent(app, PrayerReminderService.class);
        Robolectric.buildService(PrayerReminderService.class, start).create().get().onHandleIntent(start);
        assertPrayerNotification();
    }

    @Test
    public void bootCompletedReRegistersBothAlarms() {
        // The boot broadcast goes to the receiver registered for it. Idling the looper lets that
        // delivery run before the alarms are checked.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        // With no times stored, the defaults are 06:30 for the verse and 20:00 for the prayer.
        assertDaily(alarmFor(app, DailyAlarmReceiver.class), 6, 30);
        assertDaily(alarmFor(app, PrayerRemiderAlarmReceiver.class), 20, 0);
    }

    @Test
    public void passedTimeMovesToTomorrow() {
        AppUtils.RegisterAlarmBroadcast(app, 0, 0, 0, 7);
        // The 0:00 time asked for here has already passed today, except at the very first instant
        // of the day. So assertDaily's within-a-day window only passes if the alarm was moved to
        // tomorrow's midnight.
        assertDaily(alarmFor(app, DailyAlarmReceiver.class), 0, 0);
    }

    @Test
    public void oneTimeAlarmIsSetAtTheCalendarsTimeAndAlarmModelParsesConstantTimes() {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.HOUR_OF_DAY, 3);
        // A one-time alarm must fire at the exact millisecond of the calendar. It repeats only
        // once every 365 days.
        AppUtils.RegisterOneTimeAlarmBroadcast(app, at, 3);
        ScheduledAlarm a = alarmFor(app, DailyAlarmReceiver.class);
        assertEquals(at.getTimeInMillis(), a.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY * 365, a.interval);

        AlarmModel model = new AlarmModel();
        // The default verse time constant must parse to a time whose hour is 7.
        model.setDateTime(HAConstant.ALARM_MODEL_BIBLEVERSE_DEFAULT_TIME);
        at.setTime(model.getFormatedDateAndTime());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        model.setDateTime(HAConstant.ALARM_MODEL_DAILY_PRAYER_DEFAULT_TIME);
        // Reformats the default prayer time constant, which is parsed with the pattern given as
        // the argument.
        assertEquals("02/29/2016", model.getCustomFormatedDateAndTime("yyyy-MM-dd HH:mm:ss"));
    }
}
