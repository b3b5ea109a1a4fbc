/*
 * Plain mutable holder for one operator login's values: an int operator type plus data, channel,
 * token, gateway-auth, session, store and app id strings. Nothing here validates them. Unset
 * fields stay 0 or null, and each getter returns the reference its setter last stored.
 */
package operator;

public class OperatorInfo {
    /**
     * No check ties this value to the codes in OperatorBase; any int is accepted.
     */
    public int type;
    public String data;
    public String channel;
    public String token;
    public String gwAuth;
    public String sessionId;
    public String storeId;
    public String appId;

    public String getData() {
        return this.data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return this.type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return this.channel;
    }

    public void setGwAuth(String gwAuth) {
        this.gwAuth = gwAuth;
    }

    public String getGwAuth() {
        return this.gwAuth;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreId() {
        return this.storeId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return this.appId;
    }
}
