package com.zenvelor.core.other;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds the entity it works for weakly, so a pending message keeps no screen or
 * recorder alive.
 */
public class MemorySafetyHandler<T> extends Handler {
    protected final WeakReference<T> mOperatedEntityReference;

    public MemorySafetyHandler(T operatedEntity, Looper looper) {
        super(looper);
        mOperatedEntityReference = new WeakReference<>(operatedEntity);
    }

    /**
     * Drops the queued messages and the entity, so later messages find none.
     */
    public void release() {
        removeCallbacksAndMessages(null);
        mOperatedEntityReference.clear();
    }
}
