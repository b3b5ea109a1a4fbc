package com.dortefen.wchat.response;

public class VerifyCodeResponseInfo {

    public ResponseHead responseHead;
    public DataBean data;

    public static class DataBean {
        /**
         * Defaults to false when the response leaves it unset.
         */
        public boolean send;
    }
}
