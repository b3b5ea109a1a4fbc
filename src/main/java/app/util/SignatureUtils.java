/*
 * Computes hex-encoded digests of an installed package's signing certificates, fetching
 * PackageInfo with GET_SIGNATURES through PrivacyApi.getPackageInfo2 and hashing each
 * certificate's bytes with MessageDigest.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {
    public static final String ALGORITHM_SHA1 = "SHA1";

    public static String hashSignature(Signature sig, String algortithm) {

        byte[] cert = sig.toByteArray();
        MessageDigest md;

        // Returned unchanged when the requested algorithm is unavailable.
        String sigString = "error!";
        try {
            md = MessageDigest.getInstance(algortithm);
            if (null != md) {
                byte[] publicKey = md.digest(cert);
                StringBuilder hexString = new StringBuilder();
                for (byte aPublicKey : publicKey) {
                    // OR-ing with 0x100 forces three hex digits so substring(1, 3) keeps a
                    // zero-padded pair: byte 0x0a becomes "10a" then "0a", and byte -1 masks to
                    // 0xff, giving "1ff" then "ff".
                    String appendString = Integer.toHexString(0x100 | (aPublicKey & 0xff)).substring(1, 3);
                    hexString.append(appendString);
                }

                sigString = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sigString;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            PackageInfo packageInfo = PrivacyApi.getPackageInfo2(context.getPackageManager(), packageName, PackageManager.GET_SIGNATURES);
            return packageInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSignatureHash(Context context, String packageName, String algorithm) {
        Signature[] signatures = getSignatures(context, packageName);
        if (signatures == null) {
            return null;
        }

        // Only the first signature is hashed, and only when algorithm is "SHA1"; any other
        // algorithm or an empty array returns null.
        for (Signature signature : signatures) {
            if (ALGORITHM_SHA1.equals(algorithm)) {
                return hashSignature(signature, "SHA1");
            }
        }

        return null;
    }

}
