package com.dortefen.loginsdk.alert.span;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A text handed through a Parcel, as in an intent, comes out with its text. */
@RunWith(RobolectricTestRunner.class)
public class ParcelableSpannableTest {

    @Test
    public void theTextSurvivesAParcel() {
        ParcelableSpannable sent = new ParcelableSpannable("同意用户协议");

        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelableSpannable received = ParcelableSpannable.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("同意用户协议", received.toString());
    }
}
