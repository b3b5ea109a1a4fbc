package com.android.gmacs.emoji;

/**
 * One emoji of the panel: the text it puts in a message and the picture that shows it.
 */
public class ChatEmoji {
    private final int id;
    private final String character;

    public ChatEmoji(int id, String character) {
        this.id = id;
        this.character = character;
    }

    /** The drawable resource of its picture. */
    public int getId() {
        return id;
    }

    public String getCharacter() {
        return character;
    }

    public interface EmojiClickListener {
        void onEmojiClick(ChatEmoji emoji);
    }
}
