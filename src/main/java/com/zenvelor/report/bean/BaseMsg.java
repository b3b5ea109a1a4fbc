/*
 * Holds the caller, device and SDK details shared by report payloads and turns them into a
 * one-element JSON array; the copy constructor builds a new instance from another one field by
 * field.
 */
package com.zenvelor.report.bean;

import com.zenvelor.report.Keyword;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 基础的上报数据，包含接入方信息，设备信息，sdk信息等
 */
public class BaseMsg {
    /*
    业务名称 [必填]
     */
    public String biz;
    /*
    设备型号
     */
    public String device_model;
    /*
    设备id
     */
    public String device_id;
    /*
    移动端系统版本
     */
    public String os_version;
    /*
    SDK 版本
     */
    public String sdk_version;
    /*
    移动端操作系统
     */
    public String os_type;
    /*
    用于区别同一个业务下的不同的数据来源
     */
    public String bizcode;

    /**
     * Wraps one object holding the seven fields in a JSONArray. org.json drops a key whose value
     * is null, so unset fields are left out rather than written as null. If a put throws, the
     * stack trace is printed and the array comes back empty.
     */
    public JSONArray createJsonArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Keyword.BIZ, biz);
            jsonObject.put(Keyword.DEVICE_MODEL, device_model);
            jsonObject.put(Keyword.OS_VERSION, os_version);
            jsonObject.put(Keyword.SDK_VERSION, sdk_version);
            jsonObject.put(Keyword.OS_TYPE, os_type);
            jsonObject.put(Keyword.DEVICE_ID, device_id);
            if (bizcode != null) {
                jsonObject.put(Keyword.BIZCODE, bizcode);
            }
            jsonArray.put(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public BaseMsg() {
    }

    /**
     * Copies only the non-null fields of msg. Every field of a new instance starts as null, so the
     * result matches msg field for field. A null msg leaves all fields null.
     */
    public BaseMsg(BaseMsg msg) {
        if (msg == null) {
            return;
        }
        if (msg.biz != null) {
            this.biz = msg.biz;
        }
        if (msg.device_model != null) {
            this.device_model = msg.device_model;
        }
        if (msg.device_id != null) {
            this.device_id = msg.device_id;
        }
        if (msg.os_version != null) {
            this.os_version = msg.os_version;
        }
        if (msg.sdk_version != null) {
            this.sdk_version = msg.sdk_version;
        }
        if (msg.os_type != null) {
            this.os_type = msg.os_type;
        }
        if (msg.bizcode != null) {
            this.bizcode = msg.bizcode;
        }
    }
}
