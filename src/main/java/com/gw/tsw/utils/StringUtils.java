/*
 * Null-or-empty checking and half-up decimal rounding. Both formatNumber overloads build the
 * BigDecimal from the number's printed String, so the printed digits are rounded, not the binary
 * value: 2.55f prints as "2.55" and rounds to "2.6".
 */
package com.gw.tsw.utils;

import java.math.BigDecimal;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 保留 scale 位小数（四舍五入），如 formatNumber(2.53f, 1) 得 "2.5"，formatNumber(12.3456f, 1) 得 "12.3"
     */
    public static String formatNumber(float number, int scale) {
        return new BigDecimal(String.valueOf(number)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 金额保留两位小数（四舍五入），如 25 得 "25.00"
     */
    public static String formatNumber(Double number) {
        return new BigDecimal(String.valueOf(number)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
