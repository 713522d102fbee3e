/*
 * Runs on an IntentService worker thread for any intent it is started with. It picks a random
 * verse from the bundled database, stores it under "TodayVerse" in the "MyPref" preferences, and
 * then posts a high-importance notification on channel "channel-01". Tapping that notification
 * opens MainActivity with the verse as the "TODAY_VERSE" extra. The incoming intent's contents are
 * never read. The notification is posted under NOTIFICATION_ID, which DailyAlarmReceiver also
 * uses, so each of the two replaces the verse notification the other posted.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.app.IntentService;
import android.app.Notification;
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

public class AlarmNotificationService extends IntentService {
    /**
     * Shared with DailyAlarmReceiver: posting again under this id replaces the shown notification
     * instead of adding a second one.
     */
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager alarmNotificationManager;

    public AlarmNotificationService() {
        super("AlarmNotificationService");
    }

    /**
     * IntentService calls this off the main thread, one intent at a time, so the database read in
     * sendNotification does not block the UI; the service stops itself once its queue is empty.
     */
    @Override
    public void onHandleIntent(Intent intent) {

        sendNotification(intent);
    }

    private void sendNotification(Intent intent) {
        // Null when the query fails or the random rowid has no row; the notification then has no
        // body text.
        String todayVerse = DatabaseHelper.getHelper(getApplicationContext()).getTodayBibleVerse();
        SharedPreferences mPrefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        SharedPreferences.Editor editor = mPrefs.edit();
        // The concatenation stores the four-letter text "null", not an absent key, when no verse
        // was found.
        editor.putString("TodayVerse", "" + todayVerse);
        // commit writes synchronously, so the stored verse is saved before the notification can be
        // tapped.
        editor.commit();
        alarmNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationManager mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android 8.0; creating one whose id already exists
        // adds no second channel, so this can run on every notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "channel-01";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "prarathana1", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // Construct Expanded/Big Notification
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.setBigContentTitle("Today Verse");
        bigText.setSummaryText("Click to see the message");
        bigText.bigText(todayVerse);

        // Build Notification
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notificationIntent.putExtra("TODAY_VERSE", todayVerse);
        // FLAG_UPDATE_CURRENT replaces the extra with today's verse; request code 0 and the same
        // component make this the same PendingIntent DailyAlarmReceiver would match without its
        // action.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Bitmap largeIcon = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_launcher);
        // This channel id must match the one created above, or on Android 8.0 and later the
        // notification is not shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), "channel-01")
                .setSmallIcon(R.drawable.cross_menu)
                .setLargeIcon(largeIcon)
                .setContentTitle("Today's Verse")
                .setContentText(todayVerse)
                .setStyle(bigText)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }


}
