package com.android.gmacs.emoji;

import android.content.Context;
import android.text.Spannable;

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
    private final List<ChatEmoji> emojis = new ArrayList<>();

    public EmojiLoader(Context context) {
        for (String c : CHARACTERS) {
            emojis.add(new ChatEmoji(0, c));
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
