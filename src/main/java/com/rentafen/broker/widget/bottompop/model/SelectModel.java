/*
 * Parcelable value object for one selectable option: an id, a display value, an extra value, a
 * selected flag and an enable flag that defaults to true. writeToParcel and the private Parcel
 * constructor must keep the same field order, three strings then two ints, so that CREATOR can
 * rebuild an instance.
 */
package com.rentafen.broker.widget.bottompop.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectModel implements Parcelable {
    private String enumId;
    private String enumValue;
    private String aboutValue;
    private boolean isSelected;
    /**
     * Public and initialised to true, so the no-arg and four-argument constructors both produce
     * enabled options.
     */
    public boolean enable = true;

    public SelectModel() {
    }

    public SelectModel(String enumId, String enumValue, String aboutValue, boolean isSelected) {
        this.enumId = enumId;
        this.enumValue = enumValue;
        this.aboutValue = aboutValue;
        this.isSelected = isSelected;
    }

    public SelectModel(String enumId, String enumValue, String aboutValue, boolean isSelected, boolean enable) {
        this.enumId = enumId;
        this.enumValue = enumValue;
        this.aboutValue = aboutValue;
        this.isSelected = isSelected;
        this.enable = enable;
    }

    private SelectModel(Parcel in) {
        enumId = in.readString();
        enumValue = in.readString();
        aboutValue = in.readString();
        // Booleans travel as ints: 1 reads as true and any other value as false, matching the 1/0
        // written in writeToParcel.
        isSelected = in.readInt() == 1;
        enable = in.readInt() == 1;
    }

    public String getAboutValue() {
        return aboutValue;
    }

    public String getEnumId() {
        return enumId;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAboutValue(String aboutValue) {
        this.aboutValue = aboutValue;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public void setEnumValue(String enumValue) {
        this.enumValue = enumValue;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly; if one field is
        // moved, every later field is read into the wrong member.
        dest.writeString(enumId);
        dest.writeString(enumValue);
        dest.writeString(aboutValue);
        dest.writeInt(isSelected?1:0);
        dest.writeInt(enable?1:0);
    }

    public static final Creator<SelectModel> CREATOR = new Creator<SelectModel>() {
        @Override
        public SelectModel createFromParcel(Parcel in) {
            return new SelectModel(in);
        }

        @Override
        public SelectModel[] newArray(int size) {
            return new SelectModel[size];
        }
    };
}
