/*
 * Wraps one non-null object as a cache key: equals and hashCode delegate to that object, and the
 * disk digest receives the bytes of its toString().
 */
package app.cache.signature;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" + "object=" + object + '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The digest depends only on toString(), so objects that print alike feed identical bytes
        // even when equals tells them apart.
        messageDigest.update(object.toString().getBytes(Key.CHARSET));
    }
}
