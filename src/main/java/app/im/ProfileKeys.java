/*
 * Key names for user profile fields; saveUserDetail writes the user_name, email and group_text
 * keys as update values.
 */
package app.im;

/**
 * 用于接受用户数据
 */

public class ProfileKeys {

    public static final String KEY_ID = "id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_NAME = "name";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_GROUP_TEXT = "group_text";
}
