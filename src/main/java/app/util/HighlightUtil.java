/*
 * Builds a SpannableString that colours the first occurrence of a keyword with the colorAccent
 * resource. The text comes back unstyled when the keyword is empty or not found.
 */
package app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.rentafen.android.decorate.common.R;

public class HighlightUtil {
    /**
     * 将文本中第一次出现的关键字染色
     *
     * @param context
     * @param text    待显示文本
     * @param keyword 需要染色的文本
     */
    public static SpannableString highlightKeyword(Context context, String text, String keyword) {
        SpannableString sp = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)){
            return sp;
        }
        if (!TextUtils.isEmpty(text) && text.contains(keyword)) {
            final int indexOfKeyWord = text.indexOf(keyword);
            // SPAN_EXCLUSIVE_INCLUSIVE means text inserted right after the keyword takes the
            // colour too, while text inserted before it does not.
            sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), indexOfKeyWord,
                    indexOfKeyWord + keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return sp;

    }
}
