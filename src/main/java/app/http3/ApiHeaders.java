package app.http3;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed headers of a request: the time, the access token and the signature of the path
 * (less the base URL) with the query, form or body content.
 */
public final class ApiHeaders {
    public static final String TIMESTAMP = "timestamp";
    public static final String ACCESS_TOKEN = "accessToken";
    public static final String SIGN = "sign";

    private ApiHeaders() {
    }

    public static Map<String, String> buildHeaders(String path, String baseUrl, Map<String, String> params, String nowTime, String accessToken) {
        return headers(nowTime, accessToken, SignUtils.sign(path, params, nowTime, accessToken));
    }

    public static Map<String, String> buildJsonBodyHeaders(String path, String baseUrl, Map<String, String> params, String nowTime, String accessToken) {
        return headers(nowTime, accessToken, SignUtils.sign(path, params, nowTime, accessToken));
    }

    public static Map<String, String> buildApiKeyHeaders(String path, String baseUrl, String content, String nowTime, String accessToken) {
        return headers(nowTime, accessToken, SignUtils.sign(path + (content == null ? "" : content), nowTime, accessToken));
    }

    private static Map<String, String> headers(String nowTime, String accessToken, String sign) {
        Map<String, String> headers = new HashMap<>();
        headers.put(TIMESTAMP, nowTime);
        headers.put(ACCESS_TOKEN, accessToken == null ? "" : accessToken);
        headers.put(SIGN, sign);
        return headers;
    }
}
