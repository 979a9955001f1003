/*
 * Formats the current moment or day in the device's default time zone, and splits a dash-separated
 * date into integers.
 */
package com.gw.tsw.utils.date;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /** 当前时刻 "yyyy-MM-dd HH:mm:ss" */
    public static String getCishi() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** 今天 "yyyy-MM-dd" */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /** 今年 */
    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 把 "yyyy-MM-dd" 拆成 [年, 月, 日]，如 "1990-05-07" 得 [1990, 5, 7]
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        // One number per dash-separated part. split drops trailing empty parts, so "1990-05-"
        // gives [1990, 5], and a part carrying a time, such as "07 10:00", throws
        // NumberFormatException.
        for (String part : date.split("-")) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}
