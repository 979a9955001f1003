/*
 * Moves a file: it checks that the source is an existing regular file and prepares the
 * destination. It then streams the bytes across in 1024-byte chunks and deletes the source only
 * once the copy loop has finished. Any failure is reported as false rather than thrown.
 */
package com.gw.tsw.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyUtil  {

    /**
     * 复制文件，复制完成后删除源文件
     *
     * @param source 源文件
     * @param destination 目标文件
     * @param isOverLap 是否先删除已存在的目标文件
     * @return 是否复制成功
     */
    public static boolean copyFile(String source, String destination,
                                   boolean isOverLap) {
        File sourceFile = new File(source);
        if (!sourceFile.exists()) {
            return false;
        }
        if (!sourceFile.isFile()) {
            return false;
        }
        File destinationFile = new File(destination);
        // FileOutputStream truncates an existing destination anyway, so isOverLap only decides
        // whether that file is deleted first; when it is false the old content is still
        // overwritten.
        if (destinationFile.exists()) {
            if (isOverLap) {
                new File(destination).delete();
            }
        } else {
            if (!destinationFile.getParentFile().exists()) {
                if (!destinationFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
        }
        int byteRead;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(sourceFile);
            outputStream = new FileOutputStream(destinationFile);
            byte[] buffer = new byte[1024];
            while ((byteRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteRead);
            }
            // Reached only when every read and write succeeded; the method returns true whatever
            // delete() reports, so the source can still exist after a true result.
            new File(source).delete();
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // Output is closed before input; a failing close is only printed and does not change
            // the returned value.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
