/*
 * Holds one card's type, picture url and title as strings, and can be passed both as Serializable
 * and as an Android Parcelable. writeToParcel writes the three strings in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.rentafen.android.decorate.common.http.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AskForTelCardDetail implements Serializable, Parcelable {

    public static final Parcelable.Creator<AskForTelCardDetail> CREATOR = new Parcelable.Creator<AskForTelCardDetail>() {
        @Override
        public AskForTelCardDetail createFromParcel(Parcel source) {
            return new AskForTelCardDetail(source);
        }

        @Override
        public AskForTelCardDetail[] newArray(int size) {
            return new AskForTelCardDetail[size];
        }
    };
    /**
     * 卡片类型：	1店长卡；	2删除卡；	3置顶卡；	4虚拟电话卡；	5限免卡；	6刷新卡；7充值卡	;
     */
    private String cardType;
    /**
     * 卡片图片地址
     */
    private String picUrl;

    /**
     * 卡片
     */
    private String title;

    /**
     * Reads must stay in the order cardType, picUrl, title to match writeToParcel. Adding or
     * moving a field on only one side puts values into the wrong fields.
     */
    public AskForTelCardDetail(Parcel source) {
        cardType = source.readString();
        picUrl = source.readString();
        title = source.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getCardType() {
        return cardType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardType);
        dest.writeString(picUrl);
        dest.writeString(title);
    }
}
