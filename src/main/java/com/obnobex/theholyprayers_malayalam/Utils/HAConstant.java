/*
 * Holds static values shared across the app. These are the default alarm time parts, a database
 * name and version, string keys for menu options, languages and pages, default alarm times and
 * on/off values, three reminder type labels, and a few further key strings. Most fields are public
 * static but not final, so any code can reassign them while the app runs. Those changes last only
 * for the life of the process.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

public class HAConstant {

    /**
     * The default alarm time, split into hour, minute, second and millisecond, gives 7:00:00.000.
     * These are boxed Integers, so assigning null to one makes any later unboxing into an int
     * throw.
     */
    public static Integer ALARAM_DEFAULT_HOUR = 7;
    public static Integer ALARAM_DEFAULT_MIN = 0;
    public static Integer ALARAM_DEFAULT_SEC = 0;
    public static Integer ALARAM_DEFAULT_MILLI = 0;

    /**
     * Final, unlike most fields here, so it is a compile-time constant that the compiler copies
     * into the code that uses it.
     */
    public static final int _DATABASE_VERSION = 1;

    public final static String _DATABASE_NAME = "holyprayer.sqlite";

    // menu options
    public static String BIBLE_VERSE = "bibile_verse";
    public static String BIBLE_VERSE_MALAYALAM = "bibile_verse_malayalam";
    public static String BIBLE_VERSE_ENGLISH = "bibile_verse_english";
    public static String PAGE_CONTENT = "page_content";
    public static String LAUNGUAGE_ENGLISH = "launage_english";
    public static String LAUNGUAGE_MALAYALAM = "launage_malayalam";
    public static String SELECTED_LAUNGUAGE = "selected_launage";
    public static String PAGE_TITLE = "page_title";
    public static String CATECHISM_MALAYALAM = "catechism_malayalam";
    public static String CATECHISM = "catechism";
    public static String NOVENA_MALAYALAM = "novena_malayalam";
    public static String NOVENA = "novena";
    public static String PRAYERS = "prayers";
    public static String PRAYERS_MALAYALAM = "prayers_malayalam";
    public static String JAPANGAL = "japangal";
    public static String JAPANGAL_MALAYALAM = "japangal_malayalam";
    public static String HOLY_MARY_PRAYERS = "holy_mary_prayers";
    public static String HOLY_MARY_PRAYERS_ENGLISH = "holy_mary_prayers_english";
    public static String ROSERY = "rosery";
    public static String ROSERY_MALAYALAM = "rosery_malayalam";
    public static String ROSERY_ENGLISH = "rosery_english";
    public static String SAINT_PRAYERS = "saint_prayers";
    public static String SAINT_PRAYERS_ENGLISH = "saint_prayers_english";
    public static String HOLY_NOTE_CLIENT = "holy_note_client";
    public static String ACTIONBAR_TITLE = "actionbar_title";
    public static String ALARM_MODEL_BIBLEVERSE = "bible_verse";
    public static String ALARM_MODEL_DAILY_PRAYER = "daily_prayer";

    /**
     * Timestamps written as text in year-month-day hour:minute:second.fraction form; the daily
     * prayer default is one hour after the verse default.
     */
    public static String ALARM_MODEL_DAILY_PRAYER_DEFAULT_TIME = "2016-02-29 08:00:00.000000";
    public static String ALARM_MODEL_BIBLEVERSE_DEFAULT_TIME = "2016-02-29 07:00:00.000000";
    /**
     * Lower-case "on" and "off", while DatabaseHelper writes upper-case "OFF" into reminder
     * Status.
     */
    public static String ALARM_MODEL_BIBLEVERSE_DEFAULT_ON = "on";
    public static String ALARM_MODEL_BIBLEVERSE_DEFAULT_OFF = "off";

    public static final int ANALYTICS_DEFAULT_VALUE = 1;

    public static String SETTINGS = "settings";
    /**
     * Three labels in a non-final array, so both the array reference and its elements can be
     * replaced.
     */
    public static String[] REMINDER_TYPE = {"Birthday", "Wedding anniversary",
            "Death anniversary"};
    public static String VERSE_COUNT = "verse_count";

    public static String FBASE_ADMIN_USERS = "admin-user";
    public static String FBASE_HNOTE = "hnote";
    public static String FBASE_ADMIN_HNOTE = "admin-hnote";
    public static String FBASE_ADMIN_HMASS = "admin-hmass";
    public static String PRAYERLOG = "prayerlog";
}
