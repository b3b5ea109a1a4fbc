/*
 * Wraps a contact-like value behind one display interface so lists can mix kinds of entries, with
 * equality decided only by source and id.
 */
package com.rentafen.android.decorate.wchat.bean;

import android.text.TextUtils;

import com.common.gmacs.utils.Objects;

public abstract class BaseContactItem<T> {
    public T value;

    public BaseContactItem(T value) {
        this.value = value;
    }

    public abstract String getDisplayName();

    public abstract String getAvatarUrl();

    public abstract String getSpell();

    public abstract String getId();

    public abstract int getSource();

    /**
     * Both methods are final, so every subclass keeps equals and hashCode in step: wrappers with
     * the same source and id match even around different values or subclasses, and
     * TextUtils.equals treats two null ids as equal.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BaseContactItem)) {
            return false;
        }

        BaseContactItem item = (BaseContactItem) obj;
        return getSource() == item.getSource() && TextUtils.equals(getId(), item.getId());
    }

    @Override
    public final int hashCode() {
        return Objects.hash(getId(), getSource());
    }
}
