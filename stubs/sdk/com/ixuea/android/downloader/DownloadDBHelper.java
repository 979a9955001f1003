/*
 * Maps every DownloadInfo to one row keyed by its URL: save writes all twelve fields and replaces
 * any row with the same URL, delete drops that row, and findAll builds new DownloadInfo objects
 * from the rows, oldest create_at first, so callers get fresh objects rather than the ones they
 * saved.
 */
package com.ixuea.android.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the android-downloader stand-in (no registry serves that library): keeps the downloads
 * in a SQLite table of their own, one row per URL, so the downloaded and downloading lists survive
 * a restart.
 */
class DownloadDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "android_downloader.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "download_info";

    DownloadDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + "uri TEXT PRIMARY KEY, "
                + "path TEXT, "
                + "size INTEGER, "
                + "progress INTEGER, "
                + "status INTEGER, "
                + "create_at INTEGER, "
                + "book_id TEXT, "
                + "book_name TEXT, "
                + "book_number TEXT, "
                + "book_pic TEXT, "
                + "announcer TEXT, "
                + "time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized void save(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("uri", info.getUri());
        values.put("path", info.getPath());
        values.put("size", info.getSize());
        values.put("progress", info.getProgress());
        values.put("status", info.getStatus());
        values.put("create_at", info.getCreateAt());
        values.put("book_id", info.getBookId());
        values.put("book_name", info.getBookName());
        values.put("book_number", info.getBookNumber());
        values.put("book_pic", info.getBookPic());
        values.put("announcer", info.getAnnouncer());
        values.put("time", info.getTime());
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized void delete(String uri) {
        getWritableDatabase().delete(TABLE, "uri = ?", new String[]{uri});
    }

    synchronized List<DownloadInfo> findAll() {
        List<DownloadInfo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, null, null, null, null, null, "create_at ASC");
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.setUri(cursor.getString(cursor.getColumnIndexOrThrow("uri")));
                info.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                info.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                info.setProgress(cursor.getLong(cursor.getColumnIndexOrThrow("progress")));
                info.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                info.setCreateAt(cursor.getLong(cursor.getColumnIndexOrThrow("create_at")));
                info.setBookId(cursor.getString(cursor.getColumnIndexOrThrow("book_id")));
                info.setBookName(cursor.getString(cursor.getColumnIndexOrThrow("book_name")));
                info.setBookNumber(cursor.getString(cursor.getColumnIndexOrThrow("book_number")));
                info.setBookPic(cursor.getString(cursor.getColumnIndexOrThrow("book_pic")));
                info.setAnnouncer(cursor.getString(cursor.getColumnIndexOrThrow("announcer")));
                info.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
