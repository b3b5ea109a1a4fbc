package app.media.upstream;

import android.net.Uri;

/**
 * Resolves a {@link Uri} for a {@link com.google.android.exoplayer2.upstream.cache.SimpleCache}.
 */
public final class UriResolver {

    /**
     * Returns the given {@code uri} unchanged.
     */
    public static Uri resolveUri(com.google.android.exoplayer2.upstream.cache.SimpleCache simpleCache, Uri uri) {
        // simpleCache is not consulted; any uri, null included, comes back unchanged.
        return uri;
    }
}
