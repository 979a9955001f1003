/*
 * Defines the vippaly table for chapter play start times and opens its database file from the
 * app's files directory for VipPlayTimeDAO.
 */
package com.gw.tsw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class VipPlayTimeDB extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "vipplaytime.db";
    public static final int DATABASE_VERSION = 1;

    public VipPlayTimeDB( Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists vippaly (" +
                "h_bookid varchar," +
                "h_chapterid varchar," +
                "h_chaptername varchar," +
                "h_playstarttime  varchar, " +
                "h_mid int primary key)");
    }


    /**
     * Returns a writable connection already inside a transaction. Every call builds a new helper,
     * and the caller must end the transaction and close the connection, which closeDB does.
     */
    public static SQLiteDatabase openDB(Context context) {
        SQLiteDatabase db = null;
        VipPlayTimeDB sdb = new VipPlayTimeDB( context ,
                context.getFilesDir() + "/" + DATABASE_NAME, null, DATABASE_VERSION );
        db = sdb.getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    /**
     * Empty, so raising DATABASE_VERSION does not change an existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
