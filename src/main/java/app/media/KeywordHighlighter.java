/*
 * Builds a styled copy of a text in which every occurrence of each keyword gets a foreground color
 * span. highlightKeywords first decides, from the first keyword's first match and the paint's
 * measured widths, how much of the text's start to drop and replace with an ellipsis, then calls
 * applyHighlight for the first keyword and again for each later keyword on the same builder.
 */
package app.media;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.common.gmacs.utils.StringUtil;

public class KeywordHighlighter
{
    public static final String ELLIPSIS = "\u2026";
    /**
     * 给关键字加高亮显示
     *
     * @param keywordArray 关键字数组
     * @param text     待高亮文本
     * @param paint    进行文本宽度计算的画笔
     * @param maxWidth 高亮处理后, 内容的最大宽度
     * @return 高亮处理后的快照
     */
    public static SpannableStringBuilder highlightKeywords(
            String[] keywordArray,
            CharSequence text,
            Paint paint,
            float maxWidth,
            int highlightColor)
    {
        if (keywordArray == null
                || keywordArray.length == 0
                || text == null
                || paint == null
                || maxWidth <= 0)
        {
            // Invalid input returns an unstyled copy, or an empty builder when the text is null.
            return text == null ? new SpannableStringBuilder() : new SpannableStringBuilder(text);
        }

        String textStr = text.toString();
        String firstKeyword = keywordArray[0];
        int[] keywordIndex = StringUtil.getAllIndex(textStr, firstKeyword);
        if (keywordIndex == null)
        {
            return new SpannableStringBuilder(text);
        }

        int globalBeginIndex = 0;

        // The width of one CJK ideograph serves both as the room kept for the ellipsis and as the
        // unit for counting characters.
        float ellipsisDegree = paint.measureText("\u4E2D");
        float remainingWidth = maxWidth - ellipsisDegree; // 保留省略号的空间
        // Half the width in such units: maxWidth 300 with a 15-pixel ideograph gives 10.
        int maxWordCount = (int) (maxWidth / 2 / ellipsisDegree);

        // 计算高亮内容的开始和结束位置
        int beginIndex = 0;
        // The measured range reaches three characters past the first match when the text has them:
        // a 2-character keyword at 20 in a 40-character text gives end 25.
        int endIndex = text.length() - 3 >= keywordIndex[0] + firstKeyword.length()
                ? keywordIndex[0] + firstKeyword.length() + 3
                : keywordIndex[0] + firstKeyword.length();
        while (paint.measureText(textStr, beginIndex, endIndex) > remainingWidth)
        {
            if (endIndex - keywordIndex[0] > maxWordCount)
            {
                // 内容宽度超出, 把结束位置移到关键字起始位置后maxWordCount处
                endIndex = keywordIndex[0] + maxWordCount;
            }
            else
            {
                // 关键字太长, 只能移动开始处的索引
                beginIndex++;
            }
        }
        globalBeginIndex = beginIndex + 1;

        // 高亮文本去掉前面不显示的部分
        if (beginIndex != 0)
        {
            // Characters 0 through beginIndex are dropped and one ellipsis added, so every index
            // shifts left by beginIndex: with beginIndex 5, a match at 20 moves to 15.
            text = ELLIPSIS + textStr.substring(globalBeginIndex);
            for (int i = 0; i < keywordIndex.length; i++)
            {
                keywordIndex[i] = keywordIndex[i] - globalBeginIndex + 1;
            }
        }

        // Only the start is trimmed; endIndex serves only the width test, and the text after it is
        // kept.
        SpannableStringBuilder builder = KeywordHighlighter.applyHighlight(keywordIndex,
                text,
                firstKeyword,
                highlightColor);

        for (int i = 1; i < keywordArray.length; i++)
        {
            // Later keywords are searched in the already trimmed builder text, so their indices
            // match the displayed string.
            keywordIndex = StringUtil.getAllIndex(builder.toString(), keywordArray[i]);
            applyHighlight(keywordIndex, builder, keywordArray[i], highlightColor);
        }

        return builder;
    }

    /**
     * 给文本的前景色设置样式
     */
    public static SpannableStringBuilder applyHighlight(int[] indexArray, CharSequence text, String highlightString, int highlightColor)
    {
        SpannableStringBuilder builder;
        if (text instanceof SpannableStringBuilder)
        {
            // A builder passed in is styled in place and returned, which is how highlightKeywords
            // gathers spans for several keywords.
            builder = (SpannableStringBuilder) text;
        }
        else
        {
            builder = new SpannableStringBuilder(text);
        }

        if (indexArray != null)
        {
            // Runs of back-to-back matches become one span: with keyword "ab" at 3, 5 and 9, spans
            // cover 3 to 7 and 9 to 11.
            for (int i = 0, begin = 0; i < indexArray.length; i++)
            {
                // 没有前一个关键字时按-1处理
                int previous = i - 1 >= 0 ? indexArray[i - 1] : -1;
                if (previous != -1 && previous + highlightString.length() == indexArray[i])
                {
                    // 当前位置关键字与前面的连接, 且前面的已经处理过了, 就跳过
                } else
                {
                    begin = indexArray[i] >= 0 ? indexArray[i] : 0;
                }

                if (i + 1 >= indexArray.length || indexArray[i + 1] != indexArray[i] + highlightString.length())
                {
                    // 下一个关键字并不是与当前的连接, 可以处理已有索引范围的高亮设置
                    builder.setSpan(new ForegroundColorSpan(highlightColor),
                            begin,
                            indexArray[i] + highlightString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return builder;
    }

}
