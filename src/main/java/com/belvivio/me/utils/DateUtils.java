/*
 * Converts between date strings and timestamps with SimpleDateFormat patterns, and slices date
 * strings laid out as "year/month/day time". getCurrentTime returns seconds while the stamp
 * methods take and return milliseconds, so values from the two cannot be mixed without scaling by
 * 1000.
 */
package com.belvivio.me.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
    public static long getCurrentTime() {
        // Integer division drops the milliseconds, giving whole seconds.
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 按指定格式将日期转为时间戳
     *
     * @param date 日期字符串
     * @param p    日期格式
     */
    public static long dateToStamp(String date, String p) throws ParseException {
        // Parses in the device's default time zone; a string that does not match p throws
        // ParseException.
        SimpleDateFormat sdf = new SimpleDateFormat(p);
        return sdf.parse(date).getTime();
    }

    /**
     * 将时间戳按指定格式转为时间字符串
     *
     * @param stamp 毫秒时间戳
     * @param p     日期格式
     */
    public static String stampToDate(long stamp, String p) {
        SimpleDateFormat sdf = new SimpleDateFormat(p);
        Date date = new Date(stamp);
        return sdf.format(date);
    }

    /**
     * 返回给定时间前一天的日期
     */
    public static String addOneDate(long stamp, String p) {
        Date dt = new Date(stamp);
        Calendar rightNow = new GregorianCalendar();
        rightNow.setTime(dt);
        // Subtracts one day, so on the first of a month the result rolls back to the last day of
        // the previous month.
        rightNow.add(Calendar.DAY_OF_MONTH, -1);
        return stampToDate(rightNow.getTime().getTime(), p);
    }

    /**
     * 获取年
     *
     * @param date 格式"2017/05/01 13:28:25"
     */
    public static String getYear(String date) {
        // Returns everything before the first slash, or the whole string when it has no slash.
        String[] split = date.split("/");
        if (split.length > 0) {
            return split[0];
        } else {
            return "";
        }
    }

    /**
     * 获取月--日
     *
     * @param date 格式"2017/05/01 13:28:25"
     */
    public static String getMonthandDate(String date) {
        // Needs exactly one space and three slash-separated date parts, e.g. "Y/05/01 13:28:25"
        // yields "05-01"; any other layout returns an empty string.
        String[] split = date.split(" ");
        if (split.length == 2) {
            String[] split1 = split[0].split("/");
            if (split1.length == 3) {
                return split1[1] + "-" + split1[2];
            } else {
                return "";
            }
        } else {
            return "";
        }
    }
}
