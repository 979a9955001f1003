/*
 * Opens the database file behind ShareDialogDAO and, the first time it is opened, creates a table
 * with a flag column, a book id column and an h_mid key column.
 */
package com.gw.tsw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShareDialogDB extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "sharedialog.db";
    public static final int DATABASE_VERSION = 1;

    public ShareDialogDB( Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists sharedialog(" +
                "h_isflag varchar," +
                "h_bookid varchar," +
                " h_mid int primary key)");
    }


    /**
     * Each call makes a new helper with a path under getFilesDir() and returns a writable
     * connection already inside a transaction, which the caller must end and close.
     */
    public static SQLiteDatabase openDB(Context context) {
        SQLiteDatabase db = null;
        ShareDialogDB sdb = new ShareDialogDB( context ,
                context.getFilesDir() + "/" + DATABASE_NAME, null, DATABASE_VERSION );
        db = sdb.getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
