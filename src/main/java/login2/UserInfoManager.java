package login2;

import com.dortefen.loginsdk.model.LoginBasicInfoBean;

import org.json.JSONObject;

/**
 * The logged-in user's profile as the passport's user info answered it (kept in LoginPrefs).
 */
public final class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the "data" of a user info answer. */
    public void saveUserInfo(LoginBasicInfoBean bean) {
        JSONObject data = bean != null ? bean.getData() : null;
        LoginPrefs.putString("user_info", data != null ? data.toString() : "");
    }

    /** Changes one field of the kept user info (after a profile edit). */
    public void update(String key, Object value) {
        JSONObject data = info();
        try {
            data.put(key, value);
        } catch (Exception ignored) {
        }
        LoginPrefs.putString("user_info", data.toString());
    }

    private JSONObject info() {
        try {
            return new JSONObject(LoginPrefs.getString("user_info", "{}"));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getNickname() {
        return info().optString("nickname");
    }

    public String getFace() {
        return info().optString("face");
    }

    public int getSex() {
        return info().optInt("sex", -1);
    }

    public String getUsername() {
        String name = info().optString("username");
        return name.isEmpty() ? LoginPrefs.getUserName() : name;
    }

    public String getUserPhone() {
        String phone = info().optString("mobile");
        return phone.isEmpty() ? LoginPrefs.getUserPhone() : phone;
    }

    /** 138****0000 */
    public String getSecretPhone() {
        String phone = getUserPhone();
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    public boolean isBindTel() {
        return !getUserPhone().isEmpty();
    }

    public boolean isBindQq() {
        return info().optBoolean("bindqq");
    }

    public boolean isBindSina() {
        return info().optBoolean("bindsina");
    }

    public boolean isBindWx() {
        return info().optBoolean("bindwx");
    }
}
