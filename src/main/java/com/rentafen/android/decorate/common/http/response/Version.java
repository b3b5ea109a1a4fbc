/*
 * Describes an app update: its version name, download address, whether the update is forced, and a
 * description of the changes.
 */
package com.rentafen.android.decorate.common.http.response;

public class Version extends BaseData {

    private/* 版本名 */      String version      ;
    private/*  下载地址  */  String url          ;
    /**
     * Read through isEnforce() and written through setEnforce(); it defaults to false when never
     * set.
     */
    private/* 是否强制更新 */  boolean  isEnforce  ;
    private/* 更新内容描述 */  String message      ;

    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public boolean isEnforce() {
        return isEnforce;
    }

    public void setEnforce(boolean isEnforce) {
        this.isEnforce = isEnforce;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Lists all four fields for logging; null strings print as null.
     */
    @Override
    public String toString() {
        return "Version{" +
                "version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", isEnforce=" + isEnforce +
                ", message='" + message + '\'' +
                '}';
    }
}
