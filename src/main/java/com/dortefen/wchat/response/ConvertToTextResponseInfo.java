/*
 * Holds a text conversion reply: the response head plus a text chunk, an end flag and a session
 * id.
 */
package com.dortefen.wchat.response;

public class ConvertToTextResponseInfo {

    public ResponseHead responseHead;
    public DataBean data;

    public static class DataBean {
        public String text;
        public boolean isEnd;
        public String sessionId;
    }
}
