package com.dortefen.loginsdk.activity;

import android.text.TextUtils;

/**
 * Checks of phone numbers and account names that the login pages make before a call.
 */
public final class UserUtils {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNum(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 138****0000 for 13800000000; other text stays as it is. */
    public static String getPhoneNameWithHidden(String phone) {
        if (!isMobileNum(phone)) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Drops what an account name may not hold as it is typed (spaces, line breaks). */
    public static final android.text.InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isWhitespace(c)) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    };

    /** Account names take letters, digits, CJK and _ - . @ only. */
    public static boolean hasIllegalCode(String name) {
        return !TextUtils.isEmpty(name) && !name.matches("[\\w\\u4e00-\\u9fa5.@\\-]+");
    }
}
