/*
 * Formats and parses dates and times with SimpleDateFormat. Timestamps become fixed patterns or
 * relative labels such as today, yesterday or minutes ago, and strings parse back to a Date or to
 * epoch milliseconds. Three shared static formatters serve the current-time getters and
 * parseDateTimeMillis, while most other methods build a new formatter on each call. Relative
 * labels are worked out against the device clock and default time zone at call time. Parse
 * failures mostly become sentinel results (0, null, Integer.MIN_VALUE or an empty string) rather
 * than exceptions.
 */
package app.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期处理辅助类
 *
 */
@SuppressLint("SimpleDateFormat")
public final class DateUtil {

    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public static SimpleDateFormat millisDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Compares two "HH:mm" strings, so only hours and minutes decide the order; for example
     * "09:30" against "10:05" gives a negative result and equal times give 0. If either string
     * fails to parse it returns Integer.MIN_VALUE, which callers must check before reading the
     * result as an ordering.
     */
    public static int compareTime(String time1, String time2) {

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {

            c1.setTime(sdf.parse(time1));

            c2.setTime(sdf.parse(time2));

        } catch (ParseException e) {
            return Integer.MIN_VALUE;
        }

        return c1.compareTo(c2);
    }

    /**
     * time is unboxed, so a null Long throws NullPointerException.
     */
    public static String formatMillis(Long time, String dataFormat) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return formatDate(cal.getTime(), dataFormat);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * 把时间戳格式化为相对时间：今天显示 HH:mm，昨天显示“昨天”，前天显示星期，更早显示 MM-dd
     */
    public static String formatRelativeTime(long timeStamp) {
    	String retStr = "";
    	try {
    		Calendar c = Calendar.getInstance();
        	// Milliseconds elapsed since local midnight; at 10:00:00 this is 36,000,000. The
        	// branches below use it as the width of "today" and then shift it by 24 h and 48 h for
        	// yesterday and the day before.
        	long today = (c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND)) * 1000;
            // Age of the stamp; a stamp in the future gives a negative value and so lands in the
            // today branch.
            long msDiff = c.getTimeInMillis() - timeStamp; 
            if(msDiff < today) {
            	retStr = formatHourMinute(timeStamp);
            } else if(msDiff < (today + 24 * 3600 * 1000L)) {
            	retStr = "昨天";
            } else if(msDiff < (today + 48 * 3600 * 1000L)) {
            	retStr = formatWeekday(timeStamp);
            } else {
            	retStr = formatMonthDay(timeStamp);
            }
    	} catch (Exception e) {
    	    // Any exception is only logged, and the result stays an empty string.
    	    e.printStackTrace();
    	}
        return retStr;
    }

    public static String formatRelativeTimeString(String timeString){
        String retStr = "";
        try{
            // A non-numeric string makes parseLong throw; the exception is caught and the result
            // is an empty string.
            retStr = formatRelativeTime(Long.parseLong(timeString));
        }catch (Exception e){
            e.printStackTrace();
        }
        return retStr;
    }


    /**
     * 把时间戳格式化成 今天/昨天/前天 HH:mm，其余为 yyyy-MM-dd HH:mm:ss
     */
    public static String formatDayRelative(long timeStamp) {
        DateFormat durationFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date todayDate = new Date(System.currentTimeMillis());
        Date compareDate = new Date(timeStamp);

        String compareDay = durationFormat.format(compareDate);
        Calendar dayCal = Calendar.getInstance();
        dayCal.setTime(todayDate);
        int dayDiff = -1;
        // Steps back from today by at most two calendar days, comparing yyyy-MM-dd strings.
        // dayDiff ends as 0, 1 or 2, or stays -1 for older or future stamps.
        for (int i = 0; i <= 2; i++) {
            if (durationFormat.format(dayCal.getTime()).equals(compareDay)) {
                dayDiff = i;
                break;
            }
            dayCal.add(Calendar.DAY_OF_MONTH, -1);
        }

        String ret = "";
        // Whole calendar dates are compared, e.g. a stamp on the previous calendar day gives 1,
        // "昨天".
        switch (dayDiff) {
            case 0:
                ret = "今天 " + formatHourMinute(timeStamp);
                break;
            case 1:
                ret = "昨天 " + formatHourMinute(timeStamp);
                break;
            case 2:
                ret = "前天 " + formatHourMinute(timeStamp);
                break;
            default:
                ret = formatDateTime(timeStamp);
        }
        return ret;
    }

    public static String getCurrentDate() {
        // Takes the date part before the space in the yyyy-MM-dd HH:mm:ss text.
        return dateTimeFormat.format(new Date()).split(" ")[0];
    }

    public static String getCurrentDateDotted(){
        // replaceAll reads "-" as a regex, which matches a literal hyphen, so every hyphen becomes
        // a dot.
        return getCurrentDate().replaceAll("-", ".");
    }

    public static String getCurrentDateTimeMillis() {
        return millisDateTimeFormat.format(new Date());
    }

    public static String getCurrentShortDateTime() {
        return shortDateTimeFormat.format(new Date());
    }

    public static String getCurrentDateTime() {
        return dateTimeFormat.format(new Date());
    }

    public static String getCurrentTime() {
        // Returns the HH:mm:ss.SSS part after the space.
        return millisDateTimeFormat.format(new Date()).split(" ")[1];
    }

    /**
     * 根据给定的时间戳返回具体的浮动时间显示
     */
    public static String formatTimeAgo(Long compareTimestamp, Long now) {
        // Absolute difference in whole seconds, so future stamps are labelled like past ones. For
        // example, 150 s gives "2分钟前", 7200 s gives "2小时前", and 86400 s or more falls through to
        // the stamp's yyyy-MM-dd date.
        Long second = Math.abs(compareTimestamp - now) / 1000;
        if (second <= 60) {
            return "刚刚";
        } else if (second < 3600) {
            return (second / 60) + "分钟前";
        } else if (second < 24 * 3600) {
            return (second / 3600) + "小时前";
        }

        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(compareTimestamp));
    }

    public static String formatHourMinute(long timestamp) {
        return new SimpleDateFormat("HH:mm").format(new Date(timestamp));
    }

    public static Long parseSecondsToMillis(String seconds) {
        // Non-numeric input throws NumberFormatException to the caller.
        return Long.parseLong(seconds) * 1000;
    }

    public static Long parseDateTimeMillis(String dateTime) {
        Long result = 0L;
        try {
            // Uses the shared yyyy-MM-dd HH:mm:ss formatter; a string that fails to parse leaves 0
            // as the result.
            result = dateTimeFormat.parse(dateTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatMonthDay(long timestamp) {
        return new SimpleDateFormat("MM-dd").format(new Date(timestamp));
    }

    public static String formatDateTime(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timestamp));
    }

    public static String formatWeekday(long timestamp) {
        // DateFormat.format(Object) accepts a Number as epoch milliseconds, and "E" gives the
        // short weekday name in the default locale.
        return new SimpleDateFormat("E").format(timestamp);
    }

    public static String getCurrentDotDate(){
        return new SimpleDateFormat("yyyy.MM.dd").format(new Date());
    }

    /**
     * 是否在两天之内
     */
    public static boolean isWithinTwoDays(String dateTime) {
        Long currentTime = System.currentTimeMillis();
        Long givenTime = parseDateTimeMillis(dateTime);
        // Only the upper bound is checked, so any past time also counts as within two days. So
        // does a string that failed to parse, because it becomes 0.
        if (givenTime - currentTime < 2 * 24 * 3600 * 1000L) {//小于两天
            return true;
        }
        return false;
    }

    /**
     * 传入的是否是今天,是今天返回true
     *
     * @throws ParseException
     */
    public static boolean isSameDay(String date) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        Calendar c = Calendar.getInstance();
        // Parse errors reach the caller as ParseException.
        Date parsedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
        c.setTime(parsedDate);

        // Same day means the same year and the same day-of-year in the default time zone.
        if (c.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = c.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay != 0) {    // 跨天了
                return false;
            }
            return true;
        }
        return false;

    }

    /**
     * 秒格式化为00:00:00格式的方法，不足一小时为00:00
     * @param timer
     * @return
     */
    public static String formatDuration(long timer) {
        String hh, mi, ss;
        // Seconds wrap at a full day, so 90000 becomes 3600. For example, 3725 gives "1:02:05",
        // with the hour not zero-padded, and 65 gives "01:05".
        timer = timer % 86400;
        long temp = timer;
        hh = String.valueOf(temp / 3600);
        temp %= 3600;
        if (temp / 60 < 10) {
            mi = "0" + temp / 60;
        } else {
            mi = String.valueOf((temp / 60));
        }
        if (temp % 60 < 10) {
            ss = "0" + temp % 60;
        } else {
            ss = String.valueOf((temp % 60));
        }
        return timer / 3600 > 0 ? hh + ":" + mi + ":" + ss : mi + ":" + ss;
    }

    /**
     * 文本转成时间
     *
     * @param text
     * @param format_str 如果为null 则根据text的长度来判断返回" yyyy-MM-dd HH:mm:ss"/"yyyy-MM-dd"
     * @return
     */
    public static Date parseDate(String text, String format_str) {
        Date datetime = null;
        // text must be non-null, because trim() on null throws.
        text = text.trim();
        DateFormat format;
        if (null != format_str) {
            format = new SimpleDateFormat(format_str);
        } else {
            // With no pattern given, text longer than 14 characters is read as date and time and
            // shorter text as date only. A 10-character date therefore uses yyyy-MM-dd.
            if (text.length() > 14) {
                format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                format = new SimpleDateFormat("yyyy-MM-dd");
            }
        }
        try {
            // Text that cannot be parsed leaves null as the result.
            datetime = format.parse(text);
        } catch (ParseException pe) {
        }
        return datetime;
    }

}
