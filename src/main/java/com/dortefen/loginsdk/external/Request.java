package com.dortefen.loginsdk.external;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a caller asks the login SDK to do: an operate code (21 phone and code login, 35 account
 * login, 2 register, ...) and the page options in params. It travels as the "request" extra.
 */
public class Request implements Parcelable {

    private final int operate;
    private final Bundle params;

    Request(int operate, Bundle params) {
        this.operate = operate;
        this.params = params;
    }

    public int getOperate() {
        return operate;
    }

    public Bundle getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "Request{operate=" + operate + ", params=" + params + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operate);
        dest.writeBundle(params);
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            int operate = in.readInt();
            Bundle params = in.readBundle(Request.class.getClassLoader());
            return new Request(operate, params != null ? params : new Bundle());
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };

    public static class Builder {
        private int operate;
        private final Bundle params = new Bundle();

        {
            // Register, 忘记密码 and the other login's link show unless a caller turns them off.
            params.putBoolean("com.dortefen:loginsdk:is_login_register_enable", true);
            params.putBoolean("com.dortefen:loginsdk:is_login_forget_pwd_enable", true);
            params.putBoolean("com.dortefen:loginsdk:is_login_login_enable", true);
        }

        public Builder setOperate(int operate) {
            this.operate = operate;
            return this;
        }

        /** Copies the given page options; later setters replace same-named ones. */
        public Builder setExtra(Bundle extra) {
            if (extra != null) {
                params.putAll(extra);
            }
            return this;
        }

        public Builder setJumpLoginUrl(String url) {
            params.putString("com.dortefen:loginsdk:web_jump_url", url);
            return this;
        }

        public Builder setJumpLoginTitle(String title) {
            params.putString("com.dortefen:loginsdk:web_jump_title", title);
            return this;
        }

        public Builder setLogoResId(int logoResId) {
            params.putInt("com.dortefen:loginsdk:logo_res", logoResId);
            return this;
        }

        public Builder setAccountLoginSwitchEnable(boolean enable) {
            params.putBoolean("com.dortefen:loginsdk:is_account_login_switch_enable", enable);
            return this;
        }

        public Builder setSocialEntranceEnable(boolean enable) {
            params.putInt("com.dortefen:loginsdk:is_social_entrance_enable", enable ? 1 : 0);
            return this;
        }

        public Builder setIsNeedClearRemember(boolean clear) {
            params.putBoolean("com.dortefen:loginsdk:is_need_clear_remember", clear);
            return this;
        }

        public Builder setPhoneNumber(String phone) {
            params.putString("com.dortefen:loginsdk:business_with_phone_number", phone);
            return this;
        }

        public Builder setRegistEnable(boolean enable) {
            params.putBoolean("com.dortefen:loginsdk:is_login_register_enable", enable);
            return this;
        }

        public Builder setEntranceId(String entranceId) {
            params.putString("com.dortefen:loginsdk:entrance_id", entranceId);
            return this;
        }

        public Builder setLoginRememberName(String name) {
            params.putString("com.dortefen:loginsdk:login_remember_name", name);
            return this;
        }

        public Request create() {
            return new Request(operate, new Bundle(params));
        }
    }
}
