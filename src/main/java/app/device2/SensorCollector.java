package app.device2;

import app.config2.CommonsConfig;
import app.config2.ConfigManager;
import app.config2.TimerConfig;
import app.device.AppInfo;
import app.device.DeviceIdManager;
import app.device.DeviceInfo;
import app.security.BackgroundThread;
import app.security.DeviceInfoChecker;
import app.sysinfo.DeviceInfoCollector;
import app.sysinfo.HttpRequest;
import app.sysinfo.HttpResponse;
import app.sysinfo.RequestBuilder2;
import app.sysinfo.ResponseCallback;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import encoder.ParamEncoder;

import env.detect.EnvDetector;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONObject;

import config.DebugConfig;

/**
 * Registers as a sensor listener, keeps the latest reading per sensor, and on a handler timer
 * merges sensor values and provider values into params before uploading them.
 */
public class SensorCollector implements SensorEventListener {
    public static SensorCollector instance;
    public final Context context;
    public TimerConfig config;
    //上传数据map对象
    public TreeMap<String, String> params = new TreeMap<>();
    //传感器数据map对象
    public TreeMap<String, String> sensorValues = new TreeMap<>();
    public CommonsConfig switches;
    //handler用于定时数据上传
    public Handler handler;
    //已上传次数
    public int uploadCount = 0;
    public boolean pending = false;
    public volatile boolean sensorChanged = false;
    public TreeMap<String, DeviceInfoCollector.ValueProvider> providers = new TreeMap<>();
    public DeviceInfo.BatteryState batteryInfo = null;

    public SensorCollector() {
        context = AppInfo.getContext();
        config = ConfigManager.getInstance().getReport();
        params.put("os", "android");
    }

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls cannot create
     * two.
     */
    public synchronized static SensorCollector getInstance() {
        if (instance == null) {
            instance = new SensorCollector();
        }
        return instance;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        String value = null;
        try {
            // Default form lists all values, e.g. "[0.1, 9.8, 0.3]".
            value = Arrays.toString(event.values);
            //厂商自定义的传感器类型只取第一个值
            switch (event.sensor.getType()) {
                case 33171002:
                case 33171006:
                case 33171007:
                    // For these types only values[0] is kept, still bracketed, e.g. "[12.0]".
                    value = String.format("[%s]", event.values[0]);
                    break;
            }
            String sensorName = sensorName(event.sensor);
            synchronized (sensorValues) {
                sensorValues.put(sensorName, value);
                // Set after the map is updated, so the next upload knows fresh readings arrived; any
                // failure leaves the flag untouched.
                sensorChanged = true;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public final String sensorName(Sensor sensor) {
        switch (sensor.getType()) {
            case 1:
                return "accelerometer";
            case 2:
                return "magnetic_field";
            case 3:
                return "orientation";
            case 4:
                return "gyroscope";
            case 5:
                return "light";
            case 6:
                return "pressure";
            case 7:
                return "temperature";
            case 8:
                return "proximity";
            case 9:
                return "gravity";
            case 10:
                return "linear_acceleration";
            case 11:
                return "rotation_vector";
            case 12:
                return "relative_humidity";
            case 13:
                return "ambient_temperature";
            case 14:
                return "magnetic_field_uncalibrated";
            case 15:
                return "game_rotation_vector";
            case 16:
                return "gyroscope_uncalibrated";
            case 17:
                return "significant_motion";
            case 18:
                return "step_detector";
            case 19:
                return "step_counter";
            case 20:
                return "geomagnetic_rotation_vector";
            case 21:
                return "heart_rate";
            case Sensor.TYPE_ACCELEROMETER_UNCALIBRATED:
                return "accelerometer_uncalibrated";
            case Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT:
                return "low_latency_offbody_detect";
            default:
                // For unnamed types the lowercased device name is used with spaces turned into
                // underscores, e.g. "My Sensor" becomes "my_sensor"; an empty result falls back to
                // the type string.
                String sensorName = sensor.getName().toLowerCase().replace(" ", "_");
                if (null == sensorName || sensorName.isEmpty())
                    sensorName = sensor.getStringType();
                return sensorName;
        }
    }

    public final void markUnavailable() {
        // Only values are replaced, so writing through the key set while iterating does not change
        // the map's structure.
        synchronized (sensorValues) {
            Set<String> keys = sensorValues.keySet();
            for (String valueKey : keys) {
                sensorValues.put(valueKey, "-4");
            }
        }
    }

    public final void markPending() {
        if (pending) {
            return;
        }
        pending = true;
    }

    public final void clearPending() {
        if (pending) {
            pending = false;
        }
    }

    /**
     * Order matters: providers are registered once, sensor values are copied, battery state is
     * refreshed before the battery providers read it, then the request is sent.
     */
    public final synchronized void collectAndUpload() {
        try {
            if (providers.size() <= 0) {
                registerProviders();
            }
            // With no event since the last upload, every known sensor is reported as "0" instead
            // of a stale reading.
            synchronized (sensorValues) {
                if (!sensorChanged) {
                    Set<String> keys = sensorValues.keySet();
                    for (String k : keys) {
                        sensorValues.put(k, "0");
                    }
                }
                params.putAll(sensorValues);
                // Cleared only after copying, so events arriving later count toward the next upload.
                sensorChanged = false;
            }

            if (!switches.isEnabled("usb_charging") || !config.isEnabled("battery_percent"))
                batteryInfo = DeviceInfo.refreshBatteryState(this.context);

            for (Map.Entry<String, DeviceInfoCollector.ValueProvider> entry : providers.entrySet()) {
                try {
                    if (!switches.isEnabled(entry.getKey()) && !config.isEnabled(entry.getKey()))
                        params.put(entry.getKey(), entry.getValue().getValue());
                    else
                        params.put(entry.getKey(), "-4");
                } catch (Throwable t) {
                    // A failing provider leaves its previous value in params and does not stop the
                    // others.
                    if (DebugConfig.enabled)
                        t.printStackTrace();
                }
            }
            // "-4" is sent when the simulator switch is off.
            params.put("simulator", ConfigManager.getInstance().getSimulator().isSwitchOn() ? Integer.toString(detectSimulator()) : "-4");
        } catch (Throwable t) {
        }
        try {
            ParamEncoder paramEncoder = new ParamEncoder();
            paramEncoder.setParams(params);
            RequestBuilder2 requestBuilder = new RequestBuilder2();
            requestBuilder.setUrl(paramEncoder.getUrl());
            new HttpRequest(paramEncoder, requestBuilder).setCallback(new ResponseCallback() {
                @Override
                public void onResponse(HttpRequest req, HttpResponse res, JSONObject jsonObj) {
                    if (jsonObj == null)
                        return;
                    int code = jsonObj.optInt("code");
                    // Only a 200 code with non-empty data updates the stored account value.
                    if (code == 200) {
                        String accountData = jsonObj.optString("data");
                        if (!TextUtils.isEmpty(accountData))
                            DeviceIdManager.setAccountValue(accountData);
                    }
                }
            }).execute();
        } catch (Throwable t) {
        }
        // Counted whether or not the request succeeded, so failed uploads still use up the
        // configured count.
        uploadCount++;
    }

    public final boolean shouldSkip() {
        // Skips when the switch is off or the count is used up, e.g. count 5 stops uploading after
        // five uploads.
        if (!config.isSwitchOn() || config.getCount() <= uploadCount) {
            return true;
        }
        return false;
    }

    public final void onTick(Message msg) {
        clearPending();
        collectAndUpload();
        int interval = config.getInterval();
        // Interval is in seconds, e.g. 30 schedules the next setup in 30000 ms.
        handler.sendEmptyMessageDelayed(-2147483630, interval * 1000);
    }

    /**
     * Reloads both configs each cycle; when skipping, it still reschedules itself so later config
     * changes can resume uploading.
     */
    public final void onSetup(Message msg) {
        config = ConfigManager.getInstance().getReport();
        switches = ConfigManager.getInstance().getCommons();
        if (!shouldSkip()) {
            if (config.isEnabled("sensor_vals")) {
                markUnavailable();
            } else {
                markPending();
            }
            // First collection runs 10 seconds after setup.
            handler.sendEmptyMessageDelayed(-2147483631, 10000);
        } else {
            handler.sendEmptyMessageDelayed(-2147483630, config.getInterval() * 1000);
        }
    }

    /**
     * Only the first call creates the handler and starts the cycle; later calls do nothing.
     */
    public synchronized void start() {
        if (handler == null) {
            handler = new Handler(BackgroundThread.getInstance().getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        //采集并上报
                        case -2147483631:
                            onTick(msg);
                            break;
                        //刷新配置并安排下一次采集
                        case -2147483630:
                            onSetup(msg);
                            break;
                    }
                    return true;
                }
            });
            handler.sendMessage(handler.obtainMessage(-2147483630));
        }
    }

    public int detectSimulator() {
        int score = 0;
        if (DeviceInfoCollector.simulatorDetected)
            score = new DeviceInfoChecker().scoreBuildInfo();
        return score;
    }

    public final void registerProviders() {
        this.providers.put("injected", new DeviceInfoCollector.ValueProvider() {
            @Override
            public String getValue() {
                return new EnvDetector().checkXposedBridge(new String[]{"rentafen", AppInfo.getPackageName2()}) ? "1" : "0";
            }
        });
        this.providers.put("volume", new DeviceInfoCollector.ValueProvider() {
            @Override
            public String getValue() {
                return DeviceInfo.getRingVolume(context);
            }
        });
        this.providers.put("sensors", new DeviceInfoCollector.ValueProvider() {
            @Override
            public String getValue() {
                return "-1";
            }
        });
        this.providers.put("battery_percent", new DeviceInfoCollector.ValueProvider() {
            @Override
            public String getValue() {
                return batteryInfo.status.equals("0") ? String.valueOf(batteryInfo.percent) : batteryInfo.status;
            }
        });
        this.providers.put("usb_charging", new DeviceInfoCollector.ValueProvider() {
            @Override
            public String getValue() {
                return batteryInfo.status.equals("0") ? (batteryInfo.charging ? "1" : "0") : batteryInfo.status;
            }
        });
    }
}
