package app.device2;

import app.device.AppInfo;
import app.device.DeviceIdManager;
import app.device.GzipUtils;
import app.device.LogFacade;
import app.deviceid.DebugConfig;
import app.deviceid.DeviceIdNotifier;
import app.config2.ConfigManager;
import app.config2.ConfigStore;
import app.sysinfo.CryptoUtils;
import app.sysinfo.DeviceInfoCollector;
import app.sysinfo.HttpRequest;
import app.sysinfo.HttpResponse;
import app.sysinfo.RequestBuilder;
import app.sysinfo.ResponseCallback;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.request.ApiRequest;
import app.request.DeviceIdRequest;
import app.request.ReportRequest;
import app.request.SmartIdRequest;
import app.request.TokenRequest;

import codec.XzSecCodec;
import env.detect.RuleConfig;

import org.json.JSONObject;

class DeviceIdTask implements Runnable {

    private static String appKey;
    private static String signKey = "YOUR_SIGN_KEY";
    private static String defaultSignKey = "YOUR_SIGN_KEY";
    private static String sessionId;
    private static String secondaryId;
    private String primaryId;
    private String extraId;
    private String deviceId;
    private int requestCount = 0;


    DeviceIdTask(Context context, String key, String mac) {
        DeviceIdManager.init(context);
        appKey = key;
        if (mac != null && !mac.isEmpty()) {
            signKey = mac;
        } else {
            boolean debug = DebugConfig.enabled;
        }

        requestCount = 0;
        ConfigStore.getInstance().load();
    }

    private int noDataRetries = 0;
    private int errorRetries = 0;
    private int responseRetries = 0;

    public static String getSignKey() {
        return signKey;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getAppKey() {
        return appKey;
    }

    @Override
    public void run() {
        requestDeviceId();
    }

    private void releaseResources() {
        try {
            SensorCollector.getInstance().start();
        } catch (Throwable e) {
            if (DebugConfig.enabled) {
                e.printStackTrace();
            }
        }
    }

    private void requestDeviceId() {
        deviceId = DeviceIdManager.getCid();
        if (!TextUtils.isEmpty(deviceId)) {
            publishDeviceId(deviceId);
        }

        final ApiRequest req = new DeviceIdRequest();
        RequestBuilder builder = new RequestBuilder();
        builder.setParams(req.getParams());
        final HttpRequest httpRequest = new HttpRequest(req, builder).setCallback(new ResponseCallback() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse response, JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.optInt("code") == 200) {
                    String dataStr = jsonObject.optString("data");
                    boolean ok = parseAndSaveIds(dataStr);
                    if (!ok) {
                        scheduleRetry(-2);
                    } else {
                        requestNewDeviceId();
                    }
                } else {
                    applyCachedId(jsonObject);
                }
            }
        });
        httpRequest.setConnectTimeout(3000);
        httpRequest.setReadTimeout(3000);
        httpRequest.execute();
    }

    private boolean parseAndSaveIds(String data) {
        boolean ok = false;
        String[] strings = data.split("\u0001\u0001");
        try {
            deviceId = strings[0];
            secondaryId = strings[1];
            sessionId = strings[2];
        } catch (Throwable e) {
            // ignore
        }
        if (strings.length > 3 && !TextUtils.isEmpty(strings[3])) {
            handleControlCode(strings[3]);
        }
        if (strings.length > 4 && !TextUtils.isEmpty(strings[4])) {
            DeviceIdManager.setAccountValue(strings[4]);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            DeviceIdManager.setCid(deviceId);
            publishDeviceId(deviceId);
            ok = true;
        }
        if (!TextUtils.isEmpty(secondaryId)) {
            DeviceIdManager.setDid(secondaryId);
        }
        return ok;
    }

    private void applyCachedId(JSONObject jsonObject) {
        String cachedId = DeviceIdManager.getCid();
        if (!TextUtils.isEmpty(cachedId)) {
            deviceId = cachedId;
            publishDeviceId(deviceId);
        }
        scheduleRetry(-1);
    }

    public void scheduleRetry(int error) {
        if ((noDataRetries++ < 3 && error == -2)
                || (errorRetries++ < 3 && error == -1)) {
            long sleep = 3000;
            if (error == -1) {
                sleep = 30000;
            }
            try {
                Thread.sleep(sleep);
                requestDeviceId();
            } catch (InterruptedException e) {
                // ignore
            }
        } else {
            String ret = DeviceIdManager.getCid();
            if (!TextUtils.isEmpty(ret)) {
                deviceId = ret;
                publishDeviceId(ret);
            } else {
                publishDeviceId(Integer.toString(error));
            }
        }
    }

    public void requestNewDeviceId() {
        final ApiRequest apiRequest = new TokenRequest(0);
        final RequestBuilder builder = new RequestBuilder();
        builder.setParams(apiRequest.getParams());
        new HttpRequest(apiRequest, builder).setCallback(new ResponseCallback() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse response, JSONObject jsonObject) {
                decryptAndSaveSmartIds(jsonObject);
            }
        }).execute();
    }

    private void requestSmartIds() {
        requestCount++;

        SmartIdRequest req = new SmartIdRequest();
        RequestBuilder builder = new RequestBuilder();
        builder.setParams(req.getParams());

        new HttpRequest(req, builder).setCallback(new ResponseCallback() {
            @Override
            public void onResponse(HttpRequest request, HttpResponse response, JSONObject jsonObject) {
                final boolean ok = saveSmartIds(jsonObject, false);
                if (!ok) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    if (requestCount < 3) {
                        requestSmartIds();
                    } else {
                        saveSmartIds(jsonObject, true);
                    }
                }
            }
        }).execute();
    }

    private void reportDeviceInfo() {
        if (!ConfigManager.getInstance().getReport().isEnabled()) {
            return;
        }

            System.currentTimeMillis();

            // 构造请求
            ReportRequest req = new ReportRequest();
            RequestBuilder builder = new RequestBuilder();
            builder.setParams(req.getParams());

            // 添加系统和应用数据
            req.setData(DeviceInfoCollector.collect(AppInfo.getContext()));

            new HttpRequest(req, builder)
                    .setCallback(new ResponseCallback() {
                        @Override
                        public void onResponse(HttpRequest request, HttpResponse response,
                                      JSONObject jsonObject) {
                            if (jsonObject != null && jsonObject
                                    .optInt("code") == 200) {
                                // 成功，保存失败时再请求
                                if(!saveSmartIds(jsonObject, false)){
                                    requestSmartIds();
                                }
                            } else {
                                // 出错，也请求一次SmartId
                                requestSmartIds();
                            }
                        }
                    })
                    .execute();
    }

    private boolean saveSmartIds(JSONObject jsonObject, boolean requestBoth) {
        boolean ok = false;
        if (jsonObject != null && jsonObject.optInt("code") == 200) {
            String dataStr = jsonObject.optString("data");
            if (!TextUtils.isEmpty(dataStr)) {
                String[] strings = dataStr.split("\u0001\u0001");
                String smartId = strings[0];
                String sid = strings[1];
                String cid = strings[2];
                if (strings.length > 3 && !TextUtils.isEmpty(strings[3])) {
                    DeviceIdManager.setAccountValue(strings[3]);
                }
                if (!TextUtils.isEmpty(sid)) {
                    extraId = sid;
                    DeviceIdManager.setSid(sid);
                }
                if (!TextUtils.isEmpty(smartId)) {
                    primaryId = smartId;
                    DeviceIdManager.setSmart(smartId);
                }
                if (!TextUtils.isEmpty(cid)) {
                    if (!cid.equalsIgnoreCase(DeviceIdManager.getCid())) {
                        deviceId = cid;
                        DeviceIdManager.setCid(cid);
                        publishDeviceId(deviceId);
                    }
                }
                if (!requestBoth) {

                // sid为空，或smartId为空且appKey不为空时，视为失败
                if (TextUtils.isEmpty(sid)) {
                    return false;
                }
                    if(TextUtils.isEmpty(smartId) && !TextUtils.isEmpty(appKey)){
                        return false;
                    }
                }

                notifyDeviceIds();
                ok = true;
            }
        } else {
            LogFacade.logTagged("GetDeviceidTask", "saveSmartIds: fail to save smart id. err response " + (jsonObject == null ? "null" : jsonObject.toString()) + " session id "
                    + sessionId);
        }
        return ok;
    }

    private void decryptAndSaveSmartIds(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.optInt("code") == 200) {
            XzSecCodec codec = new XzSecCodec();
            codec.setKey("YOUR_CODEC_KEY");
            String dataStr = jsonObject.optString("data");
            byte[] hexStr = CryptoUtils.hexToBytes(dataStr);
            byte[] raw = codec.decode(hexStr);
            String content = GzipUtils.gunzip(raw);
            String[] strings = content.split("\u0001\u0001");
            if (strings.length > 1) {
                RuleConfig.writeCachedRules(strings[1]);
            }
            DeviceIdManager.setAccountValue(strings[0]);
            startAfterDelay();
        } else {
            retryOnError(jsonObject);
        }
    }

    private void startAfterDelay() {
        try {
            if (Build.BRAND.toLowerCase().contains("samsung")) {
                Thread.sleep(5000);
            } else {
                Thread.sleep(2000);
            }
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        reportDeviceInfo();
        releaseResources();

    }

    private void retryOnError(JSONObject jsonObject) {
        if (responseRetries++ < 3) {
            requestNewDeviceId();
        }
    }

    private void publishDeviceId(String deviceId) {
        DeviceIdNotifier.getInstance().publishDeviceId(deviceId);
    }

    private void notifyDeviceIds() {
        DeviceIdNotifier.getInstance().publishIds(primaryId, secondaryId);
    }

    private void handleControlCode(String controlCode) {
        try {
            if (controlCode.equalsIgnoreCase("-1")) {
                ConfigStore.getInstance().delete();
                ConfigStore.getInstance().load();
            } else {
                ConfigManager.getInstance().setJson(controlCode);
                ConfigManager.getInstance().save();
            }
        } catch (Throwable e) {
            // ignore
        }
    }


}
