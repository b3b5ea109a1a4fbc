/*
 * Gathers device, build, app and runtime-environment attributes into a key-sorted map of strings
 * for reporting. collect puts in the SDK version string and a simulator verdict, adds proc info,
 * and then calls fillValues. fillValues runs every registered ValueProvider, writes a marker for
 * each key turned off by either of two config sections, and maps a null, empty or failing result
 * to fixed strings. The providers are registered once into a shared static map and keep the
 * Context from that first registration. Entries loaded by RuleConfig are merged last and replace
 * any entries with the same name.
 */
package app.sysinfo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.dortefen.xxzl.security.XzSec;

import app.config2.CommonsConfig;
import app.config2.ConfigManager;
import app.config2.ReportConfig;
import config.DebugConfig;
import app.device.AppInfo;
import app.device.CameraInfo;
import app.device.DeviceInfo;
import app.device.HardwareInfo;
import app.device.SimChecker;
import app.device.SystemInfo;
import app.device2.DeviceIdTask;
import env.detect.EnvDetector;
import env.detect.RuleConfig;
import env.detect.VirtualAppProbe;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

public class DeviceInfoCollector {

    /**
     * Shared registry from report key to the provider that computes it. It is filled only on the
     * first registerProviders call. Because it is a HashMap, the order in which providers run is
     * unspecified, though the output TreeMap is always sorted by key.
     */
    public static HashMap<String, ValueProvider> providers = new HashMap<>();
    /**
     * Refreshed from ConfigManager on each fillValues call. A key disabled here is written as "-4"
     * and its provider is not run.
     */
    public static ReportConfig keyFilter;
    /**
     * A second filter, checked with OR against keyFilter. A key disabled in either config is
     * written as "-4".
     */
    public static CommonsConfig secondaryKeyFilter;
    /**
     * Set only when the simulator check actually runs. If the check is switched off or the config
     * lookup throws, it keeps its previous value.
     */
    public static boolean simulatorDetected;

    /**
     * Returns "-4" when simulator checking is switched off in config and "-2" when reading that
     * config throws. Otherwise it returns "1" or "0" from SimChecker. A failure inside SimChecker
     * counts as not simulated, so it yields "0", not "-2".
     */
    public static String checkSimulator() {
        try {
            if (!ConfigManager.getInstance().getSimulator().isEnabled()) {
                return "-4";
            }
        } catch (Throwable e) {
            return "-2";
        }

        try {
        	// The inner try turns an exception from getInstance or isSimulator into false. So a
        	// device whose check throws is recorded and reported as "0".
        	boolean simulated;
            try {
                simulated = SimChecker.getInstance(AppInfo.getContext()).isSimulator();
            }
            catch (Throwable e) {
            	simulated = false;
            }
            simulatorDetected = simulated;
            return simulated ? "1" : "0";
        } catch (Throwable e) {
            return "-2";
        }
    }

    /**
     * Builds a new map on each call. Later steps can overwrite "sdkv" and "simulator", because
     * providers and the RuleConfig merge use plain put and putAll on the same map.
     */
    public static TreeMap<String, String> collect(Context ctx) {
        TreeMap<String, String> data = new TreeMap<>();
        data.put("sdkv", "2.5.1");
        data.put("simulator", checkSimulator());
        // Proc-info failures are swallowed, so collection goes on with whatever entries
        // collectProcInfo added before it threw.
        try {
        	HardwareInfo.collectProcInfo(data);
        } catch (Throwable e) { }
        fillValues(ctx, data);
        return data;
    }

    /**
     * Fills data in place: one entry per registered provider, or "lat" and "lon" for a "location"
     * key, followed by the RuleConfig extras. Existing entries with the same keys are overwritten.
     */
    public static void fillValues(Context ctx, TreeMap<String, String> data) {
        System.currentTimeMillis();
        // Registration comes before the loop so that providers is non-empty on the first call. On
        // later calls this returns at once and keeps the providers built with the first Context.
        DeviceInfoCollector.registerProviders(ctx);
        // Config is read again on every call, so changes to the report or commons settings take
        // effect on the next collection without registering again.
        keyFilter = ConfigManager.getInstance().getReport();
        secondaryKeyFilter = ConfigManager.getInstance().getCommons();

        for (Map.Entry<String, ValueProvider> entry : providers.entrySet()) {
            final String key = entry.getKey();
            // A disabled key is never evaluated, so its provider is not called at all. It gets
            // "-4" instead of a value.
            if (keyFilter.isDisabled(key) || secondaryKeyFilter.isDisabled(key)) {
                // The "location" key is reported as two entries, so disabling it marks both "lat"
                // and "lon" with "-4".
                if (key.equals("location")) {
                    data.put("lat", "-4");
                    data.put("lon", "-4");
                } else {
                    data.put(key, "-4");
                }
                continue;
            }
            String value;
            try {
                value = entry.getValue().getValue();
                // Normalises a provider result. A Java null becomes the literal text "null" and ""
                // becomes "-3". Other values, including provider-made markers such as "-1" or
                // "-3", pass through unchanged.
                if (value == null) {
                    value = "null";
                } else if (value.isEmpty()) {
                    value = "-3";
                }
            } catch (Throwable e) {
                if (DebugConfig.enabled) {
                    e.printStackTrace();
                }
                value = "-2";
            }
            // A "location" value is expected in "lat|lon" form and needs at least one "|" so that
            // parts[1] exists. For example, "31.2|121.5" gives lat "31.2" and lon "121.5". No
            // "location" provider is registered in this class, but providers is public and can be
            // given one from elsewhere.
            if (key.equals("location")) {
                String[] parts = value.split("\\|");
                data.put("lat", parts[0]);
                data.put("lon", parts[1]);
            } else {
                data.put(key, value);
            }
        }
        // Runs after every provider, so RuleConfig entries replace provider values that share a
        // key.
        mergeExtraInfo(data);
    }

    /**
     * Loads extra key/value pairs through RuleConfig.load(null) and copies them into data. A null
     * result adds nothing. Unlike provider failures, an exception here always prints its stack
     * trace, and data keeps what it already holds.
     */
    public static void mergeExtraInfo(TreeMap<String, String> data) {
        try {
            RuleConfig ec = new RuleConfig();
            TreeMap<String, String> extraInfo = ec.load(null);
            if (extraInfo != null) {
                data.putAll(extraInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers each provider only while the map is empty. ctx is captured by the anonymous
     * classes, so every later collection uses this first Context, whatever Context fillValues is
     * given.
     */
    public static void registerProviders(final Context ctx) {
        if (providers.size() != 0) {
            return;
        }
        // Basic system provider
        providers.put("os", new ValueProvider() {
            @Override
            public String getValue() {
                return "android";
            }
        });

        // SDK int
        providers.put("sdk_int", new ValueProvider() {
            @Override
            public String getValue() {
                return Integer.toString(android.os.Build.VERSION.SDK_INT);
            }
        });

        // OS version
        providers.put("osv", new ValueProvider() {
            @Override
            public String getValue() {
                return android.os.Build.VERSION.RELEASE;
            }
        });

        // Network type
        providers.put("network_type", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // Language
        providers.put("language", new ValueProvider() {
            @Override
            public String getValue() {
                String lang = Locale.getDefault().getLanguage();
                // TextUtils.isEmpty also treats null as empty, so this provider itself returns
                // "-3", the same marker fillValues uses for "".
                return TextUtils.isEmpty(lang) ? "-3" : lang;
            }
        });

        // Country
        providers.put("country", new ValueProvider() {
            @Override
            public String getValue() {
                String country = Locale.getDefault().getCountry();
                return TextUtils.isEmpty(country) ? "-3" : country;
            }
        });

        // Resolution
        providers.put("r", new ValueProvider() {
            @Override
            public String getValue() {
                // Joined with "*" as width then height, for example 1080 and 2340 give
                // "1080*2340".
                return DeviceInfo.getScreenWidth(ctx) + "*" + DeviceInfo.getScreenHeight(ctx);
            }
        });

        // App name
        providers.put("app_name", new ValueProvider() {
            @Override
            public String getValue() {
                return AppInfo.getAppName();
            }
        });

        // App version
        providers.put("app_version", new ValueProvider() {
            @Override
            public String getValue() {
                return AppInfo.getVersionName();
            }
        });

        // IMSI
        providers.put("imsi", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // Device UUID
        providers.put("uuid", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getDeviceId();
            }
        });

        // SIM operator
        providers.put("sim_operator", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // SIM MCC
        providers.put("sim_mcc", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // MCC code
        providers.put("mcc_code", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // MNC code
        providers.put("mnc_code", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // Phone type
        providers.put("phone_type", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getPhoneType(ctx);
            }
        });

        // Bluetooth
        providers.put("bluetooth", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // Root status
        providers.put("root", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.isRooted();
            }
        });

        // UID
        providers.put("uid", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceIdTask.getAppKey();
            }
        });

        // Timezone
        providers.put("timezone", new ValueProvider() {
            @Override
            public String getValue() {
                // getDisplayName() uses the default locale and long style, so the text depends on
                // the device language as well as the zone.
                return TimeZone.getDefault().getDisplayName();
            }
        });

        // IMEI
        providers.put("imei", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // Android ID
        providers.put("android_id", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // CPU cores
        providers.put("cpu_number", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getCpuInfo();
            }
        });

        // Camera resolution
        providers.put("camera_size", new ValueProvider() {
            @Override
            public String getValue() {
                return CameraInfo.getMaxResolution();
            }
        });

        // Build info
        providers.put("build_id", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.ID;
            }
        });

        providers.put("build_display", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.DISPLAY;
            }
        });

        // Screen diagonal
        providers.put("screen", new ValueProvider() {
            @Override
            public String getValue() {
                // Float.toString of the diagonal, for example 6.1f gives "6.1".
                return Float.toString(DeviceInfo.getScreenDiagonal(ctx));
            }
        });

        // Intranet IP
        providers.put("intranet_ip", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // Build fields
        providers.put("build_product", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.PRODUCT;
            }
        });

        providers.put("build_device", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.DEVICE;
            }
        });

        providers.put("build_board", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.BOARD;
            }
        });

        providers.put("cpu_abi", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.CPU_ABI;
            }
        });

        providers.put("build_manufacturer", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.MANUFACTURER;
            }
        });

        providers.put("build_brand", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.BRAND;
            }
        });

        providers.put("build_model", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.MODEL;
            }
        });

        providers.put("build_bootloader", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.BOOTLOADER;
            }
        });

        providers.put("build_radio", new ValueProvider() {
            @Override
            public String getValue() {
                // Build.getRadioVersion() can return null. fillValues would then store the text
                // "null", not "-3".
                return Build.getRadioVersion();
            }
        });

        providers.put("build_hardware", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.HARDWARE;
            }
        });

        providers.put("build_serial", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        providers.put("build_fingerprint", new ValueProvider() {
            @Override
            public String getValue() {
                return Build.FINGERPRINT;
            }
        });

        // CPU info
        providers.put("cpu_model", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getHardwareName();
            }
        });

        providers.put("cpu_min_freq", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getMinCpuFreq();
            }
        });

        providers.put("cpu_max_freq", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getMaxCpuFreq();
            }
        });

        // RAM size
        providers.put("ram", new ValueProvider() {
            @Override
            public String getValue() {
                // getTotalMemory's result is turned into text with String.valueOf, so a numeric
                // result comes out as plain digits.
                return String.valueOf(DeviceInfo.getTotalMemory(ctx));
            }
        });

        // Font
        providers.put("font", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getDefaultFontName();
            }
        });

        // Ringtone path
        providers.put("ringtone", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getRingtonePath(ctx);
            }
        });

        // Notification path
        providers.put("notification", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getNotificationPath(ctx);
            }
        });

        // Alarm path
        providers.put("alarm", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getAlarmPath(ctx);
            }
        });

        // Input methods
        providers.put("input", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getInputMethods(ctx);
            }
        });

        // Boot time
        providers.put("boottime", new ValueProvider() {
            @Override
            public String getValue() {
                // Stringified as is, so the value keeps whatever units and base getBootTimeNanos
                // uses.
                return String.valueOf(DeviceInfo.getBootTimeNanos());
            }
        });

        // Storage providers
        providers.put("storage", new ValueProvider() {
            @Override
            public String getValue() {
                // "storage" measures total space on the system root directory, while "storage_a"
                // below measures available space on the data directory. The two keys therefore
                // describe different paths.
                return String.valueOf(DeviceInfo.getTotalStorage(Environment.getRootDirectory().getAbsolutePath()));
            }
        });

        providers.put("sdcard", new ValueProvider() {
            @Override
            public String getValue() {
                // "sdcard" and "sdcard_a" both use the external storage directory, the first for
                // total space and the second for available space.
                return String.valueOf(DeviceInfo.getTotalStorage(Environment.getExternalStorageDirectory().getPath()));
            }
        });

        providers.put("storage_a", new ValueProvider() {
            @Override
            public String getValue() {
                return String.valueOf(DeviceInfo.getAvailableStorage(Environment.getDataDirectory().getPath()));
            }
        });

        providers.put("sdcard_a", new ValueProvider() {
            @Override
            public String getValue() {
                return String.valueOf(DeviceInfo.getAvailableStorage(Environment.getExternalStorageDirectory().getPath()));
            }
        });

        // Baseband version
        providers.put("baseband_version", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getBasebandVersion();
            }
        });

        // ICC card
        providers.put("icc_card", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.hasSimCard(ctx);
            }
        });

        // VPN status
        providers.put("is_vpn", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // SIM count
        providers.put("sim_count", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getActiveSimCount(ctx);
            }
        });

        // ADB enabled
        providers.put("adb_enable", new ValueProvider() {
            @Override
            public String getValue() {
                // Boolean probes in this map are reported as "1" or "0". That keeps them apart
                // from the "-2", "-3" and "-4" markers added by fillValues.
                return SystemInfo.isAdbEnabled(ctx) ? "1" : "0";
            }
        });

        // Debugging status
        providers.put("app_dbging", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.isDebuggerConnected() ? "1" : "0";
            }
        });

        // Local time
        providers.put("local_time", new ValueProvider() {
            @Override
            public String getValue() {
                // Read when the provider runs, not when it is registered, so each collection
                // reports its own current time.
                return Long.toString(System.currentTimeMillis());
            }
        });

        // Audio devices
        providers.put("audio_input", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getAudioDevices(ctx, true);
            }
        });

        providers.put("audio_output", new ValueProvider() {
            @Override
            public String getValue() {
                return SystemInfo.getAudioDevices(ctx, false);
            }
        });

        // Hook environment detection
        providers.put("hook_env", new ValueProvider() {
            @Override
            public String getValue() {
                // A new EnvDetector is made on each call. It gets a two-element array: a fixed
                // literal and this app's package name from AppInfo.getPackageName2().
                EnvDetector d = new EnvDetector();
                return d.detect(new String[]{"rentafen", AppInfo.getPackageName2()}) ? "1" : "0";
            }
        });

        providers.put("injected", new ValueProvider() {
            @Override
            public String getValue() {
                EnvDetector d = new EnvDetector();
                // Uses the same argument array as "hook_env" but checkXposedBridge instead of
                // detect, so the two keys can disagree.
                return d.checkXposedBridge(new String[]{"rentafen", AppInfo.getPackageName2()}) ? "1" : "0";
            }
        });

        // Sensors
        providers.put("sensors", new ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });

        // USB charging
        providers.put("usb_charging", new ValueProvider() {
            @Override
            public String getValue() {
                // When the battery state's status is "0", the charging flag is reported as "1" or
                // "0". Any other status text is returned unchanged in place of the flag.
                DeviceInfo.BatteryState state = DeviceInfo.refreshBatteryState(ctx);
                if (state.status.equals("0")) {
                    return state.charging ? "1" : "0";
                }
                return state.status;
            }
        });

        // App timestamps
        providers.put("first_install_time", new ValueProvider() {
            @Override
            public String getValue() {
                return AppInfo.getInstallTime();
            }
        });

        providers.put("last_update_time", new ValueProvider() {
            @Override
            public String getValue() {
                return AppInfo.getUpdateTime();
            }
        });

        // Accessibility
        providers.put("acc", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getAccessibilityEnabled(ctx);
            }
        });

        providers.put("acc_srvs", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getEnabledAccessibilityServices(ctx);
            }
        });

        // SIM state
        providers.put("sim_state", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getSimState();
            }
        });

        // USB state
        providers.put("usb_state", new ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getUsbState();
            }
        });

        // Virtual app probes (mo_* keys)
        providers.put("mo_pp", new ValueProvider() {
            @Override
            public String getValue() {
                // The "mo_" keys each take one VirtualAppProbe result as given. Only a null, an
                // empty string or an exception is changed by fillValues.
                return VirtualAppProbe.findVirtualPathPackage(ctx);
            }
        });

        providers.put("mo_uid", new ValueProvider() {
            @Override
            public String getValue() {
                return VirtualAppProbe.getUidProcessName();
            }
        });

        providers.put("mo_pau", new ValueProvider() {
            @Override
            public String getValue() {
                return VirtualAppProbe.detectByPsCount();
            }
        });

        providers.put("mo_ms", new ValueProvider() {
            @Override
            public String getValue() {
                return VirtualAppProbe.detectVirtualProcess();
            }
        });

        providers.put("mo_clz", new ValueProvider() {
            @Override
            public String getValue() {
                return VirtualAppProbe.detectByClassLoader();
            }
        });

        providers.put("mo_pn", new ValueProvider() {
            @Override
            public String getValue() {
                return VirtualAppProbe.detectByMaps();
            }
        });

        providers.put("mo_ps", new ValueProvider() {
            @Override
            public String getValue() {
                return VirtualAppProbe.getPsProcessList();
            }
        });

        providers.put("mo_puid", new ValueProvider() {
            @Override
            public String getValue() {
                // Takes its value from the XzSec library as is. An empty result still becomes "-3"
                // and an exception becomes "-2".
                return XzSec.getMou();
            }
        });

        providers.put("mo_j", new ValueProvider() {
            @Override
            public String getValue() {
                return VirtualAppProbe.detectByMountPoint();
            }
        });

        providers.put("mo_ex", new ValueProvider() {
            @Override
            public String getValue() {
                // The fd-link probe runs only on API 26 and above. On older releases the result is
                // "-3", the same marker fillValues uses for an empty value.
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    return VirtualAppProbe.detectByFdLink();
                }
                return "-3";
            }
        });

        providers.put("an_db", new ValueProvider() {
            @Override
            public String getValue() {
                // The argument is passed to XzSec.getDg exactly as written. Its result goes
                // through the same null, empty and exception handling as every other provider.
                return XzSec.getDg("1|1|0|9|A");
            }
        });
    }

    /**
     * Contract for one report value. Implementations may return null or "" or throw, and
     * fillValues turns these into "null", "-3" and "-2".
     */
    public interface ValueProvider {
        String getValue();
    }
}
