/*
 * Gathers string constants used as key names. As static final String fields they are compile-time
 * constants, inlined into any code that references them, so that code must be recompiled after a
 * value changes.
 */
package app.util;

public class PrefKeys {

    // 升级提示的时间
    public static final String upgradeTime = "upgrade_time";

    public static final String lastShowPhonePromptTime = "last_show_phone_prompt_time";

    // 上次修改头像和昵称提醒时间
    public static final String lastHeadAndNicknameTipTime = "last_head_and_nickname_tip_time";

    public static final String enforceKey = "isEnforce";
    public static final String chatIdKey = "chatId";
    public static final String imTokenKey = "im_token";

    public static final String hasShowHeadAndNicknamePromptDate = "has_show_head_and_nickname_prompt_date";

    public static final String keyHasShowWechatRedDot = "key_has_show_wechat_red_dot";

}
