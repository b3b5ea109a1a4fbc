/*
 * Pairs another cache key with a night-mode value so the same image gets different keys in day and
 * night themes. create takes the app-version key from AppVersionSignature and the current
 * configuration; equality, hash and digest all use both parts.
 */
package app.cache.signature;

import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Util;

public final class UiModeSignature implements Key {
    public final int uiMode;

    @NonNull
    public final Key signature;

    public UiModeSignature(int uiMode, @NonNull Key signature) {
        this.uiMode = uiMode;
        this.signature = signature;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key signature = AppVersionSignature.getSignature(context);
        // The mask keeps only the night bits, so other uiMode bits such as the device type leave
        // the key unchanged.
        int currentUiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return new UiModeSignature(currentUiMode, signature);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UiModeSignature)) {
            return false;
        }

        UiModeSignature other = (UiModeSignature) obj;
        return uiMode == other.uiMode && signature.equals(other.signature);
    }

    @Override
    public int hashCode() {
        return Util.hashCode(signature, uiMode);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Digest order is fixed: the wrapped key's bytes first, then four big-endian bytes of
        // uiMode.
        signature.updateDiskCacheKey(messageDigest);
        messageDigest.update(
                ByteBuffer.allocate(4).putInt(uiMode).array());
    }
}
