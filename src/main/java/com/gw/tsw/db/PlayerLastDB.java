/*
 * Creates the palylast table on first open and hands out writable connections to a file under the
 * app's files directory, each already inside a transaction.
 */
package com.gw.tsw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayerLastDB extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "palylasttasks.db";
    public static final int DATABASE_VERSION = 1;

    public PlayerLastDB( Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists palylast (" +
                "h_curpos varchar," +
                "h_chaptername varchar," +
                "h_bookid varchar," +
                "h_bookname  varchar," +
                "h_bookunb varchar, " +
                "h_mid int primary key)");
    }


    /**
     * Builds a new helper on every call and gives it an absolute path, so the file sits under
     * getFilesDir() rather than the default database folder. The caller must end the transaction
     * and close the connection, as closeDB does.
     */
    public static SQLiteDatabase openDB(Context context) {
        SQLiteDatabase db = null;
        PlayerLastDB sdb = new PlayerLastDB( context ,
                context.getFilesDir() + "/" + DATABASE_NAME, null, DATABASE_VERSION );
        db = sdb.getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
