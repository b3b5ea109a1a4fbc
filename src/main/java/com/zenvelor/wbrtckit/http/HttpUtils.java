/*
 * Static helpers for the HTTP layer: they flatten response headers to one value per name, test a
 * header for a value, and URL-encode a parameter map into a UTF-8 form body. PostRequest uses
 * encodeParameters both to build its body and to decide whether that body is form-encoded, so both
 * depend on its exact output.
 */
package com.zenvelor.wbrtckit.http;

import com.zenvelor.wbrtckit.WLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class HttpUtils {
    public static Hashtable<String, String> extractHeaders(Map<String, List<String>> headers,
                                                           Properties prop) {
        // Stays null when headers is null or empty, so callers get null rather than an empty
        // table.
        Hashtable<String, String> respHeaders = null;
        if (headers != null && headers.size() > 0) {
            respHeaders = new Hashtable<String, String>(headers.size());
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String name = entry.getKey();
                List<String> v = entry.getValue();
                // Keeps only the first value of a multi-valued header and skips null names or
                // missing values, which Hashtable would reject anyway.
                String value = (v != null && v.size() > 0) ? v.get(0) : null;
                if (name != null && value != null) {
                    respHeaders.put(name, value);
                    // The server IP header is matched ignoring case and is also copied into prop
                    // under "svr_ip".
                    if (prop != null && name.equalsIgnoreCase("X-Server-Ip")) {
                        prop.put("svr_ip", value);
                    }
                }
            }
        }
        return respHeaders;
    }

    public static String getCookieStr() {
        String str = "";
        WLogger.debug("HttpUtils", "-->getCookieStr(), cookie=" + str);
        return str;
    }

    /**
     * 判断headers中指定名称的值列表是否包含给定值
     */
    public static boolean hasHeaderValue(Map<String, List<String>> headers, String name, String value) {
        boolean hasValue = false;
        if (headers != null) {
            List<String> v = headers.get(name);
            // The value is matched with List.contains, so the match is exact and case-sensitive.
            if (v != null && v.contains(value)) {
                hasValue = true;
            }
        }
        return hasValue;
    }

    public static byte[] encodeParameters(Map<String, String> maps) {
        byte[] postData = null;
        // A null or empty map yields null, not an empty array, so PostRequest then has no body and
        // a content length of 0.
        if (maps != null && maps.size() > 0) {
            StringBuilder encodedParams = new StringBuilder();
            try {
                for (Map.Entry<String, String> entry : maps.entrySet()) {
                    encodedParams.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
                    encodedParams.append('=');
                    // A null value still emits its key with nothing after the '=', e.g. "k=".
                    if (null == entry.getValue()) {
                        encodedParams.append("");
                    } else {
                        encodedParams.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                    }
                    encodedParams.append('&');
                }
                // Removes the trailing '&': for {a="1", b="x y"} the builder holds "a=1&b=x+y&"
                // and ends as "a=1&b=x+y". Pairs follow the map's iteration order.
                int lastEncodedDataIndex = encodedParams.length() > 0 ?  encodedParams.length() - 1 : 0;
                if (lastEncodedDataIndex > 0) {
                    encodedParams.deleteCharAt(lastEncodedDataIndex);
                }
                WLogger.debug("HttpUtils", "encodeParameters length = " + encodedParams.length());

                postData = encodedParams.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException uee) {
                throw new RuntimeException("Encoding not supported: UTF-8", uee);
            }
        }
        return postData;
    }


}
