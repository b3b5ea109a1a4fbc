/*
 * Parcelable holder for share data: a title, content text, picture URL, click URL, PC URL and show
 * type, passed between Android components. writeToParcel and the Parcel constructor must handle
 * the six strings in the same order, because Parcel reads are positional. The getters and setters
 * allow each field to be changed after creation.
 */
package com.rentafen.android.decorate.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/*************************************统一的分享实体类****************************************/
@Keep
public class ShareEntity implements Parcelable {
    //弹窗标题
    private String title;
    //分享内容
    private String content;
    //分享按钮图片地址
    private String pictureUrl;
    //分享点击链接
    private String actionUrl;
    //PC端分享链接
    private String actionPcUrl;
    //展示类型
    private String showType;

    /**
     * Leaves actionPcUrl and showType null; callers set them through their setters when needed.
     */
    public ShareEntity(String title, String content, String pictureUrl, String actionUrl) {
        this.title = title;
        this.content = content;
        this.pictureUrl = pictureUrl;
        this.actionUrl = actionUrl;
    }

    public ShareEntity() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so a new field must be
     * added to both in step.
     */
    public ShareEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.pictureUrl = in.readString();
        this.actionUrl = in.readString();
        this.actionPcUrl = in.readString();
        this.showType = in.readString();
    }

    /**
     * The Android framework looks up this static CREATOR field to rebuild instances and arrays
     * from a Parcel.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    public String getActionPcUrl() {
        return actionPcUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getContent() {
        return content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public void setActionPcUrl(String actionPcUrl) {
        this.actionPcUrl = actionPcUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null, so unset fields survive the
        // round trip.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(pictureUrl);
        dest.writeString(actionUrl);
        dest.writeString(actionPcUrl);
        dest.writeString(showType);
    }
}
