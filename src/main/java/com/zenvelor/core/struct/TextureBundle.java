/*
 * Carries a GL texture id with its width, height and orientation, plus two timing values, and can
 * be sent through an Android Parcel. writeToParcel and the Parcel constructor must use the same
 * field order: textureId, width, height, orientation, nanoTime.
 */
package com.zenvelor.core.struct;

import android.os.Parcel;
import android.os.Parcelable;

public final class TextureBundle implements Parcelable {

    public int textureId;
    public int width;
    public int height;
    public int orientation;
    public long nanoTime;
    public long filterTime;

    public TextureBundle(int textureId, int width, int height, int orientation) {
        super();
        this.textureId = textureId;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Puts Object.toString (class name and hash) in front of the four ints; the timing fields
        // are not printed.
        return super.toString() + "," + textureId + "," + width + "," + height + "," + orientation;
    }

    /**
     * filterTime is not written, so it does not survive a round trip through a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textureId);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(orientation);
        dest.writeLong(nanoTime);
    }

    public static final Parcelable.Creator<TextureBundle> CREATOR = new Parcelable.Creator<TextureBundle>() {
        @Override
        public TextureBundle createFromParcel(Parcel source) {
            return new TextureBundle(source);
        }

        @Override
        public TextureBundle[] newArray(int size) {
            return new TextureBundle[size];
        }
    };

    /**
     * filterTime is not read here, so a bundle rebuilt from a Parcel has filterTime 0.
     */
    public TextureBundle(Parcel source) {
        textureId = source.readInt();
        width = source.readInt();
        height = source.readInt();
        orientation = source.readInt();
        nanoTime = source.readLong();
    }
}
