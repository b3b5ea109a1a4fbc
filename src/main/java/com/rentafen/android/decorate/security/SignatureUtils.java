/*
 * Reads the signing certificates of an installed package and turns one of them into a lowercase
 * hex digest. getSignatureDigest fetches the array through getSignatures and hashes only its first
 * entry with computeDigest.
 */
package com.rentafen.android.decorate.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {
    public static final String sha1Algorithm = "SHA1";

    /**
     * 获得签名
     */
    public static String getSignatureDigest(Context mContext,
            String packageName, String type) {
        Signature[] signaturea = getSignatures(mContext, packageName);
        String signatures = null;
        // The loop breaks after the first signature, and any type other than "SHA1" leaves the
        // result null.
        for (Signature str : signaturea) {
            if ("SHA1".equals(type)) {
                signatures = computeDigest(str, "SHA1");
            }
            break;
        }
        return signatures;
    }

    /**
     * 获取签名数组
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_SIGNATURES);
            // GET_SIGNATURES fills this array; an unknown package name makes the method return
            // null instead.
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * 计算签名摘要
     */
    public static String computeDigest(Signature sig, String algorithm) {
        final byte[] rawCert = sig.toByteArray();
        // This value is returned unchanged when the algorithm is unavailable.
        String digestval = "error!";
        try {
            MessageDigest messagedigest = MessageDigest
                    .getInstance(algorithm);
            if (messagedigest != null) {
                final byte[] sigDigest = messagedigest.digest(rawCert);

                StringBuilder builder = new StringBuilder();
                for (byte b : sigDigest) {
                    long v = b & 0xff;
                    // Setting bit 8 forces three hex digits, so substring(1, 3) keeps a
                    // zero-padded pair. Byte 0x0a gives 0x10a, then "10a", then "0a"; byte -1
                    // gives 0x1ff and "ff".
                    v |= 0x100;
                    String hex = Long.toHexString(v).substring(1, 3);
                    builder.append(hex);
                }
                digestval = builder.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return digestval;
    }
}
