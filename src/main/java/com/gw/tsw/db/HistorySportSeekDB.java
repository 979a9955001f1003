/*
 * Defines the search-history SQLite database, a single historytable of unique names, and opens it
 * writable with a transaction already started for the DAO to end.
 */
package com.gw.tsw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HistorySportSeekDB extends SQLiteOpenHelper{
	private static final String DB_NAME="sporthistoryseek.db";
	private static final int DB_VERSION=1;
	
	public HistorySportSeekDB(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * 打开可写数据库并开启事务，由 closeDB 结束事务
	 */
	public static SQLiteDatabase openDB(Context ctx){
		// A new helper is built on every call, with a full path inside the app's files directory
		// as its name.
		SQLiteDatabase db=new HistorySportSeekDB(ctx, ctx.getFilesDir()+"/"+DB_NAME, null, DB_VERSION).getWritableDatabase();
		db.beginTransaction();
		return db;
	}
	@Override
	public void onCreate(SQLiteDatabase arg0) {
		// The primary key on h_name rejects a second row with the same name.
		arg0.execSQL("create table if not exists historytable(h_name varchar primary key)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		
	}

}
