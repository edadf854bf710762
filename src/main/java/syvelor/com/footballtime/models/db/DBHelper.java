/*
 * Opens the app's SQLite file through one shared helper whose first open creates the reminder
 * table from the DAO's SQL.
 */
package syvelor.com.footballtime.models.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import syvelor.com.footballtime.models.AlarmNotificationDAO;

/**
 * One helper per application. AlarmNotificationDAO closes it after each call; the next
 * getWritableDatabase or getReadableDatabase opens it again.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "footballtime.db";
    private static final int DATABASE_VERSION = 1;
    private static DBHelper instance;

    private final Context context;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Holds only the application context, so no Activity is kept; a different application context,
     * as when a fresh Application is made, replaces the helper, and synchronized stops two threads
     * building two.
     */
    public static synchronized DBHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DBHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Called only when the file has no schema yet, that is on the first open.
        db.execSQL(AlarmNotificationDAO.SQL_CREATE_MATCH_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
