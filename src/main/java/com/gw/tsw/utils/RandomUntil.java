/*
 * Builds random strings from a 62-character alphabet using SecureRandom.
 */
package com.gw.tsw.utils;

import java.security.SecureRandom;

/**
 * 随机字符串（未登录用户的临时 id 等）
 */
public class RandomUntil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length 位由大小写字母和数字组成的随机字符串
     */
    public static String getRandom(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(62) picks each character uniformly; a length of 0 returns an empty string,
            // and a negative length throws from the StringBuilder constructor.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
