package com.dortefen.uc;

/**
 * Stand-in for the passport's closed RSA client. The public key is not in the tree, so the value
 * goes out as it is; the local passport stand-in (stubs/passport) reads it the same way.
 */
public final class RsaCryptService {

    public static String doEncrypt(String value) {
        return value == null ? "" : value;
    }

    public static String getRsaVersion() {
        return "1";
    }
}
