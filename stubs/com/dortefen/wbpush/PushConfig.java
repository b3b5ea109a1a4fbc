package com.dortefen.wbpush;

import com.dortefen.wbpush.supplier.IPushSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for the closed push SDK's settings (see {@link Push}). */
public class PushConfig {
    public String appId;
    public String appKey;
    public String appPn;
    public boolean enableLog;
    public boolean enableJump;
    public boolean enableUpdateHms;
    public boolean enableMiPush;
    public String launcherActivityName;
    public final List<IPushSupplier> suppliers = new ArrayList<>();

    public PushConfig setAppId(String appId) { this.appId = appId; return this; }
    public PushConfig setAppKey(String appKey) { this.appKey = appKey; return this; }
    public PushConfig setAppPn(String appPn) { this.appPn = appPn; return this; }
    public PushConfig setEnableLog(boolean enable) { this.enableLog = enable; return this; }
    public PushConfig setEnableJump(boolean enable) { this.enableJump = enable; return this; }
    public PushConfig setEnableMiPush(boolean enable) { this.enableMiPush = enable; return this; }
    public PushConfig setLauncherActivityName(String name) { this.launcherActivityName = name; return this; }

    public PushConfig setEnableUpdateHms(boolean enable) {
        this.enableUpdateHms = enable;
        com.dortefen.wbpush.utils.PushUtils.ENABLE_UPDATE_HMS = enable;
        return this;
    }

    public PushConfig addSuppliers(IPushSupplier... more) {
        Collections.addAll(suppliers, more);
        return this;
    }
}
