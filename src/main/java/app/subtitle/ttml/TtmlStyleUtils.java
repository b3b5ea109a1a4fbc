/*
 * Helpers for TTML decoding: resolveStyle merges an element's inline style with global styles
 * named by id, applyStyle turns the resolved style into Android spans over a character range, and
 * normalizeWhitespace and ensureTrailingNewline tidy the text those spans cover.
 */
package app.subtitle.ttml;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import com.google.android.exoplayer2.text.ttml.TtmlStyle;

import java.util.Map;

/**
 * Helper class for applying TtmlStyles during Ttml Decoding.
 */
public final class TtmlStyleUtils {

    public static void applyStyle(SpannableStringBuilder builder, int start, int end,
                                  TtmlStyle style) {
        // A span is added only when its check passes, so a style with nothing set leaves the range
        // untouched; SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the
        // span.
        if (style.h() != -1) {
            builder.setSpan(new StyleSpan(style.h()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.n()) {
            builder.setSpan(new StrikethroughSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.o()) {
            builder.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.k()) {
            builder.setSpan(new ForegroundColorSpan(style.c()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.j()) {
            builder.setSpan(new BackgroundColorSpan(style.b()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.d() != null) {
            builder.setSpan(new TypefaceSpan(style.d()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (style.i() != null) {
            builder.setSpan(new AlignmentSpan.Standard(style.i()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Font size unit: 1 = absolute pixels, 2 = relative em, 3 = percent.
        switch (style.f()) {
            case 1:
                // The true flag makes the size density-independent pixels; the cast drops the
                // fraction, e.g. 12.7 becomes 12.
                builder.setSpan(new AbsoluteSizeSpan((int) style.e(), true), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 2:
                builder.setSpan(new RelativeSizeSpan(style.e()), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 3:
                // Percent becomes a multiplier, e.g. 150 gives 1.5; any other f() value adds no
                // size span.
                builder.setSpan(new RelativeSizeSpan(style.e() / 100), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
    }

    /**
     * Collapses line breaks and runs of whitespace in the given text into single spaces.
     */
    public static String normalizeWhitespace(String text) {
        // Order matters: CRLF becomes LF, spaces around each LF are dropped, LFs become spaces,
        // then runs of blanks collapse. E.g. "a \r\n  b\t\tc" gives "a b c"; leading and trailing
        // blanks shrink to one space but stay.
        return text.replaceAll("\r\n", "\n")
                .replaceAll(" *\n *", "\n")
                .replaceAll("\n", " ")
                .replaceAll("[ \t\\x0B\f\r]+", " ");
    }

    public static void ensureTrailingNewline(SpannableStringBuilder builder) {
        int length;
        // Walks back over trailing spaces only; a tab or any other character stops the scan.
        for (length = builder.length() - 1; length >= 0 && builder.charAt(length) == ' '; --length) {
            // do nothing
        }
        // Appends only when the last non-space character isn't a newline, e.g. "ab  " becomes "ab
        // \n" while "ab\n " stays; an empty or all-space builder gets nothing.
        if (length >= 0 && builder.charAt(length) != '\n') {
            builder.append('\n');
        }
    }

    /**
     * Ids missing from globalStyles look up as null, and that null is what gets returned or handed
     * to a(). An empty styleIds array returns style unchanged, which is null when there is no
     * inline style.
     */
    public static TtmlStyle resolveStyle(TtmlStyle style, String[] styleIds,
                                         Map<String, TtmlStyle> globalStyles) {
        if (style == null) {
            if (styleIds == null) {
                // No styles at all.
                return null;
            } else if (styleIds.length == 1) {
                // Single appearance style.
                return globalStyles.get(styleIds[0]);
            } else if (styleIds.length > 1) {
                // Multiple appearance styles.
                TtmlStyle chainedStyle = new TtmlStyle();
                for (String id : styleIds) {
                    chainedStyle.a(globalStyles.get(id));
                }
                return chainedStyle;
            }
        } else /* style != null */ {
            if (styleIds == null) {
                // Single style object from inline styles.
                return style;
            } else if (styleIds.length == 1) {
                // Style object from inline styles, and single appearance style.
                return style.a(globalStyles.get(styleIds[0]));
            } else if (styleIds.length > 1) {
                // Style object from inline styles, and multiple appearance styles.
                for (String id : styleIds) {
                    // The inline object itself receives each global style through a() in array
                    // order and is returned below, so the caller's style is modified.
                    style.a(globalStyles.get(id));
                }
            }
        }
        return style;
    }

}
