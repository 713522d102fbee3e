/*
 * Keeps one shared instance whose context is replaced by every getInstance call that passes a
 * non-null context. isOnline then asks ConnectivityManager whether the active network is
 * connected. Any exception, including a null context when no caller has supplied one yet, yields
 * false.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class NetworkStatus {
    private static NetworkStatus instance = new NetworkStatus();
    private Context context;

    public static NetworkStatus getInstance(Context ctx) {
        if (ctx != null) {
            // The application context is preferred so that the long-lived static instance does not
            // hold an activity.
            instance.context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
        return instance;
    }

    public boolean isOnline() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
