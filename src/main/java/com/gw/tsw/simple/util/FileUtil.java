/*
 * Turns a byte count into short size text, dividing by 1024 until the value fits a unit, with two
 * decimals from K upward.
 */
package com.gw.tsw.simple.util;

public class FileUtil {
    public static String formatFileSize(long fileSize) {
        if (fileSize <= 0) {
            return "0K";
        }
        double kbSize = fileSize / 1024.0;
        // Reached only for 1 to 1023 bytes, so 512 gives "512Byte", while 1536 falls through to
        // "1.50K".
        if (kbSize < 1 && kbSize > 0) {

            return fileSize + "Byte";
        }
        double mbSize = kbSize / 1024;
        if (mbSize < 1) {
            return String.format("%.2f", kbSize) + "K";

        }
        double gbSize = mbSize / 1024;
        if (gbSize < 1) {
            return String.format("%.2f", mbSize) + "M";
        }
        double tbSize = gbSize / 1024;
        if (tbSize < 1) {

            return String.format("%.2f", gbSize) + "G";
        }

        return String.format("%.2f", tbSize) + "T";
    }

}
