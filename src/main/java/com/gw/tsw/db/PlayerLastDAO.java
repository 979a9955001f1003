/*
 * Saves, reads and deletes a book's last playback record (position, chapter name, book id, book
 * name and h_bookunb) in the palylast table opened by PlayerLastDB. Each public method opens its
 * own connection, which arrives with a transaction already begun, runs one statement, and ends the
 * transaction in closeDB from a finally block. Writes call setTransactionSuccessful first, so they
 * commit; reads never do.
 */
package com.gw.tsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gw.tsw.bean.PlayLastBean;

import java.util.ArrayList;
import java.util.List;

public enum PlayerLastDAO {
	INSTANCE;

	/**
	 * endTransaction commits only if setTransactionSuccessful ran on this connection and otherwise
	 * rolls back; either argument may be null when opening or querying failed.
	 */
	private void closeDB(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.endTransaction();
			db.close();
		}
	}

    /**
     * Returns one bean per row whose h_bookid equals bookid. Inserts never replace a row, so
     * saving book "7" twice gives two beans here. Exceptions are printed and swallowed, so the
     * caller gets the beans read so far, possibly none.
     */
    public synchronized List<PlayLastBean> queryBooksChapter(Context context, String bookid) {
        List<PlayLastBean> beans = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            try {
                db = PlayerLastDB.openDB(context);
                // A null bookid makes binding the argument throw; the catch swallows it and an
                // empty list is returned.
                cursor = db.rawQuery("select * from palylast where h_bookid= ? ", new String[]{ bookid });
                while (cursor.moveToNext()) {
                    PlayLastBean bean = new PlayLastBean();
                    bean.setCurpos(cursor.getString(cursor.getColumnIndex("h_curpos")));
                    bean.setChaptername(cursor.getString(cursor.getColumnIndex("h_chaptername")));
                    bean.setBookid(cursor.getString(cursor.getColumnIndex("h_bookid")));
                    bean.setBookname(cursor.getString(cursor.getColumnIndex("h_bookname")));
                    bean.setBookunb(cursor.getString(cursor.getColumnIndex("h_bookunb")));
                    beans.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            closeDB(cursor, db);
        }

        return beans;
    }

    /**
     * Same row-to-bean mapping as the bookid query, but over every row of the table.
     */
    public synchronized List<PlayLastBean> queryBooksChapter( Context context ) {
        List<PlayLastBean> beans = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            try {
                db = PlayerLastDB.openDB( context );
                cursor = db.query( "palylast" , null , null , null , null , null , null );
                while( cursor.moveToNext() ){
                    PlayLastBean bean = new PlayLastBean();
                    bean.setCurpos( cursor.getString( cursor.getColumnIndex("h_curpos") ) );
                    bean.setChaptername(cursor.getString( cursor.getColumnIndex("h_chaptername") ) );
                    bean.setBookid(cursor.getString( cursor.getColumnIndex("h_bookid") ) );
                    bean.setBookname(cursor.getString( cursor.getColumnIndex("h_bookname") ) );
                    bean.setBookunb(cursor.getString( cursor.getColumnIndex("h_bookunb") ) );

                    beans.add( bean );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            closeDB(cursor, db);
        }

        return beans;
    }

    public synchronized void insertBookData( Context context , String curpos ,String chaptername ,  String bookid ,String bookname, String bookunb) {
        SQLiteDatabase db = null;
        try {
            try {
                db = PlayerLastDB.openDB(context);

                ContentValues values = new ContentValues();
                values.put( "h_curpos" , curpos );
                values.put( "h_chaptername", chaptername );
                values.put( "h_bookid",bookid );
                values.put( "h_bookname",bookname );
                values.put( "h_bookunb",bookunb );

                // The returned row id is ignored. An exception before the next line skips
                // setTransactionSuccessful, so closeDB rolls the insert back.
                db.insert( "palylast" , null , values );
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            closeDB(null, db);
        }
    }

    //清除数据表
    public synchronized void deletePlayState( Context context ) {
        SQLiteDatabase db = null;
        try {
            try {
                db = PlayerLastDB.openDB(context);
                db.execSQL("DELETE FROM palylast");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            closeDB(null, db);
        }
    }

    public synchronized void deleteSelectBooks(Context context, String bookid) {
        SQLiteDatabase db = null;
        try {
            try {
                db = PlayerLastDB.openDB(context);
                // Rows with a different h_bookid are kept. A null bookid binds SQL NULL, and
                // h_bookid = NULL is never true, so nothing is deleted.
                db.execSQL("DELETE FROM palylast where h_bookid = ?",new String[]{ bookid });
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            closeDB(null, db);
        }
    }
}
