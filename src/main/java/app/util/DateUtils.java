/*
 * Formats timestamps, durations and relative times as Chinese-labelled strings, and parses date
 * strings into Calendar objects. Each format or parse call builds its own SimpleDateFormat with
 * the default locale and time zone, so no formatter instance is shared between calls.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static String formatDuration(Long t1, Long t2) {
        // Whole days are computed only to subtract them: for a 90061000 ms difference day is 1,
        // hour 25-24=1, min 1501-1440-60=1 and s 1, giving "1小时1分钟1秒" with the day left out of the
        // text.
        Long diff = t2 - t1;
        Long day = diff / (24 * 60 * 60 * 1000);
        Long hour = diff / (60 * 60 * 1000) - day * 24;
        Long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        Long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        return hour + "小时" + min + "分钟" + s + "秒";
    }

    public static boolean isBetween(Date date, Date start, Date end) {
        // Both bounds are exclusive, so a date equal to start or end returns false.
        return date.after(start) && date.before(end);
    }


    public static String formatTimestampMillis(Long ts) {
        return formatTimestamp(ts, "yyyy-MM-dd HH:mm:ss.SSS");
    }


    public static String formatTimestamp(Long ts, String format) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ts);
        return formatDate(cal.getTime(), format);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }

    public static String formatTimestampSeconds(Long ts) {
        return formatTimestamp(ts, "yyyy-MM-dd HH:mm:ss");
    }

    public static String timeAgo(Long current, Long target) {
        // Absolute difference in whole seconds, so past and future targets read the same;
        // 7,200,000 ms gives 7200 s, which lands in the hour band as "2小时前".
        Long diff = Math.abs(current - target) / 1000L;

        if (diff < 60L) {
            return diff + "秒前";
        }

        if (diff < 60 * 60L) {
            return diff / 60L + "分钟前";
        }

        if (diff < 60 * 60 * 24L) {
            return diff / (60 * 60L) + "小时前";
        }

        return diff / (24 * 60 * 60L) + "天前";
    }

    public static String timeUntil(Long diff) {
        // Unlike timeAgo, diff is taken as seconds already and no absolute value is applied.
        if (diff < 60L) {
            return diff + "秒后";
        }

        if (diff < 60 * 60L) {
            return diff / 60L + "分钟后";
        }

        if (diff < 60 * 60 * 24L) {
            return diff / (60 * 60L) + "小时后";
        }

        return diff / (24 * 60 * 60L) + "天后";
    }

    public static Calendar parseCalendar(String dateStr) {
        return parseCalendarWithPattern(dateStr, null);
    }

    public static Calendar parseCalendarWithPattern(String dateStr, String pattern) {
        dateStr = dateStr.trim();
        Date d;
        DateFormat format;
        if (pattern != null) {
            format = new SimpleDateFormat(pattern);
        } else if (dateStr.length() > 14) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        } else {
            format = new SimpleDateFormat("yyyy-MM-dd");

        }
        try {
            d = format.parse(dateStr);
        } catch (ParseException e) {
            // Unparseable text yields null rather than an exception.
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        return calendar;
    }
}
