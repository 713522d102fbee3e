package com.obnobex.theholyprayers_malayalam.Utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads fonts from the assets once and keeps them by the id of the string resource that holds
 * their asset path.
 */
public class ManagerTypeface {
    /**
     * Static, so fonts stay loaded for the whole process. synchronized guards this non-thread-safe
     * map.
     */
    private static final Map<Integer, Typeface> typefaceCache = new HashMap<Integer, Typeface>();

    /**
     * With a null context only an already loaded font can be returned, otherwise null.
     */
    public static synchronized Typeface getTypeface(Context context, int stringRes) {
        Typeface typeface = typefaceCache.get(stringRes);
        if (typeface == null && context != null) {
            try {
                // The string resource gives the asset path of the font file.
                typeface = Typeface.createFromAsset(context.getAssets(), context.getString(stringRes));
                typefaceCache.put(stringRes, typeface);
            } catch (Exception e) {
                e.printStackTrace();
                typeface = null;
            }
        }
        return typeface;
    }
}
