/*
 * Each intent that reaches this IntentService is handled on its worker thread by posting one
 * prayer-reminder notification. The notification's title and text come from string resources, and
 * it carries the app's launcher image as its large icon. Tapping the notification opens
 * MainActivity with the boolean extra "PrayerReminder" set to true, and the notification then
 * dismisses itself. On Android O and later, the method first makes sure the low-importance channel
 * "channel-01" exists, because the notification is posted to that channel.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.obnobex.theholyprayers_malayalam.NavigationBase.MainActivity;
import com.obnobex.theholyprayers_malayalam.R;

public class PrayerReminderService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager alarmNotificationManager;

    public PrayerReminderService() {
        super("PrayerReminderService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        sendNotification(intent);
    }

    private void sendNotification(Intent intent) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        alarmNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Build a new notification.
        NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels only exist from API 26. Calling createNotificationChannel on every
        // run is harmless, because creating a channel whose id already exists does not add a
        // second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel mChannel = new NotificationChannel("channel-01", "prarathana2", NotificationManager.IMPORTANCE_LOW);
            mManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle().setBigContentTitle(getString(R.string.prayer_reminder)+"");

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(getApplicationContext(), MainActivity.class);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("PrayerReminder", true);


        // The fixed request code 100 and FLAG_UPDATE_CURRENT make every reminder reuse one
        // PendingIntent, refreshing its extras instead of creating a new one each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 100, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher);
        // The channel id passed here must match the one created above. On API 26 and later, a
        // notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext(), "channel-01")
                        .setSmallIcon(R.drawable.prayerrequest_menu)
                        .setLargeIcon(bitmap)
                        .setContentTitle(getString(R.string.prayer_reminder)+"")
                        .setContentText(getString(R.string.prayer_sub_notify)+"")
                        .setStyle(bigTextStyle)
                        .setAutoCancel(true)
                        .setContentIntent(resultPendingIntent);

        // Because the id is fixed, each reminder replaces the previous one in the shade instead of
        // stacking below it.
        int mNotificationId = 2;

        mManager.notify(mNotificationId, mBuilder.build());
    }
}
