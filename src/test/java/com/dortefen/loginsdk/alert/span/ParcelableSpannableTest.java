package com.dortefen.loginsdk.alert.span;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A coloured text handed through a Parcel, as in an intent, comes out with its text and colour. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableSpannableTest {

    private static ParcelableSpannable throughAParcel(ParcelableSpannable sent) {
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelableSpannable received = ParcelableSpannable.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return received;
    }

    @Test
    public void theTextSurvivesAParcel() {
        ParcelableSpannable sent = new ParcelableSpannable("同意用户协议");

        ParcelableSpannable received = throughAParcel(sent);

        assertEquals("同意用户协议", received.toString());
    }

    @Test
    public void theTextAndItsColourSurviveAParcel() {
        ParcelableSpannable sent = new ParcelableSpannable("同意用户协议");
        sent.setSpan(new ForegroundColorSpan(Color.RED), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ParcelableSpannable received = throughAParcel(sent);

        assertEquals("同意用户协议", received.toString());
        ForegroundColorSpan[] spans = received.getSpans(0, received.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertEquals(2, received.getSpanStart(spans[0]));
        assertEquals(6, received.getSpanEnd(spans[0]));
    }
}
