/*
 * Formats a log line as a yyyy-MM-dd HH:mm:ss timestamp in US locale and the default time zone,
 * then a carriage return, the text and a newline.
 */
package com.dortefen.loginsdk.log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 用于格式化日志
 */
public class LogLineFormatter {

    private SimpleDateFormat dateFormat;
    private Date date;

    public LogLineFormatter(){
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        date = Calendar.getInstance().getTime();
    }

    /**
     * 格式化日志
     * @param now 当前的毫秒数
     * @param log 需要记录的日志
     * @return 格式化后的日志*/
    public String format(long now, String log){
        // Reuses this instance's single Date, moving it to the given epoch milliseconds before
        // each format.
        date.setTime(now);
        return dateFormat.format(date)+"\r"+log+"\n";
    }
}
