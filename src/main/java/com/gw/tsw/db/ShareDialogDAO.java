/*
 * Saves and looks up per-book flag records in the sharedialog table of the ShareDialogDB database.
 * Each method opens its own connection, which arrives with a transaction begun, and closes it in a
 * finally block through closeDB. Only the insert marks the transaction successful, so only it
 * commits. The single enum instance makes the synchronized methods run one at a time.
 */
package com.gw.tsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gw.tsw.bean.ShreDialogBean;

import java.util.ArrayList;
import java.util.List;

public enum ShareDialogDAO {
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
     * Returns a bean holding the flag and book id for each row matching bookid, so repeated
     * inserts for one book yield repeated beans. A null bookid, or any other exception, gives back
     * an empty or partial list.
     */
    public synchronized List<ShreDialogBean> queryBooksChapter(Context context, String bookid) {
        List<ShreDialogBean> beans = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            try {
                db = ShareDialogDB.openDB(context);
                cursor = db.rawQuery("select * from sharedialog where h_bookid= ? ", new String[]{ bookid });
                while (cursor.moveToNext()) {
                    ShreDialogBean bean = new ShreDialogBean();
                    bean.setIsflag(cursor.getString(cursor.getColumnIndex("h_isflag")));
                    bean.setBookid(cursor.getString(cursor.getColumnIndex("h_bookid")));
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


    public synchronized void insertBookData( Context context , String isflag , String bookid ) {
        SQLiteDatabase db = null;
        try {
            try {
                db = ShareDialogDB.openDB(context);

                ContentValues values = new ContentValues();
                values.put( "h_isflag" , isflag );
                values.put( "h_bookid", bookid );
                db.insert( "sharedialog" , null , values );
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } finally {
            closeDB(null, db);
        }
    }

}
