/*
 * Caps the length of edited text, rejecting or trimming input that would go past maxLength and
 * toasting overLimitMessage when nothing fits.
 */
package app.media;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

public class MaxLengthFilter implements InputFilter {
    public final int maxLength;
    /**
     * Null or empty suppresses the toast.
     */
    public String overLimitMessage = "超出最大输入限制";

    public MaxLengthFilter(int max) {
        maxLength = max;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Room left once the replaced range is removed; e.g. max 10, 8 chars present and nothing
        // selected gives 2, so a 5-char paste is cut to its first 2 chars.
        int keep = maxLength - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (!TextUtils.isEmpty(overLimitMessage)) {
                ToastUtil.showToastText(overLimitMessage);
            }
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // The kept text never ends on a high surrogate, so a surrogate pair isn't split; if
            // that leaves nothing, the input is dropped.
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
