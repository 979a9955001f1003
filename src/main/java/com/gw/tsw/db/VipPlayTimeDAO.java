/*
 * Records which book chapter was playing and its start time in the vippaly table of VipPlayTimeDB,
 * reads all such records back, and clears them. Each call opens a fresh connection with a
 * transaction begun, runs one statement, and ends the transaction and closes the connection in
 * closeDB. Writes commit because they call setTransactionSuccessful first, while the read rolls
 * back its unused transaction.
 */
package com.gw.tsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gw.tsw.bean.VipPlayTimeBean;

import java.util.ArrayList;
import java.util.List;

public enum VipPlayTimeDAO {
	INSTANCE;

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
     * Maps each row of the table to a bean, with no filter and no order clause. If an exception
     * occurs, the rows read before it are still returned.
     */
    public synchronized List<VipPlayTimeBean> queryvipJl( Context context ) {
        List<VipPlayTimeBean> beans = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            try {
                db = VipPlayTimeDB.openDB( context );
                cursor = db.query( "vippaly" , null , null , null , null , null , null );
                while( cursor.moveToNext() ){
                    VipPlayTimeBean bean = new VipPlayTimeBean();
                    bean.setBookid( cursor.getString( cursor.getColumnIndex("h_bookid") ) );
                    bean.setChapterid( cursor.getString( cursor.getColumnIndex("h_chapterid") ) );
                    bean.setChaptername( cursor.getString( cursor.getColumnIndex("h_chaptername") ) );
                    bean.setPlaystarttime( cursor.getString( cursor.getColumnIndex("h_playstarttime") ) );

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

    /**
     * Appends one row without checking for an existing one for the same chapter. queryvipJl then
     * returns every appended row until deleteState clears them.
     */
    public synchronized void insertData( Context context , String bookid , String chapterid , String chaptername ,  String playstarttime  ) {
        SQLiteDatabase db = null;
        try {
            try {
                db = VipPlayTimeDB.openDB(context);

                ContentValues values = new ContentValues();
                values.put( "h_bookid" , bookid );
                values.put( "h_chapterid", chapterid );
                values.put( "h_chaptername" , chaptername );
                values.put( "h_playstarttime" , playstarttime );
                db.insert( "vippaly" , null , values );
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            closeDB(null, db);
        }
    }


    //清除数据表
    public synchronized void deleteState( Context context ) {
        // Empties the table but keeps it, so later inserts need no re-creation.
        SQLiteDatabase db = null;
        try {
            try {
                db = VipPlayTimeDB.openDB(context);
                db.execSQL("DELETE FROM vippaly");
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            closeDB(null, db);
        }
    }
}
