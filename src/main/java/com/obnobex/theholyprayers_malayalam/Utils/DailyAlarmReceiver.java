/*
 * A broadcast receiver with two roles, chosen by the intent's action. An intent with no action (or
 * a null context) makes it read a random verse, save it under "TodayVerse" in "MyPref" and post it
 * as a notification. ACTION_BOOT_COMPLETED instead makes it register both alarms again through
 * Utils. Any other action does nothing. The notification uses channel "Dailyverse" at default
 * importance and the same id as AlarmNotificationService, so it replaces a verse the service
 * posted.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.R;

public class DailyAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // An intent without an action is taken as the daily trigger; equalsIgnoreCase below is
        // reached only when the action is non-null.
        if (intent.getAction() == null || context == null) {
            sendNotification(intent, context);
        } else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            // Alarms set through AlarmManager are cleared by a reboot, so both are registered
            // again here.
            Utils.RegisterAlarmBroadcast(context);
            Utils.RegisterAlarmBroadcastForPrayer(context);
        }
    }

    /**
     * Runs inside onReceive on the main thread, including the database read, and finishes before
     * onReceive returns.
     */
    private void sendNotification(Intent intent, Context context) {
        String todayVerse = DatabaseHelper.getHelper(context)
                .getTodayBibleVerse();

        SharedPreferences mPrefs = context.getSharedPreferences(
                "MyPref", 0);
        SharedPreferences.Editor editor = mPrefs.edit();
        // Stores the text "null" when no verse was found.
        editor.putString("TodayVerse", "" + todayVerse);
        editor.commit();

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "Dailyverse";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "prarathana1", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }
        // Construct Expanded/Big Notification
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle("Today Verse");
        bigText.setSummaryText("Click to see the message");
        bigText.bigText(todayVerse);

        // Build Notification

        Intent verseIntent = new Intent(context,
                MainActivity.class);
        // The action makes this intent differ from the service's, which has no action, so the two
        // request-code-0 PendingIntents do not overwrite each other's verse extra.
        verseIntent.setAction("VIEW");
        verseIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        verseIntent.putExtra("TODAY_VERSE", todayVerse);
        PendingIntent versePendingIntent = PendingIntent.getActivity(context, 0,
                verseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context, "Dailyverse")
                .setSmallIcon(R.drawable.cross_menu).setLargeIcon(largeIcon)
                .setContentTitle("Today's Verse").setContentText(todayVerse)
                .setStyle(bigText).setAutoCancel(true)
                .setContentIntent(versePendingIntent);
        // The "View" button reuses the content PendingIntent, so it opens the same screen as
        // tapping the notification body.
        mBuilder.addAction(R.drawable.menu_cross, "View", versePendingIntent);
        Notification notification = mBuilder.build();
        // The same id as AlarmNotificationService's, so only one verse notification is visible at
        // a time.
        mNotificationManager.notify(AlarmNotificationService.NOTIFICATION_ID, notification);
    }
}
