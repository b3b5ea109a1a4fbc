/*
 * Holds the record the image service returns for an upload. ImageApi.uploadImageToUrl builds it by
 * having fastjson parse the response's data field through the public setters. Callers then read it
 * through the getters. It is Serializable so it can be passed in Android bundles or intents, and
 * toString prints every field for logging.
 */
package com.rentafen.android.decorate.common.http.image;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Field names must match the JSON keys of the data object, because fastjson maps them by setter
 * name; a renamed key leaves the field at its default.
 */
public class ImageJson implements Serializable {

    // 请求ID
    private String requestId;

    // 机房id
    private int hostId;

    // 图片的唯一标识
    private String imageId;

    // 图片的相对路径
    private String path;

    // 图片的宽度
    private int width;

    // 图片的高度
    private int height;

    // 图片的大小
    private int size;

    // 图片的哈希值
    private String hash;

    // 图片类型
    private String format;

    // 是否重复上传
    private int exists;

    // Exif信息
    private String exif;

    // 版权信息
    private String copyright;

    // 签名信息
    private String sign;

    // sign版本
    private String signVersion;

    // 处理时间
    private String procTime;

    // 图片的url地址
    private String url;

    // 是否授权
    private int authorized;

    // 图片检测结果
    private String detected;

    /**
     * An int field, so it reads 0 both when the service says 0 and when the key is missing.
     */
    public int getAuthorized() {
        return authorized;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getDetected() {
        return detected;
    }

    public String getExif() {
        return exif;
    }

    /**
     * Like authorized, 0 can mean either a reported 0 or an absent key.
     */
    public int getExists() {
        return exists;
    }

    public String getFormat() {
        return format;
    }

    public String getHash() {
        return hash;
    }

    /**
     * Width and height stay 0 if the service returns no dimensions.
     */
    public int getHeight() {
        return height;
    }

    public int getHostId() {
        return hostId;
    }

    public String getImageId() {
        return imageId;
    }

    /**
     * The relative path is kept apart from url, which holds the full address when the service
     * sends one.
     */
    public String getPath() {
        return path;
    }

    public String getProcTime() {
        return procTime;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSign() {
        return sign;
    }

    public String getSignVersion() {
        return signVersion;
    }

    /**
     * Size is an int, so it reads 0 when the key is absent.
     */
    public int getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setDetected(String detected) {
        this.detected = detected;
    }

    public void setExif(String exif) {
        this.exif = exif;
    }

    public void setExists(int exists) {
        this.exists = exists;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHostId(int hostId) {
        this.hostId = hostId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProcTime(String procTime) {
        this.procTime = procTime;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSignVersion(String signVersion) {
        this.signVersion = signVersion;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @NonNull
    @Override
    public String toString() {
        // String fields are printed in quotes and int fields bare; a null string prints as null
        // inside the quotes.
        return "ImageJson{" +
                "requestId='" + requestId + '\'' +
                ", hostId=" + hostId +
                ", imageId='" + imageId + '\'' +
                ", path='" + path + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                ", hash='" + hash + '\'' +
                ", format='" + format + '\'' +
                ", exists=" + exists +
                ", exif='" + exif + '\'' +
                ", copyright='" + copyright + '\'' +
                ", sign='" + sign + '\'' +
                ", signVersion='" + signVersion + '\'' +
                ", procTime='" + procTime + '\'' +
                ", url='" + url + '\'' +
                ", authorized=" + authorized +
                ", detected='" + detected + '\'' +
                '}';
    }
}
