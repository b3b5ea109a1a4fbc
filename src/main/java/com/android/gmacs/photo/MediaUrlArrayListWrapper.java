/*
 * Carries a list of media URL strings through a Parcel. The list constructor copies the given
 * entries into a list of its own. The Parcel constructor rebuilds it in the order writeToParcel
 * wrote it, and CREATOR calls that constructor.
 */
package com.android.gmacs.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MediaUrlArrayListWrapper implements Parcelable {

    public ArrayList<String> urls;

    public MediaUrlArrayListWrapper(ArrayList<String> urls) {
        // Copying means later changes to the caller's list leave the wrapper unchanged.
        this.urls = new ArrayList<>();
        this.urls.addAll(urls);
    }

    public MediaUrlArrayListWrapper(Parcel parcel) {
        urls = new ArrayList<>();
        // Reads back the string list that writeToParcel wrote, in the same order.
        parcel.readStringList(urls);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(urls);
    }

    public static final Creator CREATOR = new Creator<MediaUrlArrayListWrapper>() {

        @Override
        public MediaUrlArrayListWrapper[] newArray(int size) {
            return new MediaUrlArrayListWrapper[size];
        }

        @Override
        public MediaUrlArrayListWrapper createFromParcel(Parcel source) {
            return new MediaUrlArrayListWrapper(source);
        }
    };
}
