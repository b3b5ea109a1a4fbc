/*
 * Immutable bundle of app and device details together with appKey, sign and timestamp, all kept as
 * strings fixed at construction.
 */
package com.rentafen.android.decorate.wchat.bean;

public class VersionInfo {
    public final String name;
    public final String version; // 版本号
    public final String platform;
    public final String deviceModel; // 设备型号
    public final String deviceId; // 设备id
    public final String channel; // 渠道号
    public final String appKey;
    /**
     * Stored as given; nothing here computes or checks it against appKey or timestamp.
     */
    public final String sign;
    public final String timestamp;

    /**
     * Nine String parameters in a row mean swapped arguments still compile; pass them in field
     * order.
     */
    public VersionInfo(final String name, final String version,
                       final String platform, final String deviceModel,
                       final String deviceId, final String channel,
                       final String appKey,
                       final String sign, final String timestamp) {
        this.name = name;
        this.version = version;
        this.platform = platform;
        this.deviceModel = deviceModel;
        this.deviceId = deviceId;
        this.channel = channel;
        this.appKey = appKey;
        this.sign = sign;
        this.timestamp = timestamp;
    }
}
