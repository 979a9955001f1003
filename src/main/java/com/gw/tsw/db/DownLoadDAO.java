/*
 * Stores and reads download records in two SQLite tables: downloadchapter rows map to DownloadBean
 * and downloadbook rows map to DownloadDetailsBean. Every method gets a database from
 * DownloadDB.openDB, which has already begun a transaction, and ends in closeDB, which ends that
 * transaction and closes the connection. Write methods call setTransactionSuccessful after their
 * statement, so only writes that reach that call are committed. All exceptions are caught and
 * printed: queries then return the rows read so far, and writes leave the database unchanged.
 */
package com.gw.tsw.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gw.tsw.bean.DownloadBean;
import com.gw.tsw.bean.DownloadDetailsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Single enum constant, so every synchronized method locks the same INSTANCE monitor and only one
 * database call runs at a time across threads.
 */
public enum DownLoadDAO {
	INSTANCE;

	/**
	 * Returns every row of downloadchapter in cursor order, or an empty list when the table is
	 * empty or the query fails.
	 */
	public synchronized List<DownloadBean> queryChapterData(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DownloadBean> list = new ArrayList<DownloadBean>();

		try {
			// The transaction begun by openDB is never marked successful here, so closeDB's
			// endTransaction rolls it back, which has no effect after a read.
			db = DownloadDB.openDB(context);

			cursor = db.query("downloadchapter", null, null, null, null, null,
					null);

			// The cursor starts before the first row, so the first moveToNext moves to row one,
			// and the loop ends when it returns false after the last row.
			while (cursor.moveToNext()) {
				DownloadBean downloadBean = new DownloadBean();
				downloadBean.setId(cursor.getString(cursor
						.getColumnIndex("h_id")));
				downloadBean.setName(cursor.getString(cursor
						.getColumnIndex("h_name")));
				downloadBean.setUrl(cursor.getString(cursor
						.getColumnIndex("h_url")));
				downloadBean.setPath(cursor.getString(cursor
						.getColumnIndex("h_path")));
				// The column is declared varchar, so the value is stored as text, and SQLite
				// converts it to an int when read; text that is not a number reads as 0.
				downloadBean.setProgress(cursor.getInt(cursor
						.getColumnIndex("h_progress")));
				downloadBean.setType_status(cursor.getString(cursor
						.getColumnIndex("h_type_status")));
				downloadBean.setChar_size(cursor.getString(cursor
						.getColumnIndex("h_char_size")));
				downloadBean.setChar_time(cursor.getString(cursor
						.getColumnIndex("h_char_time")));
				downloadBean.setCurChapterPos(cursor.getString(cursor
						.getColumnIndex("h_curchapterpos")));
				list.add(downloadBean);
			}

		} catch (Exception e) {
			// The list is still returned after a failure, so a caller cannot tell a failed read
			// from an empty table.
			e.printStackTrace();
		} finally {
			closeDB(cursor, db);
		}

		return list;
	}

	/**
	 * Returns chapter rows whose h_path and h_type_status both equal the arguments. A null
	 * argument makes rawQuery throw IllegalArgumentException, which is caught, so an empty list is
	 * returned.
	 */
	public synchronized List<DownloadBean> queryBooksChapter(Context context,
			String path, String type_status) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DownloadBean> list = new ArrayList<DownloadBean>();
		try {
			db = DownloadDB.openDB(context);

			cursor = db
					.rawQuery(
							"select * from downloadchapter where h_path= ? and h_type_status= ?",
							new String[] { path, type_status });
			while (cursor.moveToNext()) {
				DownloadBean downloadBean = new DownloadBean();
				downloadBean.setId(cursor.getString(cursor
						.getColumnIndex("h_id")));
				downloadBean.setName(cursor.getString(cursor
						.getColumnIndex("h_name")));
				downloadBean.setUrl(cursor.getString(cursor
						.getColumnIndex("h_url")));
				downloadBean.setPath(cursor.getString(cursor
						.getColumnIndex("h_path")));
				downloadBean.setProgress(cursor.getInt(cursor
						.getColumnIndex("h_progress")));
				downloadBean.setType_status(cursor.getString(cursor
						.getColumnIndex("h_type_status")));
				downloadBean.setChar_size(cursor.getString(cursor
						.getColumnIndex("h_char_size")));
				downloadBean.setChar_time(cursor.getString(cursor
						.getColumnIndex("h_char_time")));
				downloadBean.setCurChapterPos(cursor.getString(cursor
						.getColumnIndex("h_curchapterpos")));
				list.add(downloadBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(cursor, db);
		}

		return list;
	}

	/**
	 * Returns chapter rows whose status equals any of the three arguments; passing the same value
	 * twice still returns each matching row once, because the OR is evaluated per row.
	 */
	public synchronized List<DownloadBean> queryStatusData(Context context,
			String type_status1, String type_status2, String type_status3) {
		List<DownloadBean> list = new ArrayList<DownloadBean>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DownloadDB.openDB(context);
			cursor = db
					.rawQuery(
							"select * from downloadchapter where h_type_status= ? or h_type_status= ?  or h_type_status= ?",
							new String[] { type_status1, type_status2,
									type_status3 });
			while (cursor.moveToNext()) {
				DownloadBean downloadBean = new DownloadBean();
				downloadBean.setId(cursor.getString(cursor
						.getColumnIndex("h_id")));
				downloadBean.setName(cursor.getString(cursor
						.getColumnIndex("h_name")));
				downloadBean.setUrl(cursor.getString(cursor
						.getColumnIndex("h_url")));
				downloadBean.setPath(cursor.getString(cursor
						.getColumnIndex("h_path")));
				downloadBean.setProgress(cursor.getInt(cursor
						.getColumnIndex("h_progress")));
				downloadBean.setType_status(cursor.getString(cursor
						.getColumnIndex("h_type_status")));
				downloadBean.setChar_size(cursor.getString(cursor
						.getColumnIndex("h_char_size")));
				downloadBean.setChar_time(cursor.getString(cursor
						.getColumnIndex("h_char_time")));
				downloadBean.setCurChapterPos(cursor.getString(cursor
						.getColumnIndex("h_curchapterpos")));
				list.add(downloadBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(cursor, db);
		}
		return list;
	}

	/**
	 * Returns every row of downloadbook as a DownloadDetailsBean.
	 */
	public synchronized List<DownloadDetailsBean> queryBookData(Context context) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DownloadDetailsBean> list = new ArrayList<DownloadDetailsBean>();
		try {
			db = DownloadDB.openDB(context);
			cursor = db.query("downloadbook", null, null, null, null, null,
					null);
			while (cursor.moveToNext()) {
				DownloadDetailsBean downloadBean = new DownloadDetailsBean() {
					@Override
					public int compareTo(DownloadDetailsBean another) {
						return 1;
					}
				};
				downloadBean.setId(cursor.getString(cursor
						.getColumnIndex("h_id")));
				downloadBean.setName(cursor.getString(cursor
						.getColumnIndex("h_name")));
				downloadBean.setUrl(cursor.getString(cursor
						.getColumnIndex("h_url")));
				downloadBean.setAuthor(cursor.getString(cursor
						.getColumnIndex("h_author")));
				downloadBean.setJs(cursor.getString(cursor
						.getColumnIndex("h_js")));
				downloadBean.setState(cursor.getString(cursor
						.getColumnIndex("h_state")));
				list.add(downloadBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(cursor, db);
		}
		return list;
	}

	/**
	 * Same mapping as the overload above, limited to rows whose h_state equals state.
	 */
	public synchronized List<DownloadDetailsBean> queryBookData(Context context,
			String state) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<DownloadDetailsBean> list = new ArrayList<DownloadDetailsBean>();
		try {
			db = DownloadDB.openDB(context);
			cursor = db.rawQuery("select * from downloadbook where h_state= ?",
					new String[] { state });
			while (cursor.moveToNext()) {
				DownloadDetailsBean downloadBean = new DownloadDetailsBean() {
					@Override
					public int compareTo(DownloadDetailsBean another) {
						return 1;
					}
				};
				downloadBean.setId(cursor.getString(cursor
						.getColumnIndex("h_id")));
				downloadBean.setName(cursor.getString(cursor
						.getColumnIndex("h_name")));
				downloadBean.setUrl(cursor.getString(cursor
						.getColumnIndex("h_url")));
				downloadBean.setAuthor(cursor.getString(cursor
						.getColumnIndex("h_author")));
				downloadBean.setJs(cursor.getString(cursor
						.getColumnIndex("h_js")));
				downloadBean.setState(cursor.getString(cursor
						.getColumnIndex("h_state")));
				list.add(downloadBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(cursor, db);
		}
		return list;
	}

	/**
	 * Updates the columns named in cv on every downloadbook row whose h_id equals id; no matching
	 * row changes nothing.
	 */
	public synchronized void updateBookData(Context context, String id,
                                            ContentValues cv) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			db.update("downloadbook", cv, "h_id = ?", new String[] { id });
			// Marks the transaction so that closeDB's endTransaction commits it. If update throws,
			// this line is skipped and the update is rolled back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}

	}

	/**
	 * Updates every downloadchapter row whose h_url equals url, so chapters are in effect keyed by
	 * URL here.
	 */
	public synchronized void updateChapterData(Context context, String url,
			ContentValues cv) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			db.update("downloadchapter", cv, "h_url = ?", new String[] { url });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}

	}

	/**
	 * Inserts one downloadchapter row built from the arguments; h_mid is not set. Because the
	 * columns are varchar, the int progress is stored as text, for example 42 becomes "42".
	 */
	public synchronized void insertChapterData(Context context, String id,
			String name, String url, String path, int progress,
			String type_status, String char_size, String char_time,
			String curChapterPos) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			ContentValues values = new ContentValues();
			values.put("h_id", id);
			values.put("h_name", name);
			values.put("h_url", url);
			values.put("h_path", path);
			values.put("h_progress", progress);
			values.put("h_type_status", type_status);
			values.put("h_char_size", char_size);
			values.put("h_char_time", char_time);
			values.put("h_curchapterpos", curChapterPos);
			// SQLiteDatabase.insert returns -1 instead of throwing on a constraint error, so the
			// transaction is still marked successful and committed without a new row.
			db.insert("downloadchapter", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
	}

	/**
	 * Inserts one downloadbook row; nothing checks for an existing row with the same h_id.
	 */
	public synchronized void insertBookData(Context context, String id,
			String name, String url, String author, String js, String state) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			ContentValues values = new ContentValues();
			values.put("h_id", id);
			values.put("h_name", name);
			values.put("h_url", url);
			values.put("h_author", author);
			values.put("h_js", js);
			values.put("h_state", state);
			db.insert("downloadbook", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
	}

	/**
	 * Runs two deletes in one transaction. The first removes rows matching any of the three
	 * statuses; the second has no WHERE clause, so once committed, downloadchapter holds no rows
	 * whatever the arguments were.
	 */
	public synchronized void deleteChapter(Context context,
			String type_status1, String type_status2, String type_status3) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			db.delete("downloadchapter",
					"h_type_status =? or h_type_status= ? or h_type_status= ?",
					new String[] { type_status1, type_status2, type_status3 });
			String deleteSql = "DELETE  FROM downloadchapter";
			db.execSQL(deleteSql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
	}

	/**
	 * Deletes every chapter row whose h_url equals url.
	 */
	public synchronized void deleteSelectChapter(Context context, String url) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			db.delete("downloadchapter", "h_url =?", new String[] { url });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
	}

	/**
	 * Deletes all rows of downloadbook; downloadchapter is left as it is.
	 */
	public synchronized void deleteBook(Context context) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			String deleteSql = "DELETE  FROM downloadbook";
			db.execSQL(deleteSql);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
	}

	/**
	 * Deletes every chapter row whose h_path equals path, the same match queryBooksChapter uses.
	 */
	public synchronized void deleteSelectBooksChapter(Context context,
			String path) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			db.delete("downloadchapter", "h_path =?", new String[] { path });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
	}

	/**
	 * Deletes book rows with this h_id only; chapter rows that belong to the book stay until
	 * deleteSelectBooksChapter is called.
	 */
	public synchronized void deleteSelectBook(Context context, String id) {
		SQLiteDatabase db = null;
		try {
			db = DownloadDB.openDB(context);
			db.delete("downloadbook", "h_id =?", new String[] { id });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(null, db);
		}
	}

	/**
	 * The cursor is closed before the database. endTransaction must come before close because
	 * openDB always begins a transaction. db is null when openDB itself threw, and write methods
	 * pass a null cursor.
	 */
	private void closeDB(Cursor cursor, SQLiteDatabase db) {
		if (null != cursor) {
			cursor.close();
		}
		if (null != db) {
			db.endTransaction();
			db.close();
		}
	}
}
