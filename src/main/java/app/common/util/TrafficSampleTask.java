/*
 * Timer task that reads this app UID's received and sent byte totals from TrafficStats and logs
 * two rates: since the previous sample, and since TrafficMonitor's start time. It stores the new
 * totals back into TrafficMonitor. Once maxSeconds have elapsed, it logs totals and calls
 * stopMonitoring.
 */
package app.common.util;

import android.net.TrafficStats;
import android.os.SystemClock;
import android.util.Log;

import java.util.TimerTask;

public class TrafficSampleTask extends TimerTask
{
    public final String tag;
    public final long maxSeconds;
    /**
     * -1 means no sample yet, so the first interval is measured from TrafficMonitor's
     * lastSampleTime.
     */
    private long lastSampleTime = -1L;
    public TrafficSampleTask(String tag, long maxSeconds)
    {
        super();
        this.tag = tag;
        this.maxSeconds = maxSeconds;
    }
    @Override
    public void run()
    {
        // Only the first run after enabled is set seeds the last counters from the start counters.
        // Clearing the flag stops later runs from resetting them.
        if (TrafficMonitor.isEnabled())
        {
            TrafficMonitor.setRxBytesLast(TrafficMonitor.getRxBytesStart());
            TrafficMonitor.setTxBytesLast(TrafficMonitor.getTxBytesStart());
            TrafficMonitor.setEnabled(false);
        }
        long rxBytesUpTo = TrafficStats.getUidRxBytes(android.os.Process.myUid());
        long txBytesUpTo = TrafficStats.getUidTxBytes(android.os.Process.myUid());
        final float rxKbytesAvg;
        final float txKbytesAvg;
        final float rxKbytesLast;
        final float txKbytesLast;
        long sampleTime = SystemClock.uptimeMillis();
        long diffTime = sampleTime - (lastSampleTime >= 0 ? lastSampleTime : TrafficMonitor.getLastSampleTime());
        long overallDiffTime = SystemClock.uptimeMillis() - TrafficMonitor.getStartTime();
        // Bytes per millisecond equals kilobytes (of 1000 bytes) per second. For example, 50000
        // bytes over 1000 ms gives 50. With a zero interval, float division yields Infinity or NaN
        // instead of throwing.
        rxKbytesLast = ((float)(rxBytesUpTo - TrafficMonitor.getRxBytesLast()))*1f/(float)diffTime;
        txKbytesLast = ((float)(txBytesUpTo - TrafficMonitor.getTxBytesLast()))*1f/(float)diffTime;
        rxKbytesAvg = ((float)(rxBytesUpTo - TrafficMonitor.getRxBytesStart()))*1f/(float)overallDiffTime;
        txKbytesAvg = ((float)(txBytesUpTo - TrafficMonitor.getTxBytesStart()))*1f/(float)overallDiffTime;
        Log.e(TrafficMonitor.getTag() + " cur↓", rxKbytesLast + "kb/s");
        Log.e(TrafficMonitor.getTag() + " cur↑", txKbytesLast + "kb/s");
        TrafficMonitor.setRxBytesLast(rxBytesUpTo);
        TrafficMonitor.setTxBytesLast(txBytesUpTo);
        lastSampleTime = sampleTime;
        Log.e(TrafficMonitor.getTag(), tag + "-------------------");
        Log.e(TrafficMonitor.getTag() + " avg↓", rxKbytesAvg + "kb/s");
        Log.e(TrafficMonitor.getTag() + " avg↑", txKbytesAvg + "kb/s");
        // Integer division truncates to whole seconds. With maxSeconds 300, this fires once 300000
        // ms have elapsed.
        if (overallDiffTime / 1000 >= maxSeconds)
        {
            // These hold bytes; the division by 1000 in the log lines converts them to kilobytes.
            float kbytesTransferredDown = (float)(rxBytesUpTo - TrafficMonitor.getRxBytesStart());
            float kbytesTransferredUp = (float)(txBytesUpTo - TrafficMonitor.getTxBytesStart());
            Log.e(TrafficMonitor.getTag() + " total↓", "sec: " + maxSeconds + ", " + kbytesTransferredDown / 1000 + "kb");
            Log.e(TrafficMonitor.getTag() + " total↑", "sec: " + maxSeconds + ", " + kbytesTransferredUp / 1000 + "kb");
            TrafficMonitor.stopMonitoring();
        }
    }
}
