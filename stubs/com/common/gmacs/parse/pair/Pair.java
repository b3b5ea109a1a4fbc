package com.common.gmacs.parse.pair;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** Stand-in for the IM core SDK's user id/source pair (closed SDK com.common.gmacs). */
public class Pair implements Parcelable {
    public String userId;
    public int userSource;

    public Pair(String userId, int userSource) {
        this.userId = userId;
        this.userSource = userSource;
    }

    protected Pair(Parcel in) {
        userId = in.readString();
        userSource = in.readInt();
    }

    public static final Creator<Pair> CREATOR = new Creator<Pair>() {
        @Override
        public Pair createFromParcel(Parcel in) {
            return new Pair(in);
        }

        @Override
        public Pair[] newArray(int size) {
            return new Pair[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(userSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Pair && userSource == ((Pair) o).userSource && TextUtils.equals(userId, ((Pair) o).userId);
    }

    @Override
    public int hashCode() {
        return (userId == null ? 0 : userId.hashCode()) * 31 + userSource;
    }
}
