/*
 * Static facade that joins class, method and message text into one line and sends it down two
 * paths. The first is the WLog sink under the passport category, which receives every call. The
 * second is an optional ILogger installed by setLogger, which receives a call only while
 * IS_OUTPUT_ANDROID_LOG is true and a logger is set. Calls that carry a Throwable add its stack
 * trace text for WLog and pass the Throwable object to the ILogger. Exceptions thrown by the
 * ILogger are caught and written to WLog as error lines.
 */
package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.external.ILogger;
import com.dortefen.wblog.WLog;

public class LOGGER {

    /**
     * Null until setLogger runs; needLog treats null as "do not forward".
     */
    private static ILogger sLogger;

    /**
     * Defaults to false, so nothing reaches sLogger or DebugLogger's Android output until a caller
     * sets it to true.
     */
    public static boolean IS_OUTPUT_ANDROID_LOG;

    public static final String TAG = "LOGIN_SDK";


    /**
     * WLog 日志输出
     */
    private static WLogSink sWLog = new WLogSink(null);

    public static void d(String className, String method) {
        internalLog(className + "#" + method);
        sWLog.d(TAG, className + "#" + method);
    }

    /**
     * Each var is followed by "|\t". For example, d("A", "m", "msg", "x", "y") yields "A#m|
     * msg|\tx|\ty|\t". Null vars, or no vars at all, leave the tail empty, giving "A#m| msg|\t".
     */
    public static void d(String className, String method, String message, String... vars) {
        StringBuilder sb = new StringBuilder();
        if (vars == null) {
            sb.append("");
        } else {
            for (int i = 0; i < vars.length; i++) {
                String s = vars[i];
                sb.append(s);
                sb.append("|\t");
            }
        }
        sb.trimToSize();
        
        internalLog(className + "#" + method + "| " + message + "|\t" + sb);
        sWLog.d(TAG, className + "#" + method + "| " + message + "|\t" + sb);
    }

    /**
     * The WLog line carries the stack trace text after a newline, while the ILogger receives the
     * Throwable object itself.
     */
    public static void d(String className,String method,Throwable t){
        sWLog.d(TAG, className + "#" + method+"\n"+Log.getStackTraceString(t));
        internalLog(className+"#"+method,t);
    }

    @Deprecated
    public static void i(String className, String method) {
        internalLog(className + "#" + method);
        sWLog.i(TAG, className + "#" + method);
    }

    @Deprecated
    public static void i(String className,String method,Throwable t){
        internalLog(className+"#"+method,t);
        sWLog.i(TAG, className + "#" + method + "\n" + Log.getStackTraceString(t));
    }


    public static void w(String message){
        internalLog(message);
        sWLog.w(TAG, message);
    }

    public static void w(String className, String method) {
        internalLog(className+"#"+method);
        sWLog.w(TAG, className + "#" + method);
    }

    public static void w(String message,Throwable t){
        internalLog(message, t);
        sWLog.w(TAG,message+"\n"+Log.getStackTraceString(t));
    }

    public static void w(String className,String method,Throwable t){
        internalLog(className + "#" + method, t);
        sWLog.w(TAG,className+"#"+method+"\n"+Log.getStackTraceString(t));
    }


    @Deprecated
    public static void e(String className, String method) {
        internalLog(className + "#" + method);
        sWLog.e(TAG, className + "#" + method);
    }

    @Deprecated
    public static void e(String className,String method,Throwable t){
        internalLog(className + "#" + method, t);
        sWLog.e(TAG,className+"#"+method+"\n"+Log.getStackTraceString(t));
    }

    public static void log(String message) {
        sWLog.i(TAG, message);
        internalLog(message);
    }

    /**
     * WLog gets only the message text without the stack trace; only the ILogger path sees t.
     */
    public static void log(String message, Throwable t) {
        sWLog.i(TAG, message);
        internalLog(message, t);
    }

    /**
     * Catches any Throwable from the custom logger and records it on WLog as an error line, so a
     * failing ILogger does not fail the caller.
     */
    private static void internalLog(String message) {
        if (needLog()) {
            try {
                sLogger.log(message);
            } catch (Throwable t) {
                sWLog.e(TAG, "internalLog log failed" + Log.getStackTraceString(t));
            }
        }
    }

    /**
     * Catches only Exception here; the WLog error line carries both the logger's failure and the
     * original Throwable's stack trace.
     */
    private static void internalLog(String message, Throwable t) {
        if (needLog()) {
            try {
                sLogger.log(message, t);
            } catch (Exception e) {
                sWLog.e(TAG, "internalLog log failed execption :" + Log.getStackTraceString(e) + "Throwable +" + Log.getStackTraceString(t));
            }
        }
    }

    /** Hands the day's SDK log (time: yyyyMMdd) to WLog's upload. */
    public static void uploadLog(String time) {
        WLog.uploadFile(WLog.WLOG_CATE_PASSPORT, time);
    }

    /**
     * Replaces any previous logger and tags it with LOGIN_SDK at once, so every later line from it
     * carries that tag.
     */
    public static void setLogger(ILogger logger) {
        sLogger = logger;
        sLogger.setTag(TAG);
    }

    /**
     * Clears only when the installed logger implements Clearable; with no logger, or a plain
     * ILogger, it does nothing, because instanceof is false for null.
     */
    public static void clearLog(){
        if(sLogger instanceof Clearable){
            ((Clearable)sLogger).clear();
        }
    }

    private static boolean needLog() {
        return IS_OUTPUT_ANDROID_LOG && sLogger != null;
    }
}
