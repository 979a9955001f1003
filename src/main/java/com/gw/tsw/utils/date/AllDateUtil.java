/*
 * Parses date strings with SimpleDateFormat and renders them again in one of three ways: in
 * another pattern, as today's time or a date, or as time elapsed before now. trimT turns server
 * timestamps with a T, fractional seconds or a Z suffix into the yyyy-MM-dd HH:mm:ss form that
 * dayOrTime and guadianTime parse. Every public method returns its input unchanged when it can't
 * be parsed. Each call makes its own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.gw.tsw.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式转换
 */
public class AllDateUtil {

    /**
     * 日期格式
     */
    public static class Constant {
        public static String yyyy_MM_dd3 = "yyyy.MM.dd";
        public static String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
        public static String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
    }

    /**
     * Millisecond lengths are 60,000, 3,600,000 and 86,400,000; a day here is always 24 hours.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 把按 fromPattern 书写的 date 改写为 toPattern 格式；解析不了时原样返回
     */
    public static String format(String toPattern, String date, String fromPattern) {
        Date d = parse(date, fromPattern);
        if (d == null) {
            return date;
        }
        return new SimpleDateFormat(toPattern, Locale.CHINA).format(d);
    }

    /**
     * 去掉 ISO 时间里的 "T" 以及毫秒、时区尾巴，如 "2020-05-01T08:30:00.000Z" 得 "2020-05-01 08:30:00"
     */
    public static String trimT(String date) {
        if (date == null) {
            return null;
        }
        String s = date.replace("T", " ");
        // Everything from the first dot on is cut, so a date written with dots, such as
        // "2020.05.01 08:30", shrinks to "2020".
        int dot = s.indexOf('.');
        if (dot >= 0) {
            s = s.substring(0, dot);
        }
        if (s.endsWith("Z")) {
            s = s.substring(0, s.length() - 1);
        }
        return s.trim();
    }

    /**
     * 今天的时间显示时分 "HH:mm"，其他日子显示日期 "yyyy-MM-dd"；解析不了时原样返回
     */
    public static String dayOrTime(String date) {
        Date d = parse(trimT(date), Constant.yyyy_MM_dd_HH_mm_ss);
        if (d == null) {
            return date;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(d);
        Calendar now = Calendar.getInstance();
        // Both calendars use the default time zone, so "today" means the device's local day.
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    /**
     * 距现在多久：刚刚、N分钟前、N小时前、N天前（30 天内），更早或晚于现在的显示日期 "yyyy-MM-dd"；
     * 解析不了时原样返回
     */
    public static String guadianTime(String date) {
        Date d = parse(trimT(date), Constant.yyyy_MM_dd_HH_mm_ss);
        if (d == null) {
            return date;
        }
        long diff = System.currentTimeMillis() - d.getTime();
        // Future times, and times 30 days or more back, show a date. Units truncate: 2 h 59 min
        // ago gives "2小时前", and 29 days 23 h gives "29天前".
        if (diff < 0 || diff >= 30 * DAY) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return diff / DAY + "天前";
    }

    /**
     * Null input, or text that makes SimpleDateFormat throw ParseException, yields null instead of
     * an exception.
     */
    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
