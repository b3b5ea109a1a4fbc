/*
 * InputFilter that caps text at maxLength chars. Inserts that would exceed the cap are cut to fit
 * without splitting a surrogate pair, and input arriving when no room is left is dropped with a
 * toast.
 */
package com.rentafen.android.decorate.ui.order;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

public class MaxLengthInputFilter implements InputFilter {

    public final int maxLength;
    public final Context context;
    /**
     * Optional; when empty, a default message is stored here on the first rejection.
     */
    public String toastMessage;

    public MaxLengthInputFilter(int maxLength, Context context) {
        this.maxLength = maxLength;
        this.context = context;
    }

    public MaxLengthInputFilter(int maxLength, Context context, String toastMessage) {
        this(maxLength, context);
        this.toastMessage = toastMessage;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keptLength is the length remaining after the replaced range is removed, so roomLeft is
        // what maxLength still allows.
        int keptLength = dest.length() - (dend - dstart);
        int roomLeft = maxLength - keptLength;
        // Example: maxLength 10 with 10 chars kept gives roomLeft 0, so the insert is dropped.
        if (roomLeft <= 0) {
            if (TextUtils.isEmpty(toastMessage)) {
                toastMessage = "输入字数超出限制";
            }
            Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            return "";
        }
        // Returning null accepts the source unchanged.
        if (roomLeft >= end - start) {
            return null; // keep original
        } else {
            // Example: maxLength 10, 8 chars kept, 5 chars pasted at start 0: roomLeft 2, keep =
            // 2, so only the first two are inserted.
            int keep = roomLeft + start;
            // A high surrogate as the last kept char would leave half an emoji, so it is dropped;
            // if that leaves nothing, nothing is inserted.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
