package app.core;

/** Message show types the media viewer pages through. */
public class AsyncRunner {
    public static final String[] MEDIA_SHOW_TYPES = {"image", "video"};
}
