package app.userinfo;

import com.common.gmacs.parse.contact.UserInfo;

/** Listener of one user's (or group's) info in UserInfoCache. */
public interface OrderCommandListener {
    void onUserInfoChanged(UserInfo userInfo);
}
