package com.dortefen.loginsdk.model;

import java.util.Map;

/**
 * The answer of a passed slide captcha, sent with the call that asked for it.
 */
public class SliderCodeReqBean {
    public String sessionId;
    public String responseId;

    public void fillRequestMap(Map<String, String> map) {
        if (sessionId != null) {
            map.put("slidesessionid", sessionId);
        }
        if (responseId != null) {
            map.put("slideresponseid", responseId);
        }
    }
}
