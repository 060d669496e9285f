/*
 * Static date helpers built on SimpleDateFormat; each call makes its own formatter, so no
 * formatter is shared between threads. A parse failure becomes null, and getTimestamp(String,
 * String) passes that null on.
 */
package com.belsatia.common.tool;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class ToolDateTime {

    /**
     * 当前GMT时间，HTTP Date头格式，例如 "Tue, 15 Dec 2026 08:00:00 GMT"
     */
    public static String getGMTNNow() {
        // Locale.US keeps day and month names in English whatever the JVM locale is.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        // Without this the formatter would print the JVM default zone's clock time next to the
        // literal GMT.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date());
    }

    public static Timestamp getTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * 解析失败返回null
     */
    public static Timestamp getTimestamp(String date, String pattern) {
        Date d = parse(date, pattern);
        return d == null ? null : new Timestamp(d.getTime());
    }

    /**
     * 解析失败返回null
     */
    public static Date parse(String date, String pattern) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls over instead of failing; only text that does not fit the pattern gives null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 两个时间相差的分钟数（end - start）
     */
    public static int getDateMinuteSpace(Date start, Date end) {
        // Integer division truncates toward zero: 90 seconds gives 1, and -90 seconds gives -1.
        return (int) ((end.getTime() - start.getTime()) / (60 * 1000));
    }
}
