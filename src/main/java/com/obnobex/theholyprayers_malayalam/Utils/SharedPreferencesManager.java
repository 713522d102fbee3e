/*
 * A process-wide singleton over one SharedPreferences file, offering string and int reads and
 * writes plus removal of single keys or all keys. The file is named after the app's visible label,
 * so changing that label points the manager at a different, empty file. Every write uses commit,
 * so it blocks until the file is written.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesManager {
    private static SharedPreferencesManager instance = null;

    private String mPrefName;

    private Context context;

    /**
     * This is public and mutable. Every later read or write through this class uses whatever mode
     * it holds at the time of the call.
     */
    public static int _MODE = Context.MODE_PRIVATE;

    private SharedPreferencesManager(Context context, String pPrefName) {
        this.context = context;
        mPrefName = pPrefName;
    }

    /**
     * The first caller's context and app label are kept for the life of the process, and later
     * calls ignore their argument. Passing an Activity here would keep that Activity referenced
     * for as long as the process lives.
     */
    public static SharedPreferencesManager getInstance(Context pAppContext) {
        if (instance == null) {
            instance = new SharedPreferencesManager(pAppContext, pAppContext
                    .getApplicationInfo().loadLabel(pAppContext.getPackageManager()).toString());
        }
        return instance;
    }

    public SharedPreferences getSharedPrefs() {
        return context.getSharedPreferences(mPrefName, _MODE);
    }

    /**
     * The method gathers the current keys, removes each one on a single editor, and then commits
     * once. The result empties the file just as a clear would.
     */
    public void removerAllKeys() {
        SharedPreferences pref = context.getSharedPreferences(mPrefName, _MODE);
        Map<String, ?> prefsMap = pref.getAll();
        SharedPreferences.Editor editor = pref.edit();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            editor.remove(entry.getKey());
        }

        editor.commit();
    }

    public void removekey(String key) {
        SharedPreferences pref = context.getSharedPreferences(mPrefName, _MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public String getValue(String pKey) {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getString(pKey, null);
    }

    public void setValue(String pKey, String pValue) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pKey, pValue);
        editor.commit();
    }

    /**
     * Returns 0 for an absent key, so a stored 0 cannot be told apart from a missing one. If the
     * key holds a String, getInt throws ClassCastException.
     */
    public int getIntValue(String pKey) {
        SharedPreferences prefs = getSharedPrefs();
        return prefs.getInt(pKey, 0);
    }

    public void setIntValue(String pKey, int pValue) {
        SharedPreferences prefs = getSharedPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(pKey, pValue);
        editor.commit();
    }

}
