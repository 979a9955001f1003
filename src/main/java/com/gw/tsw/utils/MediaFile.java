/*
 * Maps file extensions to MIME types using a fixed table that a static initializer fills once;
 * after that the table is only read.
 */
package com.gw.tsw.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 按文件扩展名判断媒体文件的 MIME 类型
 */
public class MediaFile {
    /**
     * Keys are stored in upper case, and lookups convert the extension to upper case to match.
     */
    private static final Map<String, String> sFileTypeMap = new HashMap<>();

    static {
        // 图片
        sFileTypeMap.put("JPG", "image/jpeg");
        sFileTypeMap.put("JPEG", "image/jpeg");
        sFileTypeMap.put("PNG", "image/png");
        sFileTypeMap.put("GIF", "image/gif");
        sFileTypeMap.put("BMP", "image/x-ms-bmp");
        sFileTypeMap.put("WBMP", "image/vnd.wap.wbmp");
        sFileTypeMap.put("WEBP", "image/webp");
        sFileTypeMap.put("HEIC", "image/heic");
        // 音频
        sFileTypeMap.put("MP3", "audio/mpeg");
        sFileTypeMap.put("M4A", "audio/mp4");
        sFileTypeMap.put("WAV", "audio/x-wav");
        sFileTypeMap.put("AMR", "audio/amr");
        sFileTypeMap.put("AAC", "audio/aac");
        sFileTypeMap.put("OGG", "audio/ogg");
        sFileTypeMap.put("FLAC", "audio/flac");
        sFileTypeMap.put("WMA", "audio/x-ms-wma");
        // 视频
        sFileTypeMap.put("MP4", "video/mp4");
        sFileTypeMap.put("M4V", "video/mp4");
        sFileTypeMap.put("3GP", "video/3gpp");
        sFileTypeMap.put("WEBM", "video/webm");
        sFileTypeMap.put("MKV", "video/x-matroska");
        sFileTypeMap.put("AVI", "video/avi");
        sFileTypeMap.put("WMV", "video/x-ms-wmv");
    }

    /**
     * 返回路径对应的 MIME 类型（如 "image/jpeg"），扩展名不认识或没有扩展名时返回 null
     */
    public static String getFileType(String path) {
        // Only the text after the last dot counts: "a.tar.gz" yields GZ, which is not in the
        // table, so null; "photo.jpg" and "photo.JPG" both yield image/jpeg.
        int lastDot = path.lastIndexOf('.');
        if (lastDot < 0) {
            return null;
        }
        // Locale.ROOT keeps the upper-casing independent of the device locale. A path ending in a
        // dot gives an empty extension and null, "dir.v2/file" looks up "V2/FILE" and gets null,
        // and a null path throws NullPointerException.
        return sFileTypeMap.get(path.substring(lastDot + 1).toUpperCase(Locale.ROOT));
    }
}
