package com.zenvelor.core.struct;

/**
 * An action applied while recording, for the reports.
 */
public class ActionMessage {
    public String name;
    public String extend_json;
}
