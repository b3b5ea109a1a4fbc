package com.common.gmacs.parse.command;

/** Stand-in for the IM core SDK's command telling that the user left or was removed from a group (closed SDK com.common.gmacs). */
public class KickedOutOfGroupCommand extends Command {
    public String text;
    public String operatorName;
    public String operatedGroupId;
    public int operatedGroupSource;
    public boolean groupDissolved;
    public boolean quitBySelf;

    public String getText() {
        return text;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatedGroupId() {
        return operatedGroupId;
    }

    public int getOperatedGroupSource() {
        return operatedGroupSource;
    }

    public boolean isGroupDissolved() {
        return groupDissolved;
    }

    public boolean isQuitBySelf() {
        return quitBySelf;
    }
}
