package app.cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import app.cache.CacheKey;

/**
 * Adds no bytes to the digest. There is no equals override, so equality is by identity; use
 * getInstance().
 */
public final class EmptySignature implements CacheKey {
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
