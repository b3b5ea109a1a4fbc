/*
 * Sends log lines to an optional WLog class, found by reflection, and when enabled to Android's
 * Log. logWithLevel sends each call to both places: WLog takes every level if the class is
 * present, while Android output passes only warnings and errors. As a result, debug and info reach
 * WLog alone. The result of the class lookup is cached in wLogState, and logLevel chooses which
 * WLog overload is invoked.
 */
package app.util2;

import android.util.Log;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Logger {
	/**
	 * Controls only the Android Log output; WLog output does not check it.
	 */
	public static boolean enabled=true;
	public static void setEnabled(boolean enabled){
		Logger.enabled =enabled;
	}

	/**
	 * Cache of the class lookup: -1 not yet checked, 1 found, 0 missing.
	 */
	public static int wLogState = -1;
	/**
	 * Non-negative values are passed to WLog's three-argument method; a negative value selects the
	 * two-argument one.
	 */
	public static int logLevel = 7;

	public static void debug(String tag,String msg){
		logWithLevel("d",tag,msg);
	}
	public static void error(String tag,String msg){
		logWithLevel("e",tag,msg);
	}
	public static void info(String tag,String msg){
		logWithLevel("i",tag,msg);
	}

	public static void logWithLevel(String level,String tag,String msg){
		if(isWLogAvailable()){
			logToWLog(level,tag,msg);
		}
		if(enabled){
			logToAndroid(level,tag,msg);
		}
	}

	public static void logToAndroid(String level, String tag, String msg) {
		if ("d".equals(level) || "i".equals(level) || "v".equals(level)) {
			// verbose, debug and info output is suppressed
		} else if ("w".equals(level)) {
			Log.w(tag, msg);
		} else if ("e".equals(level)) {
			Log.e(tag, msg);
		}
	}

	public static boolean isWLogAvailable(){
		if(wLogState==-1){
			try {
				Class.forName("com.dortefen.wblog.WLog");
				wLogState = 1;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				wLogState = 0;
			} catch (Throwable e) {
				wLogState = 0;
				throw e;
			}
		}
		return wLogState==1;
	}
	/**
	 * 这个函数有反射，运行速度会慢一点。 可根据实际情况修改为硬编码
	 */
	public static void logToWLog(String level, String tag, String msg) {
		try {
			Class cus = Class.forName("com.dortefen.wblog.WLog");
			if (logLevel < 0) {
				// The level letter is the method name, so "e" looks up WLog.e(String, String).
				Method dMethod = cus.getMethod(level, String.class, String.class);
				dMethod.invoke(null, tag, msg);
			} else {
				Method dMethod = cus.getMethod(level, String.class, int.class, String.class);
				dMethod.invoke(null, tag, logLevel, msg);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置日志级别。
	 * 这个方法仅在使用统一日志系统时才有效（{@link #isWLogAvailable()}）。
	 */
	public static void setLogLevel(int typeFlag) {
		logLevel = typeFlag;
	}
	/**
	 * A null throwable, or any failure while printing, yields an empty string.
	 */
	public static String toStackTraceString(Throwable throwable) {
		StringWriter stringWriter = null;
		PrintWriter printWriter = null;
		String str = "";
		try {
			if (null != throwable) {
				stringWriter = new StringWriter();
				printWriter = new PrintWriter(stringWriter);
				throwable.printStackTrace(printWriter);
				str = stringWriter.toString();
			}
		} catch (Exception ex) {
		} finally {
			if (printWriter != null) {
				printWriter.close();
			}
			if (stringWriter != null) {
				try {
					stringWriter.close();
				} catch (IOException ex) {
				}
			}
		}
		return str;
	}
}
