/*
 * Holds the schema of the downloadchapter and downloadbook tables in one database file and opens
 * it for DownLoadDAO. Every connection it returns already has a transaction begun.
 */
package com.gw.tsw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDB extends SQLiteOpenHelper {

	public static final int DATABASE_VERSION = 1;
	public static final String DATABASE_NAME = "downloadtasks.db";

	public DownloadDB(Context context, String path, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, path, factory, version);
	}

	// 重写onCreate()
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 定义创建表的SQL语句，此处创建的便是章节下载表
		String CREATE_TEMPLATE = "create table if not exists downloadchapter(h_id varchar,h_name varchar,h_url varchar,h_path varchar,h_progress varchar,h_type_status varchar,h_char_size varchar,h_char_time varchar,h_curchapterpos varchar,h_mid int primary key)";
		db.execSQL(CREATE_TEMPLATE);// 调用execSQL()方法执行这段SQL语句
		// 定义创建表的SQL语句，此处创建的便是书籍下载表
		String CREATE_TEMPLATE2 = "create table if not exists downloadbook(h_id varchar,h_name varchar,h_url varchar,h_author varchar,h_js varchar,h_state varchar, h_mid int primary key)";
		db.execSQL(CREATE_TEMPLATE2);// 调用execSQL()方法执行这段SQL语句
	}

	/**
	 * Builds a new helper on each call and puts the file in the app's files directory. On first
	 * open, getWritableDatabase runs onCreate. The caller must call endTransaction and then close.
	 */
	public static SQLiteDatabase openDB(Context context) {
		SQLiteDatabase db = new DownloadDB(context, context.getFilesDir()+ "/" + DownloadDB.DATABASE_NAME, null, DownloadDB.DATABASE_VERSION)
				.getWritableDatabase();
		db.beginTransaction();
		return db;
	}

	// 重写onUpgrade()
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
