/*
 * Computes MD5 digests of a string or of a file's contents and renders both through one shared hex
 * formatter.
 */
package com.gw.tsw.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制
 */
public class MD5 {

    public static String md5(String string) {
        MessageDigest digest = newDigest();
        // The string is encoded as UTF-8 first, so non-ASCII text hashes the same whatever the
        // device's default charset.
        return toHex(digest.digest(string.getBytes(StandardCharsets.UTF_8)));
    }

    public static String md5(File file) throws IOException {
        MessageDigest digest = newDigest();
        InputStream in = new FileInputStream(file);
        try {
            // The file is fed to the digest in 8 KB chunks, so memory use stays fixed for any file
            // size; an empty file yields the digest of zero bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } finally {
            // Closing in finally releases the stream on a read error too; the IOException then
            // propagates.
            in.close();
        }
        return toHex(digest.digest());
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so the checked exception is rethrown
            // unchecked instead of being declared.
            throw new RuntimeException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The right shift sign-extends negative bytes, and the 0xf masks keep each nibble in 0
            // to 15: byte 0xAB becomes "ab", and 0x05 keeps its leading zero as "05".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
