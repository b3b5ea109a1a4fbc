package com.zenvelor.core.other;

import java.util.AbstractList;
import java.util.List;

/**
 * A view of a list that callers can read but not change.
 */
public class ReadOnlyList<T> extends AbstractList<T> {
    private final List<T> mList;

    public ReadOnlyList(List<T> list) {
        mList = list;
    }

    @Override
    public T get(int index) {
        return mList.get(index);
    }

    @Override
    public int size() {
        return mList.size();
    }
}
