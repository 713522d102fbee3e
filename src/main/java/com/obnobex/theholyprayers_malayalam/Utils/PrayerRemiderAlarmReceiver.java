/*
 * Posts a fixed prayer-reminder notification each time the broadcast arrives, whatever the intent
 * holds. It uses channel "PrayerReminder" at default importance, with title and text taken from
 * string resources. Both a tap and the "OPEN" action bring up MainActivity with the boolean extra
 * "PrayerReminder" set to true. It uses notification id 2 and request code 100, while the verse
 * notifications use id 1 and code 0, so a reminder and a verse can be shown together and their
 * PendingIntents do not replace each other.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.R;

public class PrayerRemiderAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        sendNotification(intent, context);
    }

    private void sendNotification(Intent intent, Context context) {

        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "PrayerReminder";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "prarathana2", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }
        // Construct Expanded/Big Notification
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle("" + context.getString(R.string.prayer_reminder));
        // Build Notification

        Intent reminderIntent = new Intent(context,
                MainActivity.class);
        // CLEAR_TOP closes any activities stacked above an existing MainActivity instance in the
        // task.
        reminderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        reminderIntent.putExtra("PrayerReminder", true);
        PendingIntent reminderPendingIntent = PendingIntent.getActivity(context, 100,
                reminderIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context, "PrayerReminder")
                .setSmallIcon(R.drawable.prayerrequest_menu)
                .setLargeIcon(largeIcon)
                .setContentTitle("" + context.getString(R.string.prayer_reminder))
                .setContentText("" + context.getString(R.string.prayer_sub_notify))
                .setStyle(bigText).setAutoCancel(true)
                .setContentIntent(reminderPendingIntent);

        mBuilder.addAction(R.drawable.menu_cross, "OPEN", reminderPendingIntent);
        Notification notification = mBuilder.build();
        // Posting again under id 2 replaces the previous reminder instead of stacking a second
        // one.
        mNotificationManager.notify(2, notification);
    }
}
