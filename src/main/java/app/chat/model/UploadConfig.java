package app.chat.model;

import androidx.annotation.NonNull;

public class UploadConfig {

    private String appKey;
    private String userId;
    private String token;
    private String sessionId;

    public UploadConfig(@NonNull String appKey, @NonNull String userId, @NonNull String token, @NonNull String sessionId) {
        this.appKey = appKey;
        this.userId = userId;
        this.token = token;
        this.sessionId = sessionId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getSessionId() {
        return sessionId;
    }
}
