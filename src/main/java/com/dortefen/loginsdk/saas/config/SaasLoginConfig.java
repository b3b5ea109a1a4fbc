package com.dortefen.loginsdk.saas.config;

/**
 * A host's SaaS login settings: whether SaaS login is on and uses the SDK's pages.
 */
public class SaasLoginConfig {
    private boolean available;
    private boolean useUi;

    public boolean isAvailable() {
        return available;
    }

    public SaasLoginConfig setAvailable(boolean available) {
        this.available = available;
        return this;
    }

    public boolean isUseUi() {
        return useUi;
    }

    public SaasLoginConfig setUseUi(boolean useUi) {
        this.useUi = useUi;
        return this;
    }
}
