/*
 * Extends CaseInfo and adds four string values, draft, pass, pending and refuse, with plain
 * accessors. All CaseInfo fields and helpers are inherited unchanged.
 */
package com.rentafen.android.decorate.common.http.response;

public class CaseVerifyStatusCount extends CaseInfo {
    private String draft;
    private String pass;
    private String pending;
    private String refuse;

    public String getDraft() {
        return draft;
    }

    public String getPass() {
        return pass;
    }

    public String getPending() {
        return pending;
    }

    public String getRefuse() {
        return refuse;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public void setRefuse(String refuse) {
        this.refuse = refuse;
    }

    @Override
    public String toString() {
        // Prints only the four added fields, in the order refuse, pass, draft, pending. Inherited
        // CaseInfo fields are left out, and a null field prints as "null".
        return "CaseVerifyStatusCount{" +
                "refuse=" + refuse +
                ", pass=" + pass +
                ", draft=" + draft +
                ", pending=" + pending +
                '}';
    }
}
