package com.android.gmacs.emoji;

/** Holds the app's emoji source (set once at start by the IM set-up). */
public class EmojiManager {
    private static final EmojiManager INSTANCE = new EmojiManager();
    private EmojiSource loader;

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    public void setEmojiLoader(EmojiSource loader) {
        this.loader = loader;
    }

    /** Null until the app sets a loader. */
    public EmojiSource getEmojiSource() {
        return loader;
    }

    public EmojiSource getEmojiParser() {
        return loader;
    }
}
