/*
 * Collects device attributes (battery, storage, CPU, screen, telephony, settings and system
 * properties), mostly as strings where "-1" marks a missing permission, "-2" a thrown exception
 * and "-3" unavailable data. Battery readings go into one shared static BatteryState. Both the
 * one-off sticky-intent read in registerBatteryReceiver and the static batteryReceiver's onReceive
 * write to it. refreshBatteryState registers and at once unregisters the receiver to refresh it.
 * CPU frequencies and system properties come through ShellUtil, and the device id is kept through
 * DeviceIdManager.
 */
package app.device;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Scanner;
import java.util.UUID;

public class DeviceInfo
{
    /**
     * Single instance made in the static initializer; battery methods change its fields in place,
     * so a caller holding the reference sees later updates.
     */
    public static BatteryState batteryState;
    public static BroadcastReceiver batteryReceiver;
    
    public static void registerBatteryReceiver(final Context context) {
        try {
            // Registering for ACTION_BATTERY_CHANGED returns the last sticky broadcast at once, so
            // the state is filled without waiting for onReceive.
            final Intent batteryIntent = context.getApplicationContext().registerReceiver(DeviceInfo.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (batteryIntent != null) {
                // Integer percentage is level*100/scale; level 7 of scale 15 gives 700/15 = 46. A
                // scale of 0 throws and is recorded as status "-2".
                getBatteryState().percent = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // EXTRA_PLUGGED is 0 on battery and positive for any power source; the -1 default
                // for a missing extra counts as not charging.
                getBatteryState().charging = (batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0);
            }
        }
        catch (Throwable t) {
            getBatteryState().status = "-2";
        }
    }
    
    public static void unregisterBatteryReceiver(final Context context) {
        try {
            // Any failure, such as the receiver not being registered, is swallowed.
            context.getApplicationContext().unregisterReceiver(DeviceInfo.batteryReceiver);
        }
        catch (Throwable t) {}
    }
    
    public static BatteryState getBatteryState() {
        return DeviceInfo.batteryState;
    }
    
    public static String getAccessibilityEnabled(final Context context) {
        // Passes the secure setting through as a decimal string, with 0 when it is unset.
        return Integer.valueOf(Settings.Secure.getInt(context.getContentResolver(), "accessibility_enabled", 0)).toString();
    }
    
    /**
     * Splits each line on ": " and keeps only the first two parts, so text after a second ": " is
     * dropped and lines without it are skipped. Repeated keys overwrite earlier ones, so the last
     * occurrence wins. A missing or unreadable file gives an empty or partial map.
     */
    public static HashMap<String, String> readKeyValueFile(final String path) {
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            final Scanner scanner = new Scanner(new File(path));
            while (scanner.hasNextLine()) {
                final String[] split = scanner.nextLine().split(": ");
                if (split.length > 1) {
                    hashMap.put(split[0].trim(), split[1].trim());
                }
            }
            scanner.close();
        }
        catch (Throwable t) {}
        return hashMap;
    }
    
    public static String getCpuInfo() {
        String cpuInfo;
        // Without /proc/cpuinfo a fixed constant is returned; with it, a missing Hardware line or
        // a read failure becomes "-3".
        if (new File("/proc/cpuinfo").exists()) {
            cpuInfo = readHardwareLine("/proc/cpuinfo");
        }
        else {
            cpuInfo = "0000000000000000";
        }
        if (cpuInfo == null) {
            cpuInfo = "-3";
        }
        return cpuInfo;
    }
    
    public static String getEnabledAccessibilityServices(final Context context) {
        return PrivacyApi.getSecureString(context.getContentResolver(), "enabled_accessibility_services");
    }
    
    // Returns the value after ':' of the first "Hardware" line, the whole line if it has no single ':', or null.
    public static String readHardwareLine(final String path) {
        InputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(path);
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream, "UTF-8"));
            String line;
            do {
                line = bufferedReader.readLine();
                if (line == null) {
                    // Closes the reader chain at end of file; the finally also closes the
                    // underlying file stream.
                    bufferedReader.close();
                    bufferedInputStream.close();
                    return null;
                }
            } while (!line.startsWith("Hardware"));
            // Splits on every ':', so "Hardware\t: X" gives " X" with its leading space, while a
            // value containing another ':' makes more than two parts and the whole line is
            // returned.
            final String[] split = line.split(":");
            if (split.length == 2) {
                return split[1];
            }
            return line;
        }
        catch (Throwable t) {
            return null;
        }
        finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                }
                catch (Throwable t2) {}
            }
        }
    }
    
    public static long getAvailableStorage(final String path) {
        final StatFs statFs = new StatFs(path);
        // Available bytes are block size times available blocks, in long; e.g. 4096 × 1,000,000 =
        // 4,096,000,000. An invalid path makes StatFs throw to the caller.
        return statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
    }
    
    /**
     * Synchronized so concurrent refreshes do not interleave register and unregister of the same
     * receiver. The fresh values come from the sticky intent read during registration.
     */
    public static synchronized BatteryState refreshBatteryState(final Context context) {
        registerBatteryReceiver(context);
        unregisterBatteryReceiver(context);
        return getBatteryState();
    }
    
    public static String getMaxCpuFreq() {
        String maxFreq;
        // Raw shell output is returned as is, possibly with a trailing newline; exec2 gives ""
        // when the command fails to run, and null becomes "-3".
        if ((maxFreq = ShellUtil.exec2("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq")) == null) {
            maxFreq = "-3";
        }
        return maxFreq;
    }
    
    public static long getTotalStorage(final String path) {
        final StatFs statFs = new StatFs(path);
        // Total bytes are block size times total block count, in long.
        return statFs.getBlockSizeLong() * statFs.getBlockCountLong();
    }
    
    public static String getMinCpuFreq() {
        String minFreq;
        if ((minFreq = ShellUtil.exec2("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq")) == null) {
            minFreq = "-3";
        }
        return minFreq;
    }
    
    public static String getPhoneType(final Context context) {
        String value = "-3";
        final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // The numeric phone type constant as a decimal string.
            value = Integer.toString(telephonyManager.getPhoneType());
        }
        return value;
    }
    
    public static String getHardwareName() {
        String hardware;
        // Uses the last "Hardware" key parsed from the file, trimmed.
        if ((hardware = readKeyValueFile("/proc/cpuinfo").get("Hardware")) == null) {
            hardware = "-3";
        }
        return hardware;
    }
    
    public static String getTotalMemory(final Context context) {
        String totalMemory = "-2";
        final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        final ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (activityManager != null) {
            activityManager.getMemoryInfo(memoryInfo);
            // Total memory in bytes as a decimal string; "-2" remains only when the service is
            // null.
            totalMemory = String.valueOf(memoryInfo.totalMem);
        }
        return totalMemory;
    }
    
    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    
    public static String getSimState() {
        return ShellUtil.getSystemProperty("gsm.sim.state");
    }
    
    /**
     * Physical size in inches from pixels over dots per inch on each axis; e.g. 1080×2400 px at
     * 400 dpi gives 2.7 and 6.0 inches, so sqrt(7.29 + 36) ≈ 6.58.
     */
    public static float getScreenDiagonal(final Context context) {
        final float xdpi = context.getResources().getDisplayMetrics().xdpi;
        final float ydpi = context.getResources().getDisplayMetrics().ydpi;
        final int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        final int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        final float widthInches = widthPixels / xdpi;
        final float heightInches = heightPixels / ydpi;
        return (float)Math.sqrt(widthInches * widthInches + heightInches * heightInches);
    }
    
    public static long getBootTimeNanos() {
        // Wall-clock time in nanoseconds minus nanoseconds since boot gives the boot moment on the
        // epoch scale, so it shifts whenever the wall clock is changed.
        return System.currentTimeMillis() * 1000000L - getElapsedRealtimeNanos();
    }
    
    public static int getScreenWidth(final Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    
    public static String getDeviceId() {
        // A stored id is reused; when none is stored, a random UUID is created and saved so later
        // calls return the same value.
        String uu = DeviceIdManager.getUu();
        if (TextUtils.isEmpty(uu)) {
            uu = UUID.randomUUID().toString();
            DeviceIdManager.setUu(uu);
        }
        return uu;
    }
    
    public static String getUsbState() {
        return ShellUtil.getSystemProperty("sys.usb.state");
    }
    
    public static String getActiveSimCount(final Context context) {
        final String permission = "android.permission.READ_PHONE_STATE";
        String value;
        if (!AppInfo.hasPermission(permission)) {
            value = "-1";
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            final SubscriptionManager subscriptionManager = (SubscriptionManager)context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            value = String.valueOf(subscriptionManager.getActiveSubscriptionInfoCount());
        }
        else {
            value = "-3";
        }
        return value;
    }
    
    public static String isRooted() {
        try {
            // "1" when an su binary exists at either path, otherwise "0".
            if (!new File("/system/bin/su").exists() && !new File("/system/xbin/su").exists()) {
                return "0";
            }
            return "1";
        }
        catch (Throwable t) {
            return "-2";
        }
    }
    
    public static String getRingVolume(final Context context) {
        final AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        try {
            // A null AudioManager throws inside the try and gives "-2".
            return Integer.toString(audioManager.getStreamVolume(AudioManager.STREAM_RING));
        }
        catch (Throwable t) {
            return "-2";
        }
    }
    
    public static long getElapsedRealtimeNanos() {
        return SystemClock.elapsedRealtimeNanos();
    }
    
    public static String hasSimCard(final Context context) {
        String value;
        try {
            final String permission = "android.permission.READ_PHONE_STATE";
            final TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            if (!AppInfo.hasPermission(permission)) {
                value = "-1";
            }
            else if (telephonyManager != null) {
                // "1" or "0" from hasIccCard when permitted; a missing telephony service gives
                // "-3".
                final boolean hasIccCard = telephonyManager.hasIccCard();
                value = "0";
                if (hasIccCard) {
                    value = "1";
                }
            }
            else {
                value = "-3";
            }
        }
        catch (Throwable t) {
            value = "-2";
        }
        return value;
    }
    
    static {
        DeviceInfo.batteryState = new BatteryState();
        DeviceInfo.batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // A null intent leaves percent and charging unchanged and sets status "-3".
                if (intent != null) {
                    try {
                        DeviceInfo.getBatteryState().percent = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        DeviceInfo.getBatteryState().charging = (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0);
                        // Only this path sets status back to "0"; the sticky read in
                        // registerBatteryReceiver leaves status as it was on success.
                        DeviceInfo.batteryState.status = "0";
                        return;
                    }
                    catch (Throwable t) {
                        DeviceInfo.getBatteryState().status = "-2";
                        return;
                    }
                }
                DeviceInfo.getBatteryState().status = "-3";
            }
        };
    }
    
    public static class BatteryState
    {
        public int percent;
        public boolean charging;
        public String status;
        
        public BatteryState() {
            // Defaults before any reading: 100 percent, not charging, status "0".
            this.percent = 100;
            this.charging = false;
            this.status = "0";
        }
    }
}
