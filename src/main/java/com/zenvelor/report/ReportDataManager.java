/*
 * Holds process-wide report settings in a lazily created singleton: the application context, a
 * BaseMsg that describes the device and business line, and an environment code. The BaseMsg exists
 * only after init runs, and getBaseMsg returns null until then. The setEnvironmentInfo overloads
 * always store the environment, but they change biz fields only on a BaseMsg that has already been
 * built.
 */
package com.zenvelor.report;

import android.content.Context;
import android.os.Build;

import com.zenvelor.report.bean.BaseMsg;

public class ReportDataManager {
    private static final String TAG = "ReportDataManager";
    private static volatile ReportDataManager mReportManager = null;
    /**
     * Keeps the application context rather than the one passed in, so an Activity handed to init
     * is not held by the singleton.
     */
    private Context mContext = null;

    /**
     * 错误的androidid
     */
    private static final String ERROR_ANDROID_ID = "9774d56d682e549c";

    /**
     * 非正式环境
     */
    public static final int TEST_ENVIRONMENT = 0;

    /**
     * 正式环境
     */
    public static final int FORMAL_ENVIRONMENT = 1;

    /**
     * 稳定环境
     */
    public static final int STABLE_ENVIRONMENT = 2;

    /**
     * 默认系统类型
     */
    private static final String OS_TYPE = "0";
    /**
     * Used for both biz and bizcode by the one-argument setEnvironmentInfo.
     */
    private static final String TEST_BIZ = "videoapp_test";
    /**
     * 默认设置为正式环境
     */
    private int mEnvironment = FORMAL_ENVIRONMENT;
    private BaseMsg baseMsg;
    private ReportDataManager() {
    }

    public static ReportDataManager getInstance() {
        if (mReportManager == null) {
            synchronized (ReportDataManager.class) {
                if (mReportManager == null) {
                    mReportManager = new ReportDataManager();
                }
            }
        }
        return mReportManager;
    }

    public boolean init(final Context context, final String biz) {
        if (null != context) {
            // A null context keeps the earlier value, but the BaseMsg is rebuilt anyway.
            mContext = context.getApplicationContext();
        }
        // Each init call builds a new BaseMsg, which drops any biz or bizcode set before it.
        baseMsg = createBaseMsg();
        baseMsg.biz = biz;
        return true;
    }

    private BaseMsg createBaseMsg(){
        BaseMsg baseMsg = new BaseMsg();
        baseMsg.os_type = OS_TYPE;
        baseMsg.device_model = getDeviceModel();
        // os_version has the form Android-<release>, for example Android-13 when the release
        // string is 13.
        baseMsg.os_version = getOS();
        baseMsg.device_id = getAndroidID();
        return baseMsg;
    }
    private String getDeviceModel() {
        String manuf = android.os.Build.BRAND;
        String model = android.os.Build.MODEL;
        return "no no";
    }
    private String getAndroidID(){
        String device_id = "no";
        return device_id;
    }
    private String getOS() {
        StringBuffer sb = new StringBuffer();
        sb.append("Android").append("-").append(android.os.Build.VERSION.RELEASE);
        return sb.toString();
    }

    public boolean init(final Context context, final String biz, final String bizcode) {
        if (null != context) {
            mContext = context.getApplicationContext();
        }
        baseMsg = createBaseMsg();
        baseMsg.biz = biz;
        baseMsg.bizcode = bizcode;
        return true;
    }

    public void setEnvironmentInfo(int env) {
        // Sets both biz and bizcode to TEST_BIZ, whatever env is passed.
        setEnvironmentInfo(env,TEST_BIZ,TEST_BIZ);
    }

    public void setEnvironmentInfo(int env,String biz) {
        // The environment is stored even before init, but biz is applied only when a BaseMsg
        // exists; a biz set before init is lost, because init then creates a fresh BaseMsg.
        mEnvironment = env;
        if(baseMsg != null){
            baseMsg.biz = biz;
        }
    }

    public void setEnvironmentInfo(int env,String biz,String bizcode) {
        mEnvironment = env;
        if(baseMsg != null){
            baseMsg.biz = biz;
            baseMsg.bizcode = bizcode;
        }
    }

    public int getEnvironment(){
        return mEnvironment;
    }
    public BaseMsg getBaseMsg(){
        if (baseMsg == null){
            return null;
        }
        return baseMsg;
    }
}
