package com.android.gmacs.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.android.gmacs.R;
import com.common.gmacs.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The emoji set of the app: bracket tokens of one to three characters, as the kit reads them
 * (StringUtil's emoji pattern, FaceLinearLayout's delete), shown in message text as their pictures.
 */
public class EmojiLoader implements EmojiSource {
    private static final String[] CHARACTERS = {
            "[呲牙]", "[嘻嘻]", "[笑哭]", "[开心]", "[大笑]", "[汗]",
            "[眨眼]", "[微笑]", "[色]", "[亲亲]", "[调皮]", "[酷]",
            "[流泪]", "[大哭]", "[发怒]", "[惊恐]", "[赞]", "[鼓掌]",
            "[合十]", "[玫瑰]", "[爱心]", "[庆祝]", "[房子]", "[对勾]"};
    /** Their pictures in the panel: placeholders, one colour each (the tree holds no emoji art). */
    private static final int[] PICTURES = {
            R.drawable.gmacs_emoji_01, R.drawable.gmacs_emoji_02, R.drawable.gmacs_emoji_03, R.drawable.gmacs_emoji_04,
            R.drawable.gmacs_emoji_05, R.drawable.gmacs_emoji_06, R.drawable.gmacs_emoji_07, R.drawable.gmacs_emoji_08,
            R.drawable.gmacs_emoji_09, R.drawable.gmacs_emoji_10, R.drawable.gmacs_emoji_11, R.drawable.gmacs_emoji_12,
            R.drawable.gmacs_emoji_13, R.drawable.gmacs_emoji_14, R.drawable.gmacs_emoji_15, R.drawable.gmacs_emoji_16,
            R.drawable.gmacs_emoji_17, R.drawable.gmacs_emoji_18, R.drawable.gmacs_emoji_19, R.drawable.gmacs_emoji_20,
            R.drawable.gmacs_emoji_21, R.drawable.gmacs_emoji_22, R.drawable.gmacs_emoji_23, R.drawable.gmacs_emoji_24};
    private final List<ChatEmoji> emojis = new ArrayList<>();
    private final Context context;

    public EmojiLoader(Context context) {
        this.context = context;
        for (int i = 0; i < CHARACTERS.length; i++) {
            emojis.add(new ChatEmoji(PICTURES[i], CHARACTERS[i]));
        }
    }

    @Override
    public List<ChatEmoji> getEmojis() {
        return emojis;
    }

    @Override
    public ChatEmoji parse(String character) {
        for (ChatEmoji emoji : emojis) {
            if (emoji.getCharacter().equals(character)) {
                return emoji;
            }
        }
        return null;
    }

    @Override
    public void parseEmoji(Spannable text, int start, int end, int size) {
        Matcher matcher = StringUtil.getEmojiPattern().matcher(text.subSequence(start, end));
        while (matcher.find()) {
            ChatEmoji emoji = parse(matcher.group());
            if (emoji != null) {
                Drawable picture = context.getResources().getDrawable(emoji.getId());
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics());
                picture.setBounds(0, 0, px, px);
                text.setSpan(new ImageSpan(picture), start + matcher.start(), start + matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
