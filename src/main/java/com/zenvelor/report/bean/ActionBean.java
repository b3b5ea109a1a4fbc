package com.zenvelor.report.bean;

/**
 * An action used in an edit: its name and its JSON.
 */
public class ActionBean {
    public String action;
    public String actionBody;

    public ActionBean(String action, String actionBody) {
        this.action = action;
        this.actionBody = actionBody;
    }
}
