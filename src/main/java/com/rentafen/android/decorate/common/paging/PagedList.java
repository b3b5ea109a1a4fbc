/*
 * An ArrayList that reports its own changes to data-binding observers. Each mutating override
 * calls the ArrayList implementation first, then sends the matching insert, remove or change
 * notice through a ListChangeRegistry. Bound adapters can therefore update item by item. refresh()
 * swaps in the whole contents and sends one general change event.
 */
package com.rentafen.android.decorate.common.paging;

import androidx.databinding.ListChangeRegistry;
import androidx.databinding.ObservableList;

import java.util.ArrayList;
import java.util.Collection;

public class PagedList<T> extends ArrayList<T> implements ObservableList<T> {

    /**
     * transient keeps the registry out of Java serialization, leaving it null afterwards. The
     * notify helpers and set() check for null, and addOnListChangedCallback recreates it.
     */
    public transient ListChangeRegistry changeRegistry = new ListChangeRegistry();

    public PagedList() {
    }

    public final void notifyRangeInserted(int position, int count) {
        if (changeRegistry != null) {
            changeRegistry.notifyInserted(this, position, count);
        }
    }

    @Override
    public boolean add(T item) {
        super.add(item);

        // After super.add the new item sits at size() - 1; adding to 3 items reports an insert at
        // index 2, count 1.
        notifyRangeInserted(size() - 1, 1);

        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        // The size is captured first, so the reported range runs from the old end to the new end.
        // For example, 20 items plus 20 reports an insert at 20, count 20. An empty collection
        // changes nothing and sends no event.
        int size = size();
        boolean changed = super.addAll(collection);

        if (changed) {
            notifyRangeInserted(size, size() - size);
        }

        return changed;
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback callback) {
        if (changeRegistry == null) {
            changeRegistry = new ListChangeRegistry();
        }
        changeRegistry.add(callback);
    }

    public final void notifyRangeRemoved(int position, int count) {
        if (changeRegistry != null) {
            changeRegistry.notifyRemoved(this, position, count);
        }
    }

    @Override
    public void clear() {
        int size = size();
        super.clear();

        if (size != 0) {
            notifyRangeRemoved(0, size);
        }
    }

    public boolean refresh(Collection<? extends T> c) {
        boolean changed;

        // A null or empty collection clears through the observable clear(), which already sends a
        // removal event. The general change event then also fires if the list held items. A
        // non-empty collection uses super calls, so it skips per-item events and sends one change
        // event.
        if (c == null || c.size() == 0) {
            int size = size();
            clear();

            changed = size != 0;
        } else {
            super.clear();

            changed = super.addAll(c);
        }

        if (changed) {
            changeRegistry.notifyChanged(this);
        }

        return changed;
    }

    @Override
    public T remove(int index) {
        T remove = super.remove(index);

        notifyRangeRemoved(index, 1);

        return remove;
    }

    @Override
    public void removeOnListChangedCallback(OnListChangedCallback callback) {
        if (changeRegistry != null) {
            changeRegistry.remove(callback);
        }
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);

        // Reports the half-open range as toIndex - fromIndex removals; removing from 2 to 5
        // reports 3 items at index 2.
        notifyRangeRemoved(fromIndex, toIndex - fromIndex);
    }

    @Override
    public T set(int location, T object) {
        T set = super.set(location, object);

        if (changeRegistry != null) {
            // A replacement is reported as one item changed in place, not as a removal plus an
            // insertion.
            changeRegistry.notifyChanged(this, location, 1);
        }

        return set;
    }

    @Override
    public void add(int location, T object) {
        super.add(location, object);

        notifyRangeInserted(location, 1);
    }

    @Override
    public boolean remove(Object object) {
        // Goes through remove(int) so the removal is reported once at the found index. Only the
        // first equal element is removed.
        int index = indexOf(object);
        if (index >= 0) {
            remove(index);

            return true;
        }

        return false;
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        boolean changed = super.addAll(index, collection);

        if (changed) {
            // The count is taken from the collection's size, which equals the number of inserted
            // items.
            notifyRangeInserted(index, collection.size());
        }

        return changed;
    }
}
