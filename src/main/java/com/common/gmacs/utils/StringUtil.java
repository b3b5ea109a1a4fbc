/*
 * Static string helpers: MD5 hashing to lowercase hex, picking an index letter, finding every
 * case-insensitive keyword match, formatting durations, lenient number parsing, finding a local
 * IPv4 address and classifying characters. It also holds compiled regular expressions that callers
 * fetch through getters and apply themselves. The helpers keep no mutable state.
 */
package com.common.gmacs.utils;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Optional http or https scheme in any letter case, then a host of letters, digits, dashes and
     * dots ending in a dot and a two- or three-letter label, an optional colon part and trailing
     * characters.
     */
    private final static Pattern URL_PATTERN =
            Pattern.compile("([Hh][Tt][Tt][Pp]([Ss])?(://))?[a-zA-Z0-9\\-.]+\\.[a-zA-Z]{2,3}(:[a-zA-Z0-9]*)?[?([a-zA-Z0-9\\-._?'/+&amp;%$#=~])]*");
    /**
     * Unanchored alternation of digit shapes: short codes, numbers with prefixes such as 400,
     * landline-like numbers with optional area code and extension, and eleven-digit mobile-like
     * numbers with optional plus-two-digit prefix and dashes; 138-1234-5678 fits the 13 branch.
     */
    private final static Pattern NUMBER_PATTERN = Pattern.compile("(10[3|8])|(11[^18])|(12([^345]))|(16[^247])|(17[^1589])|(18[0459])|(19[89])|100(00|01|10|29|50|86)|(1118[35]])|(11[68]114)|(11888)|(12122)|(123[012368]\\d)|(125[38]0)|(95[013]\\d{2})|(955\\d{2})|(1010|9510|9616)\\d{4}|400[016789]\\d{6}|((0\\d{2,3}-?)?[2-9][0-9]{6,7}(-[0-9]{1,4})?)|((\\+\\d{2})?13[0-9]-?\\d{4}-?\\d{4})|((\\+\\d{2})?14[57]-?\\d{4}-?\\d{4})|((\\+\\d{2})?15[^4]-?\\d{4}-?\\d{4})|((\\+\\d{2})?17[^2459]-?\\d{4}-?\\d{4})|((\\+\\d{2})?18[0-9]-?\\d{4}-?\\d{4})");
    /**
     * Every part is optional, so an empty string matches too; "+12-345-6789" matches as "+12", no
     * digits, "-", "345-", "6789".
     */
    private final static Pattern PHONE_PATTERN = Pattern.compile("(\\+\\d{2})?\\d*-?(\\d*-?)?\\d*");

    /**
     * One to three non-newline characters in square brackets, such as "[ab]".
     */
    private final static Pattern EMOJI_PATTERN = Pattern.compile("\\[.{1,3}]");

    /**
     * For "*#58#:uploadlog:3:10", group 1 is "upload", group 3 is "3" and group 4 is "10"; the
     * numeric suffix is optional.
     */
    private final static Pattern LOG_PATTERN =
            Pattern.compile("\\*#58#:(view|upload)log(:(\\d+):(\\d+))?");
    /**
     * Anchored: text ending in "P:", or "ZP_", then uppercase hex digits, so "ZP_1A2B" matches.
     */
    private static final Pattern SXID_PATTERN = Pattern.compile("(^((.+P:)|(ZP_))[0-9A-F]+){1,128}");


    /**
     * Null or empty input gives "", and if MD5 is unavailable the source comes back unchanged;
     * otherwise the 16-byte digest becomes 32 hex characters.
     */
    public static String MD5(String src) {
        if (!TextUtils.isEmpty(src)) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] bytes = md5.digest(src.getBytes());
                return toHex(bytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            return src;
        }
        return "";
    }

    private static String toHex(byte[] bytes) {
        StringBuilder ret = new StringBuilder("");
        if (bytes != null && bytes.length > 0) {
            for (byte aByte : bytes) {
                // Masking makes the byte unsigned, so -1 prints as "ff"; single digits get a
                // leading zero, so 10 becomes "0a".
                int i = aByte & 255;
                String t = Integer.toHexString(i);
                if (t.length() < 2) {
                    ret.append(0);
                }
                ret.append(t);
            }
            return ret.toString();
        }
        return null;
    }

    /**
     * @param s 排序字符串
     * @description 取字符串比较的首字母
     */
    public static String getAlpha(String s) {
        if (TextUtils.isEmpty(s)) {
            return "#";
        } else {
            // Only the first character counts: "bob" gives "B", "3d" gives "#".
            String str = s.substring(0, 1).toUpperCase();
            if (str.matches("[A-Z]"))
                return str;
            else
                return "#";
        }
    }

    public static Pattern getUrlPattern() {
        return URL_PATTERN;
    }

    public static Pattern getNumberPattern() {
        return NUMBER_PATTERN;
    }

    public static Pattern getPhonePattern() {
        return PHONE_PATTERN;
    }

    public static Pattern getEmojiPattern() {
        return EMOJI_PATTERN;
    }

    public static Pattern getLogPattern() {
        return LOG_PATTERN;
    }

    public static Pattern getsXIdPattern() {
        return SXID_PATTERN;
    }

    /**
     * Returns start offsets of non-overlapping case-insensitive matches, at most 256, or null when
     * none exist.
     */
    public static int[] getAllIndex(String str, String key) {
        String s = str.toLowerCase();
        String k = key.toLowerCase();
        int index = 0;
        int[] indexs = null;
        int i = s.indexOf(k, index);
        int j = 0;
        int max = 256;  // 最多受限256个关键字
        while (i != -1 && j < max) {
            if (indexs == null) {
                indexs = new int[1];
            } else if (indexs.length == j) {
                // Capacity starts at 1 and doubles when full; five hits pass through sizes 1, 2,
                // 4, 8.
                int[] nindexs = new int[indexs.length << 1];
                System.arraycopy(indexs, 0, nindexs, 0, indexs.length);
                indexs = nindexs;
            }
            indexs[j] = i;
            // Search resumes after the whole match, so "aaa" with key "aa" yields only [0].
            index = i + key.length();
            j = j + 1;
            i = s.indexOf(k, index);
        }

        // Trims spare slots, cutting that length-8 array to 5.
        if (indexs != null && j < indexs.length) {
            int[] nindexs = new int[j];
            System.arraycopy(indexs, 0, nindexs, 0, j);
            indexs = nindexs;
        }
        return indexs;
    }

    public static String secondsToClockTime(int seconds) {
        // For 3725, fen is 5 seconds, shi 2 minutes, hour 1.
        int fen = seconds % 60;
        int shi = (seconds / 60) % 60;
        int hour = (seconds / 60) / 60;

        Formatter f = null;
        try {
            f = new Formatter();
            // Hours appear only when nonzero: 3725 gives "01:02:05", 125 gives "02:05".
            if (hour > 0) {
                return f.format("%02d:%02d:%02d", hour, shi, fen).toString();
            } else {
                return f.format("%02d:%02d", shi, fen).toString();
            }
        } finally {
            CloseUtil.closeQuietly(f);
        }
    }

    /**
     * Unlike getAlpha, empty input gives "", and only ASCII letters count.
     */
    public static String getFirstLetter(String s) {
        if (TextUtils.isEmpty(s))
            return "";
        char c = s.charAt(0);
        String str = "";
        if ('a' <= c && c <= 'z') {
            str = s.substring(0, 1).toUpperCase();
        } else if ('A' <= c && c <= 'Z') {
            str = s.substring(0, 1);
        } else {
            str = "#";
        }
        return str;
    }

    /**
     * Null or malformed input yields 0 after a stack trace, so 0 cannot tell a real zero from a
     * failure; the other parse methods behave alike.
     */
    public static int parseInt(String s) {
        int ret = 0;
        try {
            ret = Integer.parseInt(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static long parseLong(String s) {
        long ret = 0L;
        try {
            ret = Long.parseLong(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static float parseFloat(String s) {
        float ret = 0f;
        try {
            ret = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static double parseDouble(String s) {
        double ret = 0.0;
        try {
            ret = Double.parseDouble(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取ip地址
     */
    public static String getIpAddressString() {
        // First non-loopback IPv4 address in interface order, or a single space when none is found
        // or lookup throws.
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface
                    .getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = netI
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address
                            && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " ";
    }

    /**
     * True for NUL-free control characters other than tab, line feed and carriage return, for
     * surrogate halves 0xD800 to 0xDFFF, and for 0xFFFE and 0xFFFF, so each half of an emoji above
     * 0xFFFF returns true.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        return !((codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }

    public static String replaceNull(String s) {
        if (s == null)
            return "";
        else
            return s;
    }
}
