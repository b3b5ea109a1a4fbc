package com.common.gmacs.parse.command;

/** Stand-in for the IM core SDK's command (closed SDK com.common.gmacs): a non-message event that the IM service pushes. */
public class Command {
    public String type;
    public String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
