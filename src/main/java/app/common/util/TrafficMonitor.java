/*
 * Holds process-wide network byte counters, timestamps and a tag that TrafficSampleTask reads and
 * updates on each sample. enabled starts true; the first sample copies the start counters into the
 * last counters and clears it. Access to these static fields is not synchronized, apart from the
 * two monitoring methods.
 */
package app.common.util;

import java.util.Timer;

public class TrafficMonitor
{
    public static final boolean DEBUG = false;
    public static final String TAG = "f";
    public static Timer monitorTimer;
    public static long rxBytesStart;
    public static long txBytesStart;
    public static long rxBytesLast;
    public static long txBytesLast;
    public static long startTime;
    public static long lastSampleTime;
    public static boolean enabled = true;
    public static boolean isEnabled()
    {
        return enabled;
    }
    /**
     * Returns the value just stored.
     */
    public static boolean setEnabled(boolean newVal)
    {
        enabled = newVal;
        return enabled;
    }
    public static long getRxBytesLast()
    {
        return rxBytesLast;
    }
    public static long setRxBytesLast(long newVal)
    {
        rxBytesLast = newVal;
        return rxBytesLast;
    }
    public static long getTxBytesLast()
    {
        return txBytesLast;
    }
    public static long setTxBytesLast(long newVal)
    {
        txBytesLast = newVal;
        return txBytesLast;
    }
    public static long getRxBytesStart()
    {
        return rxBytesStart;
    }
    public static long getTxBytesStart()
    {
        return txBytesStart;
    }
    public static long getLastSampleTime()
    {
        return lastSampleTime;
    }
    public static long getStartTime()
    {
        return startTime;
    }
    public static String getTag()
    {
        return TAG;
    }
    
    public static void startMonitoring()
    {
        // Defaults to an empty tag and a 300-second limit.
        startMonitoring("", 300);
    }
    
    public static void startMonitoring(String tag) { startMonitoring(tag, 300); }
    /**
     * Synchronized on the class, as is stopMonitoring, so the two cannot run at the same time.
     */
    public static synchronized void startMonitoring(String tag, final long maxSeconds)
    {
    }
    
    public static synchronized void stopMonitoring()
    {
    }
}
