/*
 * A single shared key that adds no bytes to the disk cache digest and, with no equals override,
 * equals only itself.
 */
package app.cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public final class EmptySignature implements Key {
    public static final EmptySignature EMPTY = new EmptySignature();

    @NonNull
    public static EmptySignature getInstance() {
        return EMPTY;
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) { }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
