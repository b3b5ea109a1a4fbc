package com.zenvelor.timeline;

import com.zenvelor.action.BaseAction;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * One step of the edit history: the actions, and their layers, as they stood at a time.
 */
public class ActionRevertInfo {
    public final long timestamp;
    public final LinkedList<BaseAction> actions;
    public final HashMap<String, FrameBufferActionBundle> actionsTable;

    public ActionRevertInfo(long timestamp, LinkedList<BaseAction> actions,
                            HashMap<String, FrameBufferActionBundle> actionsTable) {
        this.timestamp = timestamp;
        this.actions = actions;
        this.actionsTable = actionsTable;
    }
}
