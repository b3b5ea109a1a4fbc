/*
 * A SpannableStringBuilder that also keeps its text and one span, with the span's range and flags,
 * in public fields so it can be sent through a Parcel. setSpan records each span it applies.
 * writeToParcel writes text, span, start, end and flags in that order, and the Parcel constructor
 * reads them back in the same order and applies the span again. Because each setSpan call
 * overwrites the fields, only the last span set is carried through the Parcel.
 */
package com.dortefen.loginsdk.alert.span;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

public class ParcelableSpannable extends SpannableStringBuilder implements Parcelable {

    // 用于存储该Spannable的文本内容
    public String text;

    // 用于存储该Spannable中的Span对象 这里只是用ForegroundColorSpan 如果有其他的Span请自行设置
    public Object span;

    // 用于存储Span对应的开始值
    public int spanStart;

    // 用于存储Span对应的结束值
    public int spanEnd;

    // 用于存储Span的flags
    public int spanFlags;

    /**
     * The reads must follow the write order in writeToParcel: the string, one value, then three
     * ints.
     */
    public ParcelableSpannable(Parcel in) {
        this(in.readString());
        span = in.readValue(ForegroundColorSpan.class.getClassLoader());
        // An Integer here is the colour written in place of a ForegroundColorSpan, so it is
        // wrapped back into that span.
        if (span instanceof Integer) {
            span = new ForegroundColorSpan((Integer) span);
        }
        spanStart = in.readInt();
        spanEnd = in.readInt();
        spanFlags = in.readInt();
        // A null span means no span was set before writing, so nothing is applied.
        if (span != null) {
            setSpan(span, spanStart, spanEnd, spanFlags);
        }
    }

    public static final Creator<ParcelableSpannable> CREATOR = new Creator<ParcelableSpannable>() {
        @Override
        public ParcelableSpannable createFromParcel(Parcel in) {
            return new ParcelableSpannable(in);
        }

        @Override
        public ParcelableSpannable[] newArray(int size) {
            return new ParcelableSpannable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setSpan(Object span, int start, int end, int flags) {
        super.setSpan(span, start, end, flags);
        this.span = span;
        this.spanStart = start;
        this.spanEnd = end;
        this.spanFlags = flags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        // ForegroundColorSpan has no CREATOR and cannot be read back from a Parcel, so its colour
        // is written instead and the constructor turns it back into the span.
        dest.writeValue(span instanceof ForegroundColorSpan
                ? ((ForegroundColorSpan) span).getForegroundColor() : this.span);
        dest.writeInt(spanStart);
        dest.writeInt(spanEnd);
        dest.writeInt(spanFlags);
    }

    public ParcelableSpannable(String text) {
        super(text);
        this.text = text;
    }

}
