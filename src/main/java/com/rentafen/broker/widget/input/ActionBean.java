package com.rentafen.broker.widget.input;

import java.io.Serializable;

/**
 * What an input dialog edits: a title and a description shown above the input.
 */
public class ActionBean implements Serializable {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
