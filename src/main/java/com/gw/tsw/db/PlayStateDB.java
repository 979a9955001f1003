/*
 * Defines the playback-state SQLite database and hands out writable connections with a transaction
 * already begun, which PlayStateDAO ends in its closeDB.
 */
package com.gw.tsw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlayStateDB extends SQLiteOpenHelper {
	public static final String DATABASE_NAME = "playstate.db";
	public static final int DATABASE_VERSION = 1;

	public PlayStateDB(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Runs only when the file is first created. Every column except id is text, so chapterPos is
	 * stored and read as a string.
	 */
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		// 播放状态表：id, bookid, bookname, mp3url, chapterPos, selectcharname
		arg0.execSQL("CREATE TABLE IF NOT EXISTS playstate (id integer primary key autoincrement, bookid varchar(10), bookname varchar(50), mp3url varchar(200) , chapterPos varchar(10), selectcharname varchar(50))");
	}

	/**
	 * 打开可写数据库并开启事务，由 closeDB 结束事务
	 */
	public static SQLiteDatabase openDB(Context ctx) {
		// A new helper is built on each call, with a full path under the app's files directory as
		// its name.
		SQLiteDatabase db = new PlayStateDB(ctx, ctx.getFilesDir() + "/"
				+ DATABASE_NAME, null, DATABASE_VERSION).getWritableDatabase();
		db.beginTransaction();
		return db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

}
