/*
 * Validates a nickname on the computation scheduler and returns whether it passed, with a
 * user-facing message for the first rule it broke.
 */
package com.dortefen.loginsdk.profile;

import android.text.TextUtils;

import com.dortefen.loginsdk.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 昵称的校验
 */
public class NameChecker {

    /**
     * This limit is compared against StringUtils.getByteLength, not against the character count.
     */
    private static final int NICK_NAME_MAX_BYTE_LENGTH = 20;

    /**
     * These are the result codes of isNickNameLegal. Only NICK_NAME_LEGAL marks a valid name, and
     * matchMessage maps it to an empty message.
     */
    private static final int NICK_NAME_LEGAL = -1;
    private static final int ILLEGAL_TYPE_LENGTH = 0;
    private static final int ILLEGAL_TYPE_SPECIAL_CHAR = 1;
    private static final int ILLEGAL_TYPE_SPACE = 2;
    private static final int ILLEGAL_TYPE_NULL = 3;


    public Observable<CheckResult> checkName(final String nickName) {
        // The name is captured when checkName is called, but the check runs only when a caller
        // subscribes.
        return Observable.just(nickName)
                .map(new Func1<String, CheckResult>() {
                    @Override
                    public CheckResult call(String nickName) {
                        return checkNickName(nickName);
                    }

                    public CheckResult checkNickName(String nickName) {
                        int code = isNickNameLegal(nickName);

                        return new CheckResult(code == NICK_NAME_LEGAL, matchMessage(code));

                    }
                })
                .subscribeOn(Schedulers.computation());
    }


    /**
     * 判断字符是否合法
     */
    private int isNickNameLegal(String nickName) {
        // Rules are tested in this order: empty, length, space, special character, and the first
        // failure is returned. For example, "ab c" is short enough, so it is reported as a space
        // error even though the space would also fail the special-character pattern.
        int code = NICK_NAME_LEGAL;

        if (TextUtils.isEmpty(nickName)) {
            return ILLEGAL_TYPE_NULL;
        }
        //长度不合法
        if (StringUtils.getByteLength(nickName) > NICK_NAME_MAX_BYTE_LENGTH) {
            return ILLEGAL_TYPE_LENGTH;
        }
        //包含空格
        if (StringUtils.containsSpace(nickName)) {
            return ILLEGAL_TYPE_SPACE;
        }
        if (containsSpecialChar(nickName)) {
            return ILLEGAL_TYPE_SPECIAL_CHAR;
        }
        return code;
    }

    /**
     * 判断字符是否包含特殊字符
     */
    private boolean containsSpecialChar(String nickName) {
        // The whole string must consist of ASCII letters, digits, underscores and characters in
        // the CJK range 4E00–9FA5; anything else, such as punctuation, counts as special.
        String regex = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(nickName);
        return !matcher.matches();
    }

    /**
     * Codes outside the four illegal types, including NICK_NAME_LEGAL, fall through to the empty
     * string.
     */
    private String matchMessage(int code) {
        String message = "";
        switch (code) {
            case ILLEGAL_TYPE_LENGTH:
                message = "昵称长度超过范围，最多20个字符或10个汉字";
                break;
            case ILLEGAL_TYPE_SPECIAL_CHAR:
                message = "昵称不能包含特殊字符";
                break;
            case ILLEGAL_TYPE_SPACE:
                message = "昵称不能包含空格";
                break;
            case ILLEGAL_TYPE_NULL:
                message = "昵称不能为空，请重新填写";
                break;
        }
        return message;
    }

    public static class CheckResult {
        public boolean valid;
        public String message;

        public CheckResult(boolean valid, String message) {
            this.valid = valid;
            this.message = message;
        }
    }
}
