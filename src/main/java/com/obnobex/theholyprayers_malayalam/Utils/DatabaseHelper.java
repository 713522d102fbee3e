/*
 * Wraps a SQLite file shipped in the app's assets. On first construction it copies the asset into
 * the app's database folder if no file exists at DB_PATH + DB_NAME. After that, each query or
 * update opens the helper's connection, runs one statement and closes it again. getHelper keeps
 * one shared instance built for "vv.aaa". Read methods loop over all matching rows and keep the
 * last value, and every method catches and prints its exceptions, returning its starting value
 * (null or empty) instead of throwing. onCreate and onUpgrade are empty, so all tables come from
 * the copied file.
 */
package com.obnobex.theholyprayers_malayalam.Utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

public class DatabaseHelper extends SQLiteOpenHelper {

    // The Android's default system path of your application database.
    private static String DB_PATH = "/data/data/com.obnobex.theholyprayers_malayalam/databases/";
    private String DB_NAME = "";
    private SQLiteDatabase myDatabase;
    /**
     * Static, so copyDatabse reads assets through whichever context the constructor or getHelper
     * stored last.
     */
    private static Context myContext;
    /**
     * Set to DB_PATH + DB_NAME by checkDatabase and by openDatabase.
     */
    private String myPath;
    private static DatabaseHelper mInstance;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     *
     * @param context
     */
    public DatabaseHelper(Context context, String dbname) {
        // Version 1 with empty onCreate and onUpgrade, so the framework never builds or migrates
        // tables itself.
        super(context, dbname, null, 1);
        myContext = context;
        try {
            DB_NAME = dbname;
            // The copy runs during construction, so the first getHelper call does file I/O on the
            // caller's thread; any failure is printed and the object is still built.
            createDatabase();
        } catch (Exception ex) {
            ex.printStackTrace();

        }

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; later calls ignore
     * their context and return the same helper.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context, "vv.aaa");
            myContext = context;
        }

        return mInstance;
    }

    /**
     * Declared to throw IOException, but the copy's errors and any others are caught and printed
     * here.
     */
    public void createDatabase() throws IOException {

        try {

            // Only the file's existence is tested: a file already present is never copied again,
            // whatever its contents.
            boolean dbExist = checkDatabase();

            if (!dbExist) {

                // Opening the database first creates the databases directory and an empty file, so
                // the copy below has a folder to write into and then overwrites that file; the
                // connection is closed first, so that no open handle keeps the empty schema.
                this.getReadableDatabase();
                this.close();

                try {

                    copyDatabse();

                } catch (IOException e) {

                    e.printStackTrace();

                }

            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }

    }

    /**
     * Returns false on any exception, which makes createDatabase copy the asset.
     */
    private boolean checkDatabase() {

        boolean checkDB = false;

        try {
            myPath = DB_PATH + DB_NAME;
            File dbfile = new File(myPath);

            checkDB = dbfile.exists();

        } catch (SQLException e) {

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return checkDB;

    }

    private void copyDatabse() throws IOException {
        try {
            // The asset's file name in the assets folder must be exactly DB_NAME.
            InputStream myInput = myContext.getAssets().open(DB_NAME);
            String outFileName = DB_PATH + DB_NAME;
            OutputStream myOutput = new FileOutputStream(
                    myContext.getDatabasePath(DB_NAME));
            // Copies in 2048-byte chunks until read returns -1 at end of stream; for example, a
            // 5000-byte asset is written as 2048 + 2048 + 904 bytes.
            byte[] buffer = new byte[2048];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                try {
                    myOutput.write(buffer, 0, length);
                } catch (Exception ex) {
                }

            }

            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This methode opens the data base connection
     */
    public void openDatabase() throws SQLException {

        try {

            myPath = DB_PATH + DB_NAME;

            myDatabase = SQLiteDatabase.openDatabase(
                    myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        try {
            if (myDatabase != null)
                myDatabase.close();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The parameter is matched against TypeId. Unlike the other readers, this one checks for SQL
     * NULL, so a null TimeStamp yields null instead of an exception.
     */
    public String getReminderTimeStamp(String timeStamp) {
        String fromDatabase = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db
                    .rawQuery(
                            "SELECT TimeStamp from MyReminders where TypeId = ?",
                            new String[]{timeStamp});

            // With several matching rows the last row's value wins; with none, or a null value, the
            // result is null.
            if (cursor.moveToFirst()) {
                do {
                    fromDatabase = cursor.isNull(0) ? null : cursor.getString(0).trim();
                } while (cursor.moveToNext());
            }
            cursor.close();
            // This closes the helper's cached connection; the next getReadableDatabase call opens
            // it again.
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fromDatabase;
    }

    /**
     * Picks one row of verses1 by a random rowid from 1 to 88 and returns its first column,
     * trimmed. For example, GetRandomNo returning 17 runs the query with rowid='17'. The result is
     * null when that row is missing or the query fails.
     */
    public String getTodayBibleVerse() {
        String bibleVerse = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db.rawQuery(
                    "SELECT * FROM verses1 where rowid='" + GetRandomNo() + "'", null);

            if (cursor.moveToFirst()) {
                do {
                    // A null first column throws here, and the catch then returns null.
                    bibleVerse = cursor.getString(0).trim();
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bibleVerse;
    }

    /**
     * nextInt(88) gives 0 to 87, so the result is 1 to 88 inclusive; each call builds a new
     * Random.
     */
    public static int GetRandomNo() {
        return new Random().nextInt(88) + 1;
    }

    /**
     * Sets TimeStamp on every MyReminders row with that TypeId; when no row matches, nothing
     * changes and no error is raised.
     */
    public void updateReminderTimeStamp(String typeId, String timeStamp) {
        try {

            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("TimeStamp", timeStamp);
            database.update("MyReminders", cv, "TypeId = ?", new String[]{typeId});
            database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns the Status of the last matching row, or an empty string when no row matches or an
     * error occurs.
     */
    public String getRenagelUtilitiesStatus(String id) {
        String reminderStatus = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT Status from Renagel_utilities where TypeID = ?";
            Cursor cursor = db.rawQuery(query, new String[]{id});

            if (cursor.moveToFirst()) {
                do {
                    reminderStatus = cursor.getString(0).trim();
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reminderStatus;

    }

    /**
     * Starts from an empty string. A null Date throws inside the try, so the result is whatever
     * non-null value was read before that row.
     */
    public String getReminderDateTime(String typeid) {
        String reminderStatus = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT Date from  MyReminders  where TypeId = ?";
            Cursor cursor = db.rawQuery(query, new String[]{typeid});

            if (cursor.moveToFirst()) {
                do {
                    reminderStatus = cursor.getString(0).trim();
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reminderStatus;

    }

    /**
     * Reads the same column as getReminderTimeStamp but returns an empty string, not null, when
     * nothing is found.
     */
    public String getReminderTimeStampAccRemindrType(String typeid) {
        String reminderStatus = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT TimeStamp from  MyReminders  where TypeId = ?";
            Cursor cursor = db.rawQuery(query, new String[]{typeid});

            if (cursor.moveToFirst()) {
                do {
                    reminderStatus = cursor.getString(0).trim();
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return reminderStatus;

    }

    /**
     * Returns the first ten columns of the last row with that ID as strings. With no matching row
     * the array holds ten nulls, and the result is null only if opening the database or querying
     * fails before the array is made.
     */
    public String[] getNutritionalFactDetails(int id) {
        String[] nutritionalFactDetails = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            // id is an int, so the joined text is always a number.
            String query = "Select * from NutritionFacts where ID=" + id;
            Cursor cursor = db.rawQuery(query, null);

            nutritionalFactDetails = new String[10];
            if (cursor.moveToFirst()) {
                do {
                    for (int i = 0; i < 10; i++)
                        nutritionalFactDetails[i] = cursor.getString(i);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nutritionalFactDetails;
    }

    /**
     * Null dates are skipped, so the result is the last non-null Date among the matching rows, or
     * null.
     */
    public String getReminderDate(String typeId) {
        String fromDatabase = null;
        try {

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db
                    .rawQuery(
                            "SELECT Date from MyReminders where TypeId = ?",
                            new String[]{typeId});

            if (cursor.moveToFirst()) {
                do {
                    if (cursor.getString(0) != null) {
                        fromDatabase = cursor.getString(0).trim();
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fromDatabase;
    }

    /**
     * The parameter is matched against TypeId; the result is the last matching Status, or an empty
     * string.
     */
    public String getReminderStatus(String timeStamp) {
        String fromDatabase = "";
        try {


            SQLiteDatabase db = this.getReadableDatabase();

            Cursor cursor = db
                    .rawQuery(
                            "SELECT Status from MyReminders where TypeId = ?",
                            new String[]{timeStamp});

            if (cursor.moveToFirst()) {
                do {
                    fromDatabase = cursor.getString(0).trim();
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return fromDatabase;
    }

    /**
     * Writes the timeStamp argument into the Date column and status into Status, for every row
     * with that TypeId.
     */
    public void updateReminderDate(String typeId, String timeStamp, String status) {
        try {

            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Date", timeStamp);
            cv.put("Status", status);
            database.update("MyReminders", cv, "TypeId = ?", new String[]{typeId});
            database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Performs the same update as switchOffDoctorReminders: Status becomes "OFF" for that TypeId.
     */
    public void turnOffDoctorReminde(String typeId) {
        try {

            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Status", "OFF");
            database.update("MyReminders", cv, "TypeId = ?", new String[]{typeId});
            database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void switchOffDoctorReminders(String typeId) {
        try {

            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Status", "OFF");
            database.update("MyReminders", cv, "TypeId = ?", new String[]{typeId});
            database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The concatenation turns a null status into the text "null" instead of a SQL NULL.
     */
    public void setStatusOfRenagelUtilities(String typeId, String status) {
        try {
            SQLiteDatabase database = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put("Status", "" + status);
            database.update("Renagel_utilities", cv, "TypeId = ?", new String[]{typeId});
            database.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Has no filter: returns the trimmed PhosphateLevel of the last row the query yields. The Date
     * column is selected but never read.
     */
    public String getReminderStatus() {
        String periodTime = "";
        try {

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery(
                            "Select PhosphateLevel,Date from PhosphateTracker", null);
            if (cursor.moveToFirst()) {
                do {
                    periodTime = cursor.getString(0).trim();
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return periodTime;
    }

    /**
     * Returns the largest Id in PhosphateTracker, or 0 when the query fails.
     */
    public int getIdOfPhosphateLevel() {
        int maxperiodId = 0;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db
                    .rawQuery(
                            "SELECT MAX(Id) FROM PhosphateTracker asc", null);

            if (cursor.moveToFirst()) {
                do {
                    // MAX of an empty table is null, which reads as 0.
                    maxperiodId = cursor.getInt(0);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return maxperiodId;
    }
}
