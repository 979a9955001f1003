/*
 * Holds the schema of one table, endchapterplaystate, whose id grows by autoincrement, and opens
 * its database file the same way DownloadDB does.
 */
package com.gw.tsw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EndChapterPlayStateDB extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "EndChapterPlayStateDB.db";

	public EndChapterPlayStateDB(Context context, String path,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, path, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_TEMPLATE = "CREATE TABLE IF NOT EXISTS endchapterplaystate (id integer primary key autoincrement, bookid varchar(10), bookname varchar(50), chaptername varchar(200),mp3url varchar(200),isPlayEnd varchar(10))";
		db.execSQL(CREATE_TEMPLATE);// 调用execSQL()方法执行这段SQL语句
	}

	/**
	 * The connection comes back inside a begun transaction. Writes must call
	 * setTransactionSuccessful before endTransaction, or they are rolled back.
	 */
	public static SQLiteDatabase openDB(Context context) {
		SQLiteDatabase db = new EndChapterPlayStateDB(context,
				context.getFilesDir() + "/" + EndChapterPlayStateDB.DATABASE_NAME, null,
				EndChapterPlayStateDB.DATABASE_VERSION).getWritableDatabase();
		db.beginTransaction();
		return db;
	}

	// 重写onUpgrade()
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
