/*
 * Holds two public strings, qaLog and text, set together by the two-argument constructor.
 */
package com.android.gmacs.model;

public class QaMessage {
    public String qaLog;
    public String text;

    public QaMessage() {
    }

    public QaMessage(String qaLog, String text) {
        this.text = text;
        this.qaLog = qaLog;
    }

}
