/*
 * Builds one list of audio files in two passes. First come the rows the MediaStore marks as music,
 * sorted by display name. Then come the files found by walking the public Music folder and its
 * subfolders that the query didn't already return. A set of absolute paths shared by both passes
 * keeps each path once. Query rows take name, size and duration from the media store; scanned
 * files get them from the File and from MediaMetadataRetriever.
 */
package com.gw.tsw.utils.live;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;

import com.gw.tsw.bean.Song;
import com.gw.tsw.utils.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 本地音乐：从媒体库读取，并扫描手机的音乐目录补上媒体库还没收录的文件
 */
public class LocalMusicUtils {

    /**
     * 本地音频列表（name 为带扩展名的文件名，duration 毫秒，size 字节）
     */
    public static List<Song> getmusic(Context context) {
        List<Song> list = new ArrayList<>();
        Set<String> paths = new HashSet<>();
        // The selection IS_MUSIC != "0" keeps only audio flagged as music, ordered by
        // DISPLAY_NAME; a null cursor skips this pass.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"},
                MediaStore.Audio.Media.DISPLAY_NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Song song = new Song();
                song.name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                song.size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                song.duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
                list.add(song);
                paths.add(song.path);
            }
            cursor.close();
        }
        scanFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), list, paths);
        return list;
    }

    private static void scanFolder(File dir, List<Song> list, Set<String> paths) {
        // listFiles returns null for a missing folder or a read error, which ends that branch.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file, list, paths);
                continue;
            }
            String type = MediaFile.getFileType(file.getName());
            // Skips three kinds of file: those MediaFile.getFileType gives no type for, those
            // whose type isn't audio/, and those already added by a query row or an earlier scan.
            // The comparison is by exact path string.
            if (type == null || !type.startsWith("audio/") || paths.contains(file.getAbsolutePath())) {
                continue;
            }
            Song song = new Song();
            song.name = file.getName();
            song.path = file.getAbsolutePath();
            song.size = file.length();
            song.duration = readDuration(song.path);
            list.add(song);
            paths.add(song.path);
        }
    }

    /** 读取音频时长（毫秒），读不到为 0 */
    private static int readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0. A non-numeric one throws NumberFormatException, a
            // RuntimeException, and setDataSource throws one for an unreadable path; both are
            // caught and return 0.
            return duration == null ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            // A failure in release is caught here, so it can't replace the value being returned.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 毫秒转 "分:秒"，如 185000 得 "03:05"
     */
    public static String formatTime(int time) {
        // Minutes aren't capped at 60 and milliseconds are truncated: 3,725,000 gives "62:05", and
        // 999 gives "00:00".
        int seconds = time / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
