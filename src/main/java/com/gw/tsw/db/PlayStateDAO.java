/*
 * Saves and loads per-book playback positions in the playstate table of the PlayStateDB database.
 * Each synchronized method on the single INSTANCE opens a connection whose transaction
 * PlayStateDB.openDB has begun, runs one statement, and passes the connection to closeDB, which
 * ends the transaction and closes it. Inserts and deletes are committed only because they set the
 * success mark.
 */
package com.gw.tsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gw.tsw.bean.playStateBean;

import java.util.ArrayList;
import java.util.List;

public enum PlayStateDAO {
	/**
	 * instance
	 */
	INSTANCE;

    /**
	 * 通过bookid读取 playstate table 中的播放状态
	 */
	public synchronized List<playStateBean> queryPlayState(
			Context ctx,String bookId) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		List<playStateBean> data = new ArrayList<playStateBean>();
		try {
			db = PlayStateDB.openDB(ctx);
			// With no ORDER BY, rows for one book come back in whatever order SQLite yields; an
			// empty list means either that nothing is stored or that a failure occurred.
			cursor = db.rawQuery("select * from playstate where bookid= ?", new String[] {bookId});
			while (cursor.moveToNext()) {
				playStateBean data_single = new playStateBean() {
					@Override
					public int compareTo(playStateBean another) {
						return 1;
					}
				};
				data_single.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
				data_single.setBookname(cursor.getString(cursor.getColumnIndex("bookname")));
				data_single.setMp3url(cursor.getString(cursor.getColumnIndex("mp3url")));
				data_single.setChapterPos(cursor.getString(cursor.getColumnIndex("chapterPos")));
                data_single.setSelectcharname(cursor.getString(cursor.getColumnIndex("selectcharname")));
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
     * 插入需要插入的播放词条目
     * */
	public synchronized void insertPlayState(Context ctx, String bookid,String bookname,String mp3url,String chapterPos,String selectcharname) {
		SQLiteDatabase db = null;
		try {
			db = PlayStateDB.openDB(ctx);
			ContentValues cv = new ContentValues();
			cv.put("bookid", bookid);
			cv.put("bookname", bookname);
			cv.put("mp3url", mp3url);
			cv.put("chapterPos", chapterPos);
			cv.put("selectcharname", selectcharname);
			// Nothing here replaces an existing row, so inserting twice for one bookid leaves two
			// rows, and queryPlayState returns both.
			db.insert("playstate", null,cv);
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
	public synchronized void deletePlayState(Context ctx,String book_id){
		SQLiteDatabase db=null;
		try{
			db = PlayStateDB.openDB(ctx);
			// Removes every row with this bookid, including duplicates left by repeated inserts.
			db.execSQL("DELETE FROM playstate where bookid = ?", new String[] {book_id});	
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			closeDB(null, db);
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
