/*
 * Stores and reads per-book records of which chapters have finished playing, in the
 * endchapterplaystate table. Each public method opens a connection through
 * EndChapterPlayStateDB.openDB, runs one statement, and passes the connection to closeDB, which
 * ends a transaction and closes it. Because closeDB calls endTransaction, openDB must have begun a
 * transaction. Writes set the success mark so that ending the transaction commits them, and the
 * enum's single INSTANCE serializes its methods by locking on itself.
 */
package com.gw.tsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gw.tsw.bean.endchapterplaystateBean;

import java.util.ArrayList;
import java.util.List;

public enum EndChapterPlayStateDao {
    /**
	 * instance
	 */
    INSTANCE;
    /**
	 * 通过bookid来查询播放状态
	 */
    public synchronized List<endchapterplaystateBean> queryPlayState(
			Context ctx,String bookid,String chap) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		// The list is always returned and never null: it is empty when no row matches or the open
		// fails, and after an exception it holds only the rows read before it.
		List<endchapterplaystateBean> data = new ArrayList<endchapterplaystateBean>();
		try {
			db = EndChapterPlayStateDB.openDB(ctx);
			cursor = db.rawQuery("select * from endchapterplaystate where bookid= ?", new String[] {bookid});
			while (cursor.moveToNext()) {
				endchapterplaystateBean data_single = new endchapterplaystateBean() {
					@Override
					public int compareTo(endchapterplaystateBean another) {
						return 1;
					}
				};
				data_single.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
				data_single.setBookname(cursor.getString(cursor.getColumnIndex("bookname")));
                data_single.setChaptername(cursor.getString(cursor.getColumnIndex("chaptername")));
				data_single.setMp3url(cursor.getString(cursor.getColumnIndex("mp3url")));
                data_single.setIsPlayEnd(cursor.getString(cursor.getColumnIndex("isPlayEnd")));
				data.add(data_single);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(cursor, db);
		}
		return data;
	}

    
    /**
     * 插入章节播放结束状态
     * */
	public synchronized void insertPlayEndState(Context ctx, String bookid,String bookname,String chapter,String mp3url,String isPlayEnd) {
		SQLiteDatabase db = null;
		try {
			db = EndChapterPlayStateDB.openDB(ctx);
			ContentValues cv = new ContentValues();
			
			cv.put("bookid", bookid);
            cv.put("bookname", bookname);
            cv.put("chaptername", chapter);
			cv.put("mp3url", mp3url);
            cv.put("isPlayEnd", isPlayEnd);
			db.insert("endchapterplaystate", null,cv);
			// Without this mark, the endTransaction in closeDB rolls the insert back; an exception
			// above skips the mark, so failed work is discarded.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}

	}
	
	/**
     * 删除需要删除的播放词条目
     * */
	public synchronized void deletePlayEndState(Context ctx,String book_id){
		SQLiteDatabase db=null;
		try{
			db = EndChapterPlayStateDB.openDB(ctx);
			db.execSQL("DELETE FROM endchapterplaystate where bookid= ?", new String[] {book_id});	
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeDB(null, db);
		}
	}
	
	/**
	 * The null checks let this run even when openDB threw. The cursor is closed before the
	 * connection, and endTransaction commits only if the transaction was marked successful.
	 */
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
