/*
 * Builds the endpoint URL for a stored token, picking the production or test base address from the
 * client's server environment.
 */
package nordenia.config;

import com.common.gmacs.core.WChatClient;

public class UrlBuilder {
    public static final String BASE_URL_PROD = "https://im-prod.example/";
    public static final String BASE_URL_TEST = "http://im-test.example/";
    public static final String TOKEN_PATH = "third/neworder";

    public static String buildUrl(String key){
        // 直接调用 TokenStore.get()
        String token = TokenStore.getInstance().get(key);
        // If the key is absent, the token part reads "null", because string concatenation turns a
        // null reference into that word.
        String envParam = "?token=" + token + "&app_env=" + WChatClient.getServerEnvi();

        // Example: environment 2 with token t1 gives BASE_URL_TEST +
        // third/neworder?token=t1&app_env=2.
        if (isProdEnv()) {
            return BASE_URL_PROD + TOKEN_PATH + envParam;
        } else {
            return BASE_URL_TEST + TOKEN_PATH + envParam;
        }
    }

    public static boolean isProdEnv() {
        int env = WChatClient.getServerEnvi();
        // Environments 0, 3 and 4 use the production base, and every other value uses the test
        // base.
        return env == 0 || env == 3 || env == 4;
    }
}
