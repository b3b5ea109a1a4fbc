/*
 * A cache key built from a media item's MIME type, modification time and orientation. Equality,
 * hash code and digest bytes all use the same three values, so a change to any of them yields a
 * different key.
 */
package app.cache.signature;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;

public class MediaStoreSignature implements Key {
    public final long dateModified;
    public final int orientation;
    @NonNull
    public final String mimeType;

    public MediaStoreSignature(@Nullable String mimeType, long dateModified, int orientation) {
        // Null is stored as "", so equals and hashCode never meet null and a null type matches an
        // empty one.
        this.mimeType = mimeType != null ? mimeType : "";
        this.dateModified = dateModified;
        this.orientation = orientation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MediaStoreSignature that = (MediaStoreSignature) o;

        if (dateModified != that.dateModified) return false;
        if (orientation != that.orientation) return false;
        return mimeType.equals(that.mimeType);
    }

    @Override
    public int hashCode() {
        int result = mimeType.hashCode();
        result = 31 * result + (int) (dateModified ^ (dateModified >>> 32));
        result = 31 * result + orientation;
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Twelve bytes: the 8-byte time then the 4-byte orientation, big-endian by ByteBuffer's
        // default, followed by the MIME type's bytes.
        messageDigest.update(ByteBuffer.allocate(12)
                .putLong(dateModified)
                .putInt(orientation)
                .array()
        );
        messageDigest.update(mimeType.getBytes(Key.CHARSET));
    }
}
