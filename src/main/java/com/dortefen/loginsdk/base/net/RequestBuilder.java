package com.dortefen.loginsdk.base.net;

import java.util.Map;

/**
 * A request of the base library as the injected sender reads it.
 */
public interface RequestBuilder {

    boolean isPost();

    String url();

    Map<String, String> getHeaderParams();

    Map<String, String> getBodyParams();

    Map<String, String> getUrlParams();

    Callback getCallback();

    interface Callback {
        void onSuccess(String result);

        void onError(Exception e);
    }
}
