/*
 * Application class that installs MultiDex and exposes shared helpers: the system AlarmManager, a
 * PendingIntent per alarm id aimed at DailyAlarmReceiver, a database copy and a map of migration
 * queries.
 */
package com.obnobex.theholyprayers_malayalam;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.multidex.MultiDex;

import com.obnobex.theholyprayers_malayalam.Utils.DailyAlarmReceiver;
import com.obnobex.theholyprayers_malayalam.Utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, before onCreate, so classes stored in
        // secondary dex files can load from the start.
        MultiDex.install(this);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Each call builds a new map holding one key, "1", mapped to an empty query list.
     */
    public Map<String, List<String>> getMigrationQueries() {
        List<String> queriesToFixLegacyBug = new ArrayList<String>();

        Map<String, List<String>> migrationQueries = new HashMap<String, List<String>>();
        migrationQueries.put("1", queriesToFixLegacyBug);

        return migrationQueries;
    }

    public void copyDataBase() {
        try {
            // An IOException is printed and swallowed, so callers cannot tell whether the copy
            // succeeded.
            Utils.copyDataBase(HolyApplication.this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public AlarmManager getAlarmManager()
    {
        return (AlarmManager) this.getSystemService(ALARM_SERVICE);

    }

    public PendingIntent getPendingIntent(int which_alarm) {

        Intent intent = new Intent(this, DailyAlarmReceiver.class);
        intent.putExtra("id",which_alarm);
        // The alarm id is both an extra and the request code. Extras do not count when
        // PendingIntents are matched, so the request code keeps ids apart and lets a later call
        // with the same id rebuild a PendingIntent that cancel can match.
        return PendingIntent.getBroadcast(this, which_alarm, intent,0);

    }

}
