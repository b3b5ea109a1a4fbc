/*
 * Answers device, network, location and package queries from one process-wide singleton by
 * delegating to the OnRequestListener given to setOnRequestListener. That call must come first,
 * because without a listener every getter returns its empty, null or default value. String
 * identifiers, package info, intent service lists, the notification flag and the main-process flag
 * are memoized in a shared SupportBuffer. Locations, cell location and Wi-Fi info are fetched
 * fresh on each call. Listener failures are caught and logged through MobLog. Several deprecated
 * methods no longer query anything and return fixed empty values.
 */
package com.mob.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellLocation;
import android.text.TextUtils;

import com.mob.tools.MobLog;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * MobTools 蜂窝网络，wifi信息，定位信息，进程信息等获取类
 * 实际获取由OnRequestListener完成，部分结果缓存在SupportBuffer中，"-1"表示尚未获取
 * </p>
 */
public class SupportCenter {

    /**
     * Source of all live data; it is null until setOnRequestListener runs, and each getter checks
     * it before calling out.
     */
    private OnRequestListener listener;
    /**
     * Cache shared by every caller of the singleton; no method in this class resets it, so a
     * memoized value is only replaced when a getter overwrites it.
     */
    private SupportBuffer buf = new SupportBuffer();
    private Context context;

    //------------------------------    public user Start    ----------------------------------------------

    /**
     * 获取程序的安装包信息
     *
     * @param packageName 程序的包名
     * @return null表示获取失败，调用者需要在使用前进行检查
     */
    public PackageInfo getPI(String packageName) {
        // A cache hit wins; only non-null results are put, so a package the listener could not
        // resolve is queried again on every call.
        if (buf.piMap != null && buf.piMap.containsKey(packageName)) {
            return buf.piMap.get(packageName);
        } else if (listener != null) {
            try {
                PackageInfo pinfo = listener.requestPI(context, packageName);
                if (pinfo != null) {
                    buf.piMap.put(packageName, pinfo);
                }
                return pinfo;
            } catch (Throwable t) {
                // Failures are logged through MobLog and fall through to the null return below.
                MobLog.getInstance().d(t);
            }
        }
        return null;
    }

    /**
     * 获取对应的Service集合
     *
     * @param packageName 查询参数
     * @return 获取失败时返回空列表
     */
    public List<ResolveInfo> getIntentSvcs(String packageName) {
        // The argument is used both as the cache key and as the action passed to
        // requestIntentSvcs; a null list from the listener is not cached, so that key is retried
        // next time.
        if (buf.rsvSvcs != null && buf.rsvSvcs.containsKey(packageName)) {
            return buf.rsvSvcs.get(packageName);
        } else if (listener != null) {
            try {
                List<ResolveInfo> rsvList = listener.requestIntentSvcs(context, packageName);
                if (rsvList != null) {
                    buf.rsvSvcs.put(packageName, rsvList);
                    return rsvList;
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
        }
        // A fresh empty list comes back when there is no listener, the listener returns null, or
        // it throws, so callers get an empty list rather than null.
        return new ArrayList<>();
    }

    /**
     * These deprecated queries never consult the listener; each returns a new empty ArrayList.
     */
    @Deprecated
    public List<ActivityManager.RunningTaskInfo> getRTI(boolean withThumbnails) {
        return new ArrayList<>();
    }

    @Deprecated
    public List<ActivityManager.RunningAppProcessInfo> getRAPI(boolean increased) {
        return new ArrayList<>();
    }

    @Deprecated
    public List<String> getPL(boolean refresh) {
        return new ArrayList<>();
    }

    @Deprecated
    public List<ResolveInfo> getIntentActs(Intent intent) {
        return new ArrayList<>();
    }

    /**
     * @return 始终返回空字符串
     */
    @Deprecated
    public String getIeimm() {
        return "";
    }

    /**
     * @return 获取广告id
     */
    public String getAdvidmm() {
        String result = "";
        try {
            // Any stored value other than "-1" counts as already fetched, even null or empty: if
            // the listener answered null, the next call sees null, isEmpty is true and "" comes
            // back without asking again.
            if (!"-1".equals(buf.advidmm)) {
                if (!TextUtils.isEmpty(buf.advidmm)) {
                    result = buf.advidmm;
                }
            } else if (listener != null) {
                // Assigned before the emptiness check so that an empty answer is remembered too;
                // if requestAdvertisingId throws, the field keeps "-1" and the next call retries.
                buf.advidmm = listener.requestAdvertisingId(this.context);
                if (!TextUtils.isEmpty(buf.advidmm)) {
                    result = buf.advidmm;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * @return 始终返回null
     */
    @Deprecated
    public Intent getLaunchInt(String packageName) {
        return null;
    }

    /**
     * @return 主进程名
     */
    public String getMainProcessName() {
        String result = "";
        try {
            // Same fetch-once rule as getAdvidmm, applied to the main process name.
            if (!"-1".equals(buf.pnmm)) {
                if (!TextUtils.isEmpty(buf.pnmm)) {
                    result = buf.pnmm;
                }
            } else if (listener != null) {
                buf.pnmm = listener.requestMainProcessName(this.context);
                if (!TextUtils.isEmpty(buf.pnmm)) {
                    result = buf.pnmm;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * @return 返回通知状态
     */
    public boolean isNotificationEnabled(boolean refresh) {
        // A cached answer is reused unless refresh is true; a refresh that fails leaves the old
        // cached value in place.
        if (buf.ntfEnabled != null && !refresh) {
            return buf.ntfEnabled;
        }
        try {
            if (listener != null) {
                buf.ntfEnabled = listener.requestNotificationStatus(context);
                return buf.ntfEnabled;
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        // This default is used when there is no listener or the listener throws, even if an
        // earlier cached value was false and refresh forced this path.
        return true;
    }

    /**
     * @return 当前进程是否为主进程
     */
    @Deprecated
    public boolean isMainProc() {
        // Once buf.isMain is set, later calls skip the process scan and return the stored flag.
        if (buf.isMain != null) {
            MobLog.getInstance().d("[SupportCenter] isMainProc: " + buf.isMain);
            //已经判断过，直接返回判断结果
        } else if (context != null && listener != null) {
            //还没判断过，start
            String currentProcName = null;
            try {
                // getRAPI returns an empty list, so the null branch is not taken and the loop
                // finds no process; currentProcName stays null and the result below becomes false.
                List<ActivityManager.RunningAppProcessInfo> procs = getRAPI(false);
                if (procs == null) {
                    //procs读取失败，肯定不是主进程
                    buf.isMain = false;
                    MobLog.getInstance().d("[SupportCenter] isMainProc: false");
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo appProc : procs) {
                    try {
                        // getpid() compare
                        if (appProc.pid == android.os.Process.myPid()) {
                            currentProcName = appProc.processName;
                        }
                    } catch (Throwable t) {
                        MobLog.getInstance().d(t);
                    }
                }
            } catch (Throwable t) {
                MobLog.getInstance().d(t);
            }
            // The main process is the one whose name equals the package name, ignoring case, and a
            // null name gives false. For package "a.b", process "a.b" matches but "a.b:push" does
            // not.
            buf.isMain = currentProcName != null && currentProcName.equalsIgnoreCase(context.getPackageName());
            //判断结束，保存结果
            MobLog.getInstance().d("[SupportCenter] isMainProc: " + buf.isMain);

        } else {
            //缺少context或listener，直接返回false
            MobLog.getInstance().d("[SupportCenter] isMainProc: false");
            // In this case the result is not cached, so a call made after setOnRequestListener
            // will still run the scan.
            return false;
        }
        return buf.isMain;
    }


    /**
     * @return 判断AndroidId是否为-1, 是 直接通过listener中的方法获取
     */
    public String getAndidmm() {
        String result = "";
        try {
            // Fetched once like the other identifiers; if the listener throws, "-1" stays in place
            // and the value is fetched again on the next call.
            if (!"-1".equals(buf.andidmm)) {
                if (!TextUtils.isEmpty(buf.andidmm)) {
                    result = buf.andidmm;
                }
            } else if (listener != null) {
                buf.andidmm = listener.requestAndroidId(this.context);
                if (!TextUtils.isEmpty(buf.andidmm)) {
                    result = buf.andidmm;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * @return 判断IP是否为-1, 是 直接通过listener中的方法获取
     */
    public String getIpmt() {
        String result = "";
        try {
            if (!"-1".equals(buf.ipmm)) {
                if (!TextUtils.isEmpty(buf.ipmm)) {
                    result = buf.ipmm;
                }
            } else if (listener != null) {
                // requestIp takes no context, so this works even if setOnRequestListener was given
                // a null context.
                buf.ipmm = listener.requestIp();
                if (!TextUtils.isEmpty(buf.ipmm)) {
                    result = buf.ipmm;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * 获取基站位置信息
     */
    public CellLocation getCeLoc() {
        // Not cached: each call asks the listener again, and null means there is no listener, no
        // answer, or a failure.
        try {
            if (listener != null) {
                return listener.requestCellLocation(context);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * 获取最后一次进行GPS定位之后的数据
     */
    public Location getGLoc() {
        try {
            if (listener != null) {
                // Same uncached pass-through as getCeLoc, using the GPS callback.
                return listener.requestGpsLocation(context);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * 获取最后一次被使用的地理位置，这个值不一定是最新的。
     */
    public Location getLastKnownLoc() {
        try {
            if (listener != null) {
                // Same uncached pass-through; the listener decides which stored fix it returns.
                return listener.requestLastKnownLocation(context);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * 获取当前WiFi信息，不做缓存
     */
    public WifiInfo getWI() {
        try {
            if (listener != null) {
                // Each call reads Wi-Fi info anew, so its values reflect the moment of the call.
                return listener.requestWifiInfo(context);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * @return 判断OAID是否为-1, 是 直接通过listener中的方法获取
     */
    public String getOamm() {
        String result = "";
        try {
            // The OAID follows the fetch-once rule; an empty OAID is cached and returned as ""
            // from then on.
            if (!"-1".equals(buf.oamm)) {
                if (!TextUtils.isEmpty(buf.oamm)) {
                    result = buf.oamm;
                }
            } else if (listener != null) {
                buf.oamm = listener.requestOaid(context);
                if (!TextUtils.isEmpty(buf.oamm)) {
                    result = buf.oamm;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * @return 判断IMSI是否为-1, 是 直接通过listener中的方法获取
     */
    public String getIsimm() {
        String result = "";
        try {
            // On API level 29 and above this branch is skipped entirely: the cache is neither read
            // nor written, the listener is not called, and "" is returned.
            if (Build.VERSION.SDK_INT < 29) {
                if (!"-1".equals(buf.isimm)) {
                    if (!TextUtils.isEmpty(buf.isimm)) {
                        result = buf.isimm;
                    }
                } else if (listener != null) {
                    buf.isimm = listener.requestImsi(context);
                    if (!TextUtils.isEmpty(buf.isimm)) {
                        result = buf.isimm;
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * @return 判断MODEL是否为-1, 是 直接通过listener中的方法获取
     */
    public String getMdlmm() {
        String result = "";
        try {
            if (!"-1".equals(buf.mdlmm)) {
                if (!TextUtils.isEmpty(buf.mdlmm)) {
                    result = buf.mdlmm;
                }
            } else if (listener != null) {
                // requestModel takes no context.
                buf.mdlmm = listener.requestModel();
                if (!TextUtils.isEmpty(buf.mdlmm)) {
                    result = buf.mdlmm;
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * 获取最后一次进行网络定位之后的数据
     */
    public Location getNLoc() {
        try {
            if (listener != null) {
                // Uncached like getGLoc, but it goes through the network-location callback.
                return listener.requestNetworkLocation(context);
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return null;
    }

    /**
     * @return 判断SerialNumber是否为-1, 是 直接通过listener中的方法获取
     */
    public String getSnmm() {
        String result = "";
        try {
            // On API level 29 and above the serial number is neither fetched nor read from the
            // cache, and "" is returned.
            if (Build.VERSION.SDK_INT < 29) {
                if (!"-1".equals(buf.snmm)) {
                    if (!TextUtils.isEmpty(buf.snmm)) {
                        result = buf.snmm;
                    }
                } else if (listener != null) {
                    buf.snmm = listener.requestSerialNo(context);
                    if (!TextUtils.isEmpty(buf.snmm)) {
                        result = buf.snmm;
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    /**
     * @return 判读SIM卡序列号是否为-1, 是 直接通过listener中的方法获取
     */
    public String getSsnmm() {
        String result = "";
        try {
            // Same API-level gate and fetch-once rule as getSnmm, applied to the SIM serial
            // number.
            if (Build.VERSION.SDK_INT < 29) {
                if (!"-1".equals(buf.ssnmm)) {
                    if (!TextUtils.isEmpty(buf.ssnmm)) {
                        result = buf.ssnmm;
                    }
                } else if (listener != null) {
                    buf.ssnmm = listener.requestSimSerialNo(context);
                    if (!TextUtils.isEmpty(buf.ssnmm)) {
                        result = buf.ssnmm;
                    }
                }
            }
        } catch (Throwable t) {
            MobLog.getInstance().d(t);
        }
        return result;
    }

    //------------------------------    public user Ended    ----------------------------------------------

    public void setOnRequestListener(Context context, OnRequestListener listener) {
        // A null context leaves any previously stored context unchanged, while the listener is
        // always replaced; passing a null listener makes every getter fall back to its default.
        if (context != null) {
            // Only the application context is kept, so the long-lived singleton holds no reference
            // to a shorter-lived activity or service context.
            this.context = context.getApplicationContext();
        }
        this.listener = listener;
    }

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    private volatile static SupportCenter instance;

    private SupportCenter() {
    }

    public static SupportCenter getInstance() {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (SupportCenter.class) {
                if (instance == null) {
                    instance = new SupportCenter();
                }
            }
        }
        return instance;
    }

}
