/*
 * Plain mutable holder pairing a key with its display text; both fields stay null until their
 * setters run.
 */
package com.rentafen.broker.widget.singlelabel.item;

public class LabelItem {
    private String key;
    private String text;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
