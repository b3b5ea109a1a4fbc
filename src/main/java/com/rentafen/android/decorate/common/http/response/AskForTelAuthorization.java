/*
 * Holds string flags and a card list from a response, with boolean helpers that read the flags.
 * Each is* helper returns true only for the exact string "1". versionType has no helper and is
 * read as raw text.
 */
package com.rentafen.android.decorate.common.http.response;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class AskForTelAuthorization implements Serializable {

    private String isLimitFree;
    /**
     * 商铺是否被授权 0是未授权 1是授权
     */
    private String isAuthorized;
    /**
     * 版本号 1是普通版 2是VIP版
     */
    private String versionType;
    /**
     * 语音通知是否开启 0是未开启 1是已开启
     */
    private String isOpen;
    /**
     * 道具列表
     **/
    private List<AskForTelCardDetail> detail;

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<AskForTelCardDetail> getDetail() {
        return detail;
    }

    public String getIsAuthorized() {
        return isAuthorized;
    }

    public String getIsLimitFree() {
        return isLimitFree;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getVersionType() {
        return versionType;
    }

    /**
     * TextUtils.equals handles null, so an absent flag, "0", or any other text such as "01" gives
     * false; the same rule holds for isLimitFree and isOpen.
     */
    public boolean isAuthorized() {
        return TextUtils.equals(isAuthorized, "1");
    }

    public boolean isLimitFree() {
        return TextUtils.equals(isLimitFree, "1");
    }

    public boolean isOpen() {
        return TextUtils.equals(isOpen, "1");
    }

    public void setDetail(List<AskForTelCardDetail> detail) {
        this.detail = detail;
    }

    public void setIsAuthorized(String isAuthorized) {
        this.isAuthorized = isAuthorized;
    }

    public void setIsLimitFree(String isLimitFree) {
        this.isLimitFree = isLimitFree;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

}
