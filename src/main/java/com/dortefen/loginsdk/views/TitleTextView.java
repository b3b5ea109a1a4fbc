/*
 * Shortens long titles. Any text that takes more than 22 bytes in GBK is cut to what fits in 20
 * bytes and given a trailing "...". GBK counts a CJK character as two bytes and ASCII as one, so
 * about 10 CJK or 20 Latin characters are kept.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dortefen.loginsdk.log.LOGGER;

import java.io.UnsupportedEncodingException;

public class TitleTextView extends AppCompatTextView {
    public TitleTextView(Context context) {
        super(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // keeps the leading characters that fit into length * 2 GBK bytes
    public final String truncateToBytes(String s, int length)
            throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        int byteLen = 0;
        // Encodes one char at a time and adds up the bytes. A surrogate pair is therefore split
        // into two separate chars.
        for (int i = 0; i < s.length(); i++) {
            String temp = String.valueOf(s.charAt(i));
            byteLen += temp.getBytes("GBK").length;

            // Stops at the first character that would pass the limit, so the result can fall one
            // byte short. Example with length 10: 19 ASCII characters make 19 bytes, and a CJK
            // character after them makes 21, which is more than 20, so 19 characters are kept.
            if (byteLen > length * 2) {
                break;
            }

            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * Null or empty text becomes "". The text is converted to a String, so any spans are dropped.
     * Example: 12 CJK characters make 24 bytes, which is more than 22, so the first 10 characters
     * plus "..." are shown. 22 ASCII characters make exactly 22 bytes and stay whole. If the
     * encoding fails, the error is logged and the full text is shown.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        String name = "";
        if (!(text == null || "".equals(text))) {
            name = String.valueOf(text);
            try {
                int length = name.getBytes("GBK").length;

                if (length > 22) {
                    name = truncateToBytes(name, 10) + "...";
                }
            } catch (UnsupportedEncodingException e) {
                LOGGER.e("Exception", "", e);
            }
        }
        super.setText(name, type);

    }

}
