package com.android.gmacs.emoji;

import android.text.Spannable;

import java.util.List;

/** The emoji the panel offers, and how message text shows them. */
public interface EmojiSource {
    List<ChatEmoji> getEmojis();

    /** The emoji whose text is the given one; null when there is none. */
    ChatEmoji parse(String character);

    /** Marks the emoji in text[start, end) to show at the given size (sp). */
    void parseEmoji(Spannable text, int start, int end, int size);
}
