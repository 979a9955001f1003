/*
 * Stores and reads MyBusinessInfLocal rows in a SQLite table of their own, one row per id, through
 * an SQLiteOpenHelper. getInstance hands out one shared instance bound to the application context.
 * The create, find and delete methods are synchronized on that instance, so calls from different
 * threads run one after another. Android's unchecked database exceptions are caught and rethrown
 * as the checked kind, so callers must catch them.
 */
package com.gw.tsw.simple.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.gw.tsw.simple.domain.MyBusinessInfLocal;

import java.sql.SQLException;

/**
 * The app's own download rows (MyBusinessInfLocal: chapter name per download URL), kept in a
 * SQLite table beside the downloader's. One instance per application; database failures come out
 * as java.sql.SQLException.
 */
public class DBController {

    private static final String DB_NAME = "my_business_info.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "my_business_info";

    /**
     * Cached shared instance, replaced whenever a call arrives with a different application
     * context.
     */
    private static DBController instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DBController(Context context) {
        this.context = context;
        // Creating the helper does not open the file: the database and its table are created on
        // the first getWritableDatabase or getReadableDatabase call.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // id is the primary key, so a second row with the same id conflicts;
                // createOrUpdateMyDownloadInfo relies on that conflict to replace the row instead
                // of adding a duplicate.
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + "id TEXT PRIMARY KEY, "
                        + "name TEXT, "
                        + "icon TEXT, "
                        + "url TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DBController getInstance(Context context) throws SQLException {
        // Normalizing to the application context means an Activity passed in is not retained, and
        // the identity check below compares like with like.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new DBController(appContext);
        }
        return instance;
    }

    /**
     * Inserts the row, or replaces the one with the same id.
     */
    public synchronized void createOrUpdateMyDownloadInfo(MyBusinessInfLocal info) throws SQLException {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("name", info.getName());
        values.put("icon", info.getIcon());
        values.put("url", info.getUrl());
        try {
            // CONFLICT_REPLACE removes the row holding the same id and inserts the new values;
            // insertWithOnConflict reports failure by returning -1 rather than throwing, hence the
            // explicit check.
            if (helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE) == -1) {
                throw new SQLException("cannot store download row " + info.getId());
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    /**
     * Returns null when no row has this id.
     */
    public synchronized MyBusinessInfLocal findMyDownloadInfoById(String id) throws SQLException {
        // A null id returns null without opening the database.
        if (id == null) {
            return null;
        }
        try {
            // Columns are requested in a fixed order, so indexes 0 to 3 below are id, name, icon
            // and url.
            Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "name", "icon", "url"},
                    "id = ?", new String[]{id}, null, null, null);
            try {
                // Because id is the primary key, at most one row matches; an empty cursor means no
                // such row.
                if (!cursor.moveToFirst()) {
                    return null;
                }
                return new MyBusinessInfLocal(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3));
            } finally {
                // Closing in finally releases the cursor on both returns and also when reading a
                // column throws.
                cursor.close();
            }
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }

    public synchronized void deleteMyDownloadInfo(String id) throws SQLException {
        // A null id is ignored; deleting an id that has no row is not an error, since delete
        // simply affects 0 rows.
        if (id == null) {
            return;
        }
        try {
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{id});
        } catch (android.database.SQLException e) {
            throw new SQLException(e);
        }
    }
}
