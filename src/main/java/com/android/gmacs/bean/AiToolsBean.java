package com.android.gmacs.bean;

/**
 * One smart-reply suggestion of the assistant's answer list (JSON objects with a "text" field).
 */
public class AiToolsBean {
    public String text;
}
