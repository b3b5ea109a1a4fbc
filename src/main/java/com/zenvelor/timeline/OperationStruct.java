package com.zenvelor.timeline;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * An operation on an action or stage (3 adds it, 4 removes it) due at a timeline time. The
 * lists hold them in time order.
 */
public class OperationStruct {
    public String id;
    public int operation;
    public long timestamp;

    /**
     * Puts the operation in the list after those due at the same time or earlier.
     */
    public static void setOperationStruct(OperationStruct operation, LinkedList<OperationStruct> list) {
        ListIterator<OperationStruct> iterator = list.listIterator(list.size());
        while (iterator.hasPrevious()) {
            if (iterator.previous().timestamp <= operation.timestamp) {
                iterator.next();
                iterator.add(operation);
                return;
            }
        }
        list.addFirst(operation);
    }

    /**
     * Takes the first operation when it is due at timestamp; null when none is.
     */
    public static OperationStruct getOperationStruct(long timestamp, LinkedList<OperationStruct> list) {
        if (list.isEmpty() || list.getFirst().timestamp > timestamp) {
            return null;
        }
        return list.removeFirst();
    }
}
