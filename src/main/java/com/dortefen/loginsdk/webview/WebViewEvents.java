package com.dortefen.loginsdk.webview;

/**
 * What a web page's container hears of its page's load.
 */
public final class WebViewEvents {

    private WebViewEvents() {
    }

    public interface Listener {
        /** A load of the page failed. */
        void dispatchError();

        /** The page finished loading; success is false when an error came during its load. */
        void dispatchFinish(boolean success);
    }
}
