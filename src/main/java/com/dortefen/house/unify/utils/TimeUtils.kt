/*
 * Converts between date strings, Date, Calendar and epoch milliseconds, and turns millisecond
 * spans into readable text. String and millis overloads funnel into toDate for parsing and
 * toString for formatting, and the compare, leap-year and today checks build on those conversions.
 * The default patterns are single shared instances, so the parse and format helpers lock on the
 * format object before using it. A failed parse comes back as null, and compare reports an
 * unusable date as Int.MIN_VALUE instead of throwing.
 */
package com.dortefen.house.unify.utils

import android.content.Context
import android.provider.Settings

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object TimeUtils {
    /**
     * Shared by every default-format overload here, and toString and toDate lock on it during use.
     */
    val FMT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    val FMT_FOR_SHORT = SimpleDateFormat("MM-dd HH:mm")
    val FMT_FOR_FULL = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")


    /**
     * Returns -1, 0 or 1 from Calendar.compareTo on the two instants. A null date makes setTime
     * throw, which is caught and reported as Int.MIN_VALUE, so callers must check for that value
     * before reading the result as an order.
     */
    @JvmStatic
    fun compare(time1: Date?, time2: Date?): Int {
        val cal1 = Calendar.getInstance()
        val cal2 = Calendar.getInstance()
        return try {
            cal1.setTime(time1)
            cal2.setTime(time2)
            cal1.compareTo(cal2)
        } catch (t: Throwable) {
            Int.MIN_VALUE
        }
    }

    @JvmStatic
    fun compare(time1: String?, format1: String, time2: String?, format2: String): Int {
        // A string that fails to parse becomes null and therefore lands in the Int.MIN_VALUE case.
        return compare(toDate(time1, format1), toDate(time2, format2))
    }

    @JvmStatic
    fun getTimeSpan(millis1: Long, millis2: Long): String {
        // The order of the arguments does not change the text, because toTimeSpan drops the sign.
        return toTimeSpan(millis1 - millis2)
    }

    @JvmStatic
    fun getTimeSpan(millis1: Long, millis2: Long, units: Array<String>, unitsInMillis: Array<Int>): String {
        return toTimeSpan(millis1 - millis2, units, unitsInMillis)
    }

    @JvmStatic
    fun isLeapYear(millis: Long): Boolean {
        return isLeapYear(toDate(millis))
    }

    @JvmStatic
    fun isLeapYear(year: Int): Boolean {
        // For example, 2024 and 2000 are leap years, but 1900 is not, since it divides by 100 but
        // not by 400.
        return (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
    }

    @JvmStatic
    fun isLeapYear(date: Date?): Boolean {
        val cal = Calendar.getInstance()
        cal.setTime(date)
        return isLeapYear(cal.get(Calendar.YEAR))
    }

    @JvmStatic
    fun isToday(date: Date?): Boolean {
        if (date == null) return false
        val now = Calendar.getInstance()
        now.time = Date(System.currentTimeMillis())
        val cal = Calendar.getInstance()
        cal.time = date
        // Both year and day of year must match in the default time zone, because the same date one
        // year apart has an equal DAY_OF_YEAR.
        return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR) == 0
    }

    @JvmStatic
    fun isToday(day: String?): Boolean {
        // The string must match the FMT pattern; an unparsable string gives null and therefore
        // false.
        return isToday(toDate(day, FMT))
    }

    @JvmStatic
    fun isUsingNetworkProvidedTime(context: Context): Boolean {
        // An absent setting falls back to 0, which counts as not using network time.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1
    }

    /**
     * Both bounds are exclusive, so a point equal to the start or the end is outside the section.
     */
    fun isInSection(timePoint: Date, sectionStart: Date?, sectionEnd: Date?) =
            timePoint.run { after(sectionStart) && before(sectionEnd) }

    @JvmOverloads
    fun toMillis(time: String?, format: DateFormat = FMT): Long? {
        return toDate(time, format)?.time
    }

    @JvmStatic
    fun toMillis(time: String?, format: String): Long? {
        return toMillis(time, SimpleDateFormat(format))
    }

    @JvmStatic
    fun toString(millis: Long): String {
        return toString(toDate(millis), FMT)
    }

    @JvmStatic
    fun toString(millis: Long, format: String): String {
        return toString(toDate(millis), SimpleDateFormat(format))
    }

    @JvmStatic
    fun toString(millis: Long, format: DateFormat): String {
        return toString(toDate(millis), format)
    }

    @JvmStatic
    @JvmOverloads
    fun toString(date: Date?, format: DateFormat = FMT): String {
        return synchronized(format) { format.format(date) }
    }

    @JvmStatic
    fun toString(date: Date?, format: String): String {
        return toString(date, SimpleDateFormat(format))
    }

    /**
     * Any exception, such as a null or unparsable string, is printed and turned into null, so
     * callers only ever see null.
     */
    @JvmStatic
    @JvmOverloads
    fun toDate(string: String?, format: DateFormat = FMT): Date? =
            runCatching { synchronized(format) { format.parse(string) } }.onFailure { it.printStackTrace() }.getOrNull()

    @JvmStatic
    fun toDate(string: String?, format: String): Date? {
        return toDate(string, SimpleDateFormat(format))
    }

    @JvmStatic
    fun toDate(millis: Long): Date {
        return Date(millis)
    }

    @JvmStatic
    @JvmOverloads
    fun toCalendar(string: String?, format: DateFormat = FMT): Calendar? =
            toDate(string, format)?.run { toCalendar(this) }

    @JvmStatic
    fun toCalendar(millis: Long): Calendar {
        return toCalendar(toDate(millis))
    }

    @JvmStatic
    fun toCalendar(date: Date): Calendar {
        return Calendar.getInstance().apply { this.time = date }
    }

    @JvmStatic
    fun toTimeSpan(millis: Long): String {
        // Each label pairs with the length of that unit in milliseconds at the same index, largest
        // first.
        val units = arrayOf("天", "小时", "分钟", "秒", "毫秒")
        val unitsLengthArray = arrayOf(86400000, 3600000, 60000, 1000, 1)
        return toTimeSpan(millis, units, unitsLengthArray)
    }

    @JvmStatic
    fun toTimeSpan(millis: Long, units: Array<String>, unitsInMillis: Array<Int>): String {
        var millis = millis
        // Negative spans print like positive ones. Zero is the only case that prints a zero count,
        // using the last unit, and it needs units to be non-empty.
        millis = Math.abs(millis)
        if (millis == 0L) return "0" + units.last()
        val sb = StringBuilder()
        for (i in units.indices) {
            // Units larger than the remainder are skipped, so no zero counts appear. For example,
            // 90061001 ms takes one of each unit in turn and gives 1天1小时1分钟1秒1毫秒. unitsInMillis
            // must be at least as long as units.
            if (millis >= unitsInMillis[i]) {
                val count = millis / unitsInMillis[i]
                millis -= unitsInMillis[i] * count
                sb.append(count).append(units[i])
            }
        }
        return sb.toString()
    }
}
