/*
 * Profile of a user as read from JSON: business and network ids, company, shop and role details,
 * an authentication state, chat profile fields, alliance fields and an auth ticket. Most getters
 * return fields as stored. A few derive values: they turn authState codes into labels, 1/0 flags
 * into booleans, a null bizUserId into an empty string, and the presence of nickname and avatar
 * into a prompt string.
 */
package com.rentafen.android.decorate.common.http.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseData {

    /*** token */
    private String bizUserId;                 //业务域id
    /**
     * Gson reads this from the JSON key "cloudUserid", with a lower-case i, into the camel-case
     * field.
     */
    @SerializedName("cloudUserid")
    private String cloudUserId;               //网络通道id

    /*** 公用信息 */
    private String username;
    private String bindMobile;                //用户手机号
    /**
     * Stored as a String here, while ShopInfo keeps its companyId as an int.
     */
    private String companyId;
    private String companyName;
    private String companyType;               //公司认证类型
    /**
     * Only the value 1 makes isManage() true; 0 or any other number reads as false.
     */
    private int isManage;                     //是否是管理员 1-是管理员
    private String shopId;
    private String shopName;
    private String roleId;
    private String roleName;                  //业务线-业务角色

    /**
     * Held as a string code, so getAuthStateName compares strings such as "3", not numbers.
     */
    private String authState;                 //3:成功, 2:认证中, 1:失败, 4:未认证

    /*** 微聊 */
    private String fullFaceUrl;
    private String imToken;
    private String nickName;

    /*** 享联卡 */
    private int isAlliance;                   //是否是享联卡用户： 1-是
    private String linePhone;                 //享联卡关联的手机号
    private String collectionUrl;             //享联卡收款码页面链接地址(H5地址)

    /*** 建灵认证 */
    private String jzAuthTicket;              //建灵认证Ticket

    public String getAuthState() {
        return authState;
    }

    public String getAuthStateName() {
        String nameState = "";
        // Switching on a null String throws NullPointerException, so null is mapped to "" first
        // and matches no case. An unknown code such as "5" also leaves the label empty.
        switch (authState == null ? "" : authState) {
            case "4":
                nameState = "未认证";
                break;
            case "3":
                nameState = "认证成功";
                break;
            case "2":
                nameState = "认证中";
                break;
            case "1":
                nameState = "认证失败";
                break;
        }
        return nameState;
    }

    public String getBindMobile() {
        return bindMobile;
    }

    public String getBizUserId() {
        // Unlike the other getters, this never returns null: a missing bizUserId becomes an empty
        // string.
        return bizUserId == null ? "" : bizUserId;
    }

    public String getCloudUserId() {
        return cloudUserId;
    }

    public String getCollectionUrl() {
        return collectionUrl;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyType() {
        return companyType;
    }

    public String getFullFaceUrl() {
        return fullFaceUrl;
    }

    public String getImToken() {
        return imToken;
    }

    public int getIsAlliance() {
        return isAlliance;
    }

    public int getIsManage() {
        return isManage;
    }

    public String getJzAuthTicket() {
        return jzAuthTicket;
    }

    public String getLinePhone() {
        return linePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    /**
     * Returns the same fullFaceUrl as getFullFaceUrl; no separate display address is stored.
     */
    public String getShowFaceurl() {
        return fullFaceUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getNordeniaPrompt() {
        // Picks one of three fixed prompts by which chat profile fields are empty, checked in
        // order. If nickName and fullFaceUrl are both empty it returns the first, if only nickName
        // is empty the second, and if only fullFaceUrl is empty the third. With both set it
        // returns an empty string, so a non-empty result means a field is missing.
        if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(fullFaceUrl)) {
            return "\u804a\u5929\u5c0f\u52a9\u624b\uff1a\u8bbe\u7f6e\u4e13\u4e1a\u7684\u5934\u50cf\u548c\u6635\u79f0\uff0c\u6709\u52a9\u4e8e\u83b7\u53d6\u2f64\u6237\u4fe1\u4efb\uff0c\u804a\u5929\u66f4\u9ad8\u6548";
        } else if (TextUtils.isEmpty(nickName)) {
            return "\u804a\u5929\u5c0f\u52a9\u624b\uff1a\u8bbe\u7f6e\u2f00\u4e2a\u5408\u9002\u7684\u6635\u79f0\uff0c\u6709\u52a9\u4e8e\u83b7\u53d6\u2f64\u6237\u4fe1\u4efb\uff0c\u804a\u5929\u66f4\u9ad8\u6548";
        } else if (TextUtils.isEmpty(fullFaceUrl)) {
            return "\u804a\u5929\u5c0f\u52a9\u624b\uff1a\u8bbe\u7f6e\u2f00\u4e2a\u5408\u9002\u7684\u5934\u50cf\uff0c\u6709\u52a9\u4e8e\u83b7\u53d6\u2f64\u6237\u4fe1\u4efb\uff0c\u804a\u5929\u66f4\u9ad8\u6548";
        }
        return "";
    }

    public boolean isAlliance() {
        return isAlliance == 1;
    }

    public boolean isManage() {
        return isManage == 1;
    }

    /**
     * Accepts any string; values outside "1" to "4" later show as an empty label.
     */
    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public void setBindMobile(String bindMobile) {
        this.bindMobile = bindMobile;
    }

    public void setBizUserId(String bizUserId) {
        this.bizUserId = bizUserId;
    }

    public void setCloudUserId(String cloudUserId) {
        this.cloudUserId = cloudUserId;
    }

    public void setCollectionUrl(String collectionUrl) {
        this.collectionUrl = collectionUrl;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setFullFaceUrl(String fullFaceUrl) {
        this.fullFaceUrl = fullFaceUrl;
    }

    public void setImToken(String imToken) {
        this.imToken = imToken;
    }

    public void setIsAlliance(int isAlliance) {
        this.isAlliance = isAlliance;
    }

    public void setIsManage(int isManage) {
        this.isManage = isManage;
    }

    public void setJzAuthTicket(String jzAuthTicket) {
        this.jzAuthTicket = jzAuthTicket;
    }

    public void setLinePhone(String linePhone) {
        this.linePhone = linePhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public @NonNull String toString() {
        return "UserInfo{" +
                "bizUserId='" + bizUserId + '\'' +
                ", cloudUserId=" + cloudUserId +
                ", username='" + username + '\'' +
                ", bindMobile='" + bindMobile + '\'' +
                ", companyId=" + companyId +
                ", companyName='" + companyName + '\'' +
                ", shopId=" + shopId +
                ", shopName='" + shopName + '\'' +
                ", roleId=" + roleId +
                ", roleName='" + roleName + '\'' +
                ", faceUrl='" + fullFaceUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", imToken='" + imToken + '\'' +
                ", companyType=" + companyType + '\'' +
                ", isManage=" + isManage + '\'' +
                ", linePhone=" + linePhone + '\'' +
                ", authState=" + authState + '\'' +
                ", collectionUrl=" + collectionUrl + '\'' +
                '}';
    }
}
