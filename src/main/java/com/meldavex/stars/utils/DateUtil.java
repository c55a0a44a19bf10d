/*
 * Converts between Date and the text layouts yyyy-MM-dd HH:mm:ss and yyyy-MM-dd, and tests whether
 * a time falls today. It also turns a datetime string into a relative label, such as minutes or
 * days ago, taken from string resources through Res. getTimeAgo relies on parseDateTime, so it
 * accepts the same input layout.
 */
package com.meldavex.stars.utils;

import android.text.format.DateUtils;

import com.meldavex.stars.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Months count as 30 days and years as 365 days, so the month and year labels are approximate.
     */
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int SECONDS_PER_HOUR = 60 * 60;
    private static final int SECONDS_PER_DAY = 24 * 60 * 60;
    private static final int SECONDS_PER_MONTH = 30 * 24 * 60 * 60;
    private static final int SECONDS_PER_YEAR = 365 * 24 * 60 * 60;

    public static Date parseDateTime(String datetime) {
        // A new formatter per call means no formatter state is shared between calls; Locale.CHINA
        // fixes the layout regardless of the device locale.
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            // On a mismatch the stack trace is printed and null is returned, so callers must check
            // for null.
            date = dataFormat.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDateTime(Date d) {
        // Refuses null with IllegalArgumentException instead of formatting it.
        if (d == null) {
            throw new IllegalArgumentException("Calender NullPoint");
        }
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return dataFormat.format(d);
    }


    /**
     * Date-only counterpart of parseDateTime; the result is midnight of that day in the default
     * time zone, or null if the text doesn't match.
     */
    public static Date parseDate(String date) {
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date2 = null;
        try {
            date2 = dataFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2;
    }

    public static String formatDate(Date d) {
        if (d == null) {
            throw new IllegalArgumentException("Calender NullPoint");
        }
        SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        return dataFormat.format(d);
    }


    /**
     * date must not be null; DateUtils.isToday compares against the current day in the device's
     * time zone.
     */
    public static boolean isDateToday(Date date) {
        return isToday(date.getTime());
    }

    public static boolean isToday(long when) {
        return DateUtils.isToday(when);
    }

    public static String getTimeAgo(String strDateTime) {
        // strDateTime must match yyyy-MM-dd HH:mm:ss; otherwise parseDateTime returns null and
        // d.getTime() throws NullPointerException.
        Date d = parseDateTime(strDateTime);
        long time = d.getTime();
        // Whole elapsed seconds; a time in the future makes delta negative, so it falls through
        // every branch to the just-now label.
        long delta = (System.currentTimeMillis() - time) / 1000;

        // Checks run from the largest unit down with a strict >. For example, 90000 s exceeds
        // 86400 and gives 1 day, while exactly 60 s still counts as just now.
        if (delta > SECONDS_PER_YEAR) {
            long years = delta / SECONDS_PER_YEAR;
            return Res.getString(R.string.msg_years_ago, years);
        } else if (delta > SECONDS_PER_MONTH) {
            long months = delta / SECONDS_PER_MONTH;
            return Res.getString(R.string.msg_months_ago, months);
        } else if (delta > SECONDS_PER_DAY) {
            long days = delta / SECONDS_PER_DAY;
            return Res.getString(R.string.msg_days_ago, days);
        } else if (delta > SECONDS_PER_HOUR) {
            long hours = delta / SECONDS_PER_HOUR;
            return Res.getString(R.string.msg_hours_ago, hours);
        } else if (delta > SECONDS_PER_MINUTE) {
            long minutes = delta / SECONDS_PER_MINUTE;
            return Res.getString(R.string.msg_minutes_ago, minutes);
        } else {
            return Res.getString(R.string.msg_just_now);
        }
    }
}
