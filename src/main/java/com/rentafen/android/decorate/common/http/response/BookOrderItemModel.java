/*
 * Models one order entry as seventeen string fields and turns its orderStatus into drawable and
 * color resource ids for display. The getDotDrawableRes, getStatusDrawableRes, getStatusTextColor,
 * getPhoneIcon and getStatusCanEdit helpers each branch on orderStatus alone. Null, empty or
 * unlisted values fall back to each helper's default. The object can be parcelled, and
 * writeToParcel and the Parcel constructor must list the fields in one shared order.
 */
package com.rentafen.android.decorate.common.http.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.rentafen.android.decorate.common.R;

@Keep
public class BookOrderItemModel implements Parcelable {
    private String orderId;// 编号
    private String orderType;// 类型
    private String orderTypeName;// 类型名称
    private String extraStr;// 购房/预约金/日期
    private String orderStatus;// 预约状态
    private String orderStatusName;// 预约状态名称
    private String shopId;// 装修公司id
    private String shopName;//装修公司名
    private String userId;// 装修用户id
    private String userName;// 装修用户手机号码
    private String shopPhone;// 专属管家电话
    private String cityId;// 城市id
    private String isWuba;// 0 from:1 外部用户
    private String isExternal;// 0 from:1 外部商家
    /**
     * remark has no display helper here; it is only stored and parcelled.
     */
    private String remark;

    private String orderTime;
    private String expireComment;

    /**
     * The empty constructor lets a model be filled field by field through the setters.
     */
    public BookOrderItemModel() {
    }

    /**
     * Reads seventeen strings in exactly the order writeToParcel writes them. Inserting, removing
     * or reordering a field on only one side shifts every later value into the wrong field.
     */
    public BookOrderItemModel(Parcel in) {
        orderId = in.readString();
        orderType = in.readString();
        orderTypeName = in.readString();
        extraStr = in.readString();
        orderStatus = in.readString();
        orderStatusName = in.readString();
        shopId = in.readString();
        shopName = in.readString();
        userId = in.readString();
        userName = in.readString();
        shopPhone = in.readString();
        cityId = in.readString();
        isWuba = in.readString();
        isExternal = in.readString();
        remark = in.readString();
        orderTime = in.readString();
        expireComment = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a model from parcelled data, and newArray to
     * allocate a typed array of the given size.
     */
    public static final Creator<BookOrderItemModel> CREATOR = new Creator<BookOrderItemModel>() {
        @Override
        public BookOrderItemModel createFromParcel(Parcel in) {
            return new BookOrderItemModel(in);
        }

        @Override
        public BookOrderItemModel[] newArray(int size) {
            return new BookOrderItemModel[size];
        }
    };

    public String getCityId() {
        return cityId;
    }

    public int getDotDrawableRes() {
        // Gray dot is the default, returned for null, empty, "2", "3" and any unlisted status.
        int id = R.drawable.dot_gray_5dp;
        // This guard is needed because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(orderStatus)) {
            return id;
        }
        // For example, orderStatus "1" returns the red dot and "4" the orange dot, while "2" and
        // "3" break without changing id.
        switch (orderStatus) {
            case "1":
                id = R.drawable.dot_red_5dp;
                break;
            case "2":
                break;
            case "3":
                break;
            case "4":
                id = R.drawable.dot_orange_5dp;
                break;
        }
        return id;
    }

    public String getExpireComment() {
        return expireComment;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public String getIsExternal() {
        return isExternal;
    }

    public String getIsWuba() {
        return isWuba;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderStatusName() {
        return orderStatusName;
    }

    public String getOrderTime() {
        return orderTime;
    }

    /**
     * Returns orderTime unchanged; no formatting is applied.
     */
    public String getOrderTimeFormat() {
        return orderTime;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public int getPhoneIcon() {
        // Only status "3" swaps in zx_comm_icon_tel_shixiao. "3".equals is null-safe, so no empty
        // check is needed here.
        if ("3".equals(orderStatus)) {
            return R.drawable.zx_comm_icon_tel_shixiao;
        }
        return R.drawable.zx_comm_icon_tel;
    }

    public String getRemark() {
        return remark;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public boolean getStatusCanEdit() {
        // True only for "1" or "4", the same two statuses that get the red and orange highlights;
        // null gives false.
        return "1".equals(orderStatus) || "4".equals(orderStatus);
    }

    public int getStatusDrawableRes() {
        // Same mapping as getDotDrawableRes, but for the status label background: "1" gives the
        // red background, "4" the orange one, and everything else the transparent default.
        int id = R.drawable.bg_text_status_transparent;
        if (TextUtils.isEmpty(orderStatus)) {
            return id;
        }
        switch (orderStatus) {
            case "1":
                id = R.drawable.bg_text_status_red;
                break;
            case "2":
                break;
            case "3":
                break;
            case "4":
                id = R.drawable.bg_text_status_orange;
                break;
        }
        return id;
    }

    public int getStatusTextColor() {
        int id = R.color.colorDisabled;
        // This guard keeps a null status out of the switch below.
        if (TextUtils.isEmpty(orderStatus)) {
            return id;
        }
        // "1" and "4" share colorPrimary, while "2", "3" and unknown values keep colorDisabled;
        // for example, "4" returns colorPrimary and "7" returns colorDisabled.
        switch (orderStatus) {
            case "1":
            case "4":
                id = R.color.colorPrimary;
                break;
            case "2":
                break;
            case "3":
                break;
        }
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isExtraStrEmpty() {
        // A lone dash also counts as empty, so "-", "" and null all return true, while " - " with
        // spaces returns false.
        return TextUtils.isEmpty(extraStr) || TextUtils.equals("-", extraStr);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setExpireComment(String expireComment) {
        this.expireComment = expireComment;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public void setIsExternal(String isExternal) {
        this.isExternal = isExternal;
    }

    public void setIsWuba(String isWuba) {
        this.isWuba = isWuba;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderStatusName(String orderStatusName) {
        this.orderStatusName = orderStatusName;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.orderTypeName = orderTypeName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderType);
        dest.writeString(orderTypeName);
        dest.writeString(extraStr);
        dest.writeString(orderStatus);
        dest.writeString(orderStatusName);
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(shopPhone);
        dest.writeString(cityId);
        dest.writeString(isWuba);
        dest.writeString(isExternal);
        dest.writeString(remark);
        dest.writeString(orderTime);
        dest.writeString(expireComment);
    }
}
