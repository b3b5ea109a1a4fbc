package com.common.gmacs.parse.command;

/** Stand-in for the IM core SDK's event command (closed SDK com.common.gmacs): an event such as "typing" sent to one user. */
public class EventCommand extends Command {
    public String userId;
    public int userSource;
    public String eventType;
    public String eventInfo;
    public boolean needOfflinePush;
}
