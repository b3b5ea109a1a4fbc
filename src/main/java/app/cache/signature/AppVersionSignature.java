/*
 * Supplies an image-cache key tied to the app's version code and keeps one per package name.
 * getSignature checks the shared map and, only on a miss, calls createSignature, which reads the
 * package info, turns it into a version string and wraps it in an ObjectKey. clearCache empties
 * the map so the next lookup builds a new key.
 */
package app.cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import com.bumptech.glide.load.Key;

public final class AppVersionSignature {
    public static final String TAG = "AppVersionSignature";
    public static final ConcurrentMap<String, Key> signatureCache =
            new ConcurrentHashMap<>();

    @Nullable
    public static PackageInfo getPackageInfo(@NonNull Context context) {
        try {
            return PrivacyApi.getPackageInfo2(context.getPackageManager(), context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    @NonNull
    public static String getVersionString(@Nullable PackageInfo info) {
        // With info, versionCode 42 becomes "42"; without it a fresh random UUID is returned each
        // call, so only the caching in getSignature keeps that key stable.
        return info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
    }

    @NonNull
    public static Key getSignature(@NonNull Context context) {
        String packageName = context.getPackageName();
        Key result = signatureCache.get(packageName);
        if (result == null) {
            result = createSignature(context);
            // Two threads can both miss and build keys; putIfAbsent keeps whichever was stored
            // first and the other caller switches to it, so all callers share one key.
            Key currentResult = signatureCache.putIfAbsent(packageName, result);
            if (currentResult != null) {
                result = currentResult;
            }
            return result;
        }
        return result;
    }

    @NonNull
    public static Key createSignature(@NonNull Context context) {
        PackageInfo info = getPackageInfo(context);
        String versionString = getVersionString(info);

        return new ObjectKey(versionString);
    }

    @VisibleForTesting
    public static void clearCache() {
        signatureCache.clear();
    }
}
