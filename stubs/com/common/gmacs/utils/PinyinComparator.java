package com.common.gmacs.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import com.common.gmacs.parse.contact.UserInfo;

import java.util.Comparator;
import java.util.Locale;

/** Stand-in for the IM core SDK's name order (closed SDK com.common.gmacs): by the pinyin of the name to show, names not starting with a letter last. */
public class PinyinComparator implements Comparator<UserInfo> {
    private static Transliterator transliterator;

    /** The lower-case pinyin of a text (Latin text as it is), "" for none. */
    public static synchronized String spell(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            if (transliterator == null) {
                transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
            }
            return transliterator.transliterate(text).replace(" ", "").toLowerCase(Locale.ROOT);
        } catch (RuntimeException | LinkageError e) {
            return text.toLowerCase(Locale.ROOT);
        }
    }

    @Override
    public int compare(UserInfo a, UserInfo b) {
        String sa = a.getSpellToCompare();
        String sb = b.getSpellToCompare();
        boolean la = !sa.isEmpty() && Character.isLetter(sa.charAt(0));
        boolean lb = !sb.isEmpty() && Character.isLetter(sb.charAt(0));
        if (la != lb) {
            return la ? -1 : 1;
        }
        return sa.compareTo(sb);
    }
}
