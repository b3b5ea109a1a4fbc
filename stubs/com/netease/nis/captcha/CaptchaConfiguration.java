package com.netease.nis.captcha;

import android.content.Context;

/**
 * Stand-in for the Yidun SDK's captcha settings (the members the app sets).
 */
public class CaptchaConfiguration {

    public enum ModeType {
        MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE
    }

    final Context context;
    final String captchaId;
    final CaptchaListener listener;
    final boolean touchOutsideDisappear;

    private CaptchaConfiguration(Builder builder, Context context) {
        this.context = context;
        this.captchaId = builder.captchaId;
        this.listener = builder.listener;
        this.touchOutsideDisappear = builder.touchOutsideDisappear;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;
        private boolean touchOutsideDisappear = true;

        public Builder captchaId(String captchaId) {
            this.captchaId = captchaId;
            return this;
        }

        public Builder mode(ModeType mode) {
            return this;
        }

        public Builder listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder timeout(long timeout) {
            return this;
        }

        public Builder touchOutsideDisappear(boolean disappear) {
            this.touchOutsideDisappear = disappear;
            return this;
        }

        public Builder useDefaultFallback(boolean use) {
            return this;
        }

        public Builder failedMaxRetryCount(int count) {
            return this;
        }

        public Builder hideCloseButton(boolean hide) {
            return this;
        }

        public Builder loadingText(String text) {
            return this;
        }

        public Builder loadingAnimResId(int resId) {
            return this;
        }

        public CaptchaConfiguration build(Context context) {
            return new CaptchaConfiguration(this, context);
        }
    }
}
