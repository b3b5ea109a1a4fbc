package app.chat.model;

import androidx.annotation.NonNull;

import com.common.gmacs.core.WChatClient;
import com.dortefen.wchat.response.UserDetailResponseInfo;

public class UserDetailBundle {
    private WChatClient client;
    private UserDetailResponseInfo userDetail;

    public UserDetailBundle(@NonNull WChatClient simpleCard, UserDetailResponseInfo userDetailResponseInfo) {
        this.userDetail = userDetailResponseInfo;
        this.client = simpleCard;
    }

    public WChatClient getClient() {
        return client;
    }

    public UserDetailResponseInfo getUserDetail() {
        return userDetail;
    }
}
