/*
 * Builds the encrypted request body for an operator session. The plain fields go into an inner
 * JSON, which is encrypted with a key derived from the hash of sessionId followed by appId. The
 * outer JSON carries only sessionId and the ciphertext as data.
 */
package operator;

import java.util.UUID;

import common.CryptoUtil;
import common.DigestUtil;
import common.IanusSdk;

import org.json.JSONObject;

public class SessionRequest {
    public static String generateSessionId() {
        // A random UUID with its dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String buildRequest(String token, String appId,
                                      int level, String sessionId, String channel) {
        return buildEncryptedRequest(token, appId, level, sessionId,
                channel, null);
    }

    public static String buildEncryptedRequest(String token, String appId,
                                               int level, String sessionId,
                                               String channel, String gwAuth) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        String digest = DigestUtil.hash((sessionId + appId).getBytes());
        try {
            // version and sdkVer are fixed strings, and storeId is read from the global config at
            // call time.
            jsonObject.putOpt("token", token).putOpt("appId", appId).
                    putOpt("level", Integer.valueOf(level))
                    .putOpt("storeId", IanusSdk.getConfig().getStoreId()).
                    putOpt("channel", channel).putOpt("version", "5.0")
                    .putOpt("sdkVer", "2.1.11");
            if (gwAuth != null) {
                jsonObject.putOpt("gwAuth", gwAuth);
            }
            String encrypt = CryptoUtil.encrypt(CryptoUtil.deriveKey(digest),
                    jsonObject.toString());
            jsonObject2.putOpt("sessionId", sessionId).putOpt("data", encrypt);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or encrypting returns null rather than a partial body, so
            // callers must handle null.
            return null;
        }
        return jsonObject2.toString();
    }
}
