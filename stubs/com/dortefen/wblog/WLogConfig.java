package com.dortefen.wblog;

/** Stand-in for the closed log SDK's settings (see {@link WLog}): debug lines on or off. */
public final class WLogConfig {
    final boolean debugLogEnable;

    private WLogConfig(Builder builder) {
        debugLogEnable = builder.debugLogEnable;
    }

    public static final class Builder {
        private boolean debugLogEnable = true;

        public Builder setDebugLogEnable(boolean enable) {
            debugLogEnable = enable;
            return this;
        }

        public WLogConfig build() {
            return new WLogConfig(this);
        }
    }
}
