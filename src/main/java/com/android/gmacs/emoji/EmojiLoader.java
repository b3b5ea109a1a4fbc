package com.android.gmacs.emoji;

import android.content.Context;
import android.text.Spannable;

import com.android.gmacs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji set of the app: Unicode emoji, which text views draw themselves, so message text
 * needs no spans for them.
 */
public class EmojiLoader implements EmojiSource {
    private static final String[] CHARACTERS = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83C\uDF39", "\u2764", "\uD83C\uDF89", "\uD83C\uDFE0", "\u2705"};
    /** Their pictures in the panel: placeholders, one colour each (the tree holds no emoji art). */
    private static final int[] PICTURES = {
            R.drawable.gmacs_emoji_01, R.drawable.gmacs_emoji_02, R.drawable.gmacs_emoji_03, R.drawable.gmacs_emoji_04,
            R.drawable.gmacs_emoji_05, R.drawable.gmacs_emoji_06, R.drawable.gmacs_emoji_07, R.drawable.gmacs_emoji_08,
            R.drawable.gmacs_emoji_09, R.drawable.gmacs_emoji_10, R.drawable.gmacs_emoji_11, R.drawable.gmacs_emoji_12,
            R.drawable.gmacs_emoji_13, R.drawable.gmacs_emoji_14, R.drawable.gmacs_emoji_15, R.drawable.gmacs_emoji_16,
            R.drawable.gmacs_emoji_17, R.drawable.gmacs_emoji_18, R.drawable.gmacs_emoji_19, R.drawable.gmacs_emoji_20,
            R.drawable.gmacs_emoji_21, R.drawable.gmacs_emoji_22, R.drawable.gmacs_emoji_23, R.drawable.gmacs_emoji_24};
    private final List<ChatEmoji> emojis = new ArrayList<>();

    public EmojiLoader(Context context) {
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
    }
}
