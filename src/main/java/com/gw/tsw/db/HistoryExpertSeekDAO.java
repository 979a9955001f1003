/*
 * Keeps a list of search-history names in historytable of the HistorySportSeekDB database. Each
 * method locks on the Context it is given, so calls that pass different Context objects do not
 * exclude each other. Each method opens a connection with a transaction already begun, and closeDB
 * ends and closes it, committing only work that was marked successful.
 */
package com.gw.tsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public enum HistoryExpertSeekDAO {
	
	INSTANCE;
	
	public List<String> queryHistoryData(Context ctx){
		synchronized (ctx) {
			Cursor cursor = null;
			SQLiteDatabase db = null;
			List<String> data = new ArrayList<String>();
			try {
				db = HistorySportSeekDB.openDB(ctx);
				cursor = db.query("historytable", null, null, null, null, null, null);
				while (cursor.moveToNext()) {
					data.add(cursor.getString(cursor
							.getColumnIndex("h_name")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(cursor, db);
			}
			return data;
		}
	}
	public void insertHistory(Context ctx,String str){
		synchronized (ctx) {
			Cursor cursor = null;
			List<String> mull = new ArrayList<String>();
			SQLiteDatabase db = null;
			try {
				db = HistorySportSeekDB.openDB(ctx);
				cursor = db.query("historytable", null, null, null, null, null, null);
				while (cursor.moveToNext()) {
					mull.add(cursor.getString(cursor
							.getColumnIndex("h_name")));
				}
				// 只在记录中尚无该条目时插入
				int num=0;
				for(int i=0;i<mull.size();i++){
					if(mull.get(i).equals(str)){
						num=num+1;
					}
				}
				// For stored names "a" and "b", a str of "b" gives num 1, so nothing is inserted
				// and no success mark is set; the transaction then ends with nothing to commit.
				if(num == 0){
					ContentValues cv = new ContentValues();
					cv.put("h_name", str);
					db.insert("historytable", null, cv);
					db.setTransactionSuccessful();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(cursor, db);
			}
		}
	}
	public void deleteHistory(Context ctx){
		synchronized (ctx) {
			SQLiteDatabase db = null;
			try {
				db = HistorySportSeekDB.openDB(ctx);
				// Removes every history row in one statement, which the mark below commits.
				db.execSQL("DELETE  FROM historytable");
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(null, db);
			}
		}
	}
	public void removePosition(Context ctx,String name){
		synchronized (ctx) {
			SQLiteDatabase db = null;
			try {
				db = HistorySportSeekDB.openDB(ctx);
				// Deletes only the row whose name equals name exactly; when nothing matches, the
				// table is unchanged but the empty transaction still commits.
				db.delete("historytable", "h_name =?", new String[]{name});
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDB(null, db);
			}
		}
	}
	
	private void closeDB(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.endTransaction();// 关闭事务
			db.close();
		}
		
	}
	

}
