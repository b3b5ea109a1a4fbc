/*
 * Gives dialogs a show/dismiss guard. show() claims the shared SHOWING flag through DialogControl
 * and fails while another dialog holds it. onDismiss() releases the flag and runs the registered
 * dismiss action.
 */
package com.rentafen.android.decorate.common.manager;

import java.util.concurrent.atomic.AtomicBoolean;

public interface ShowableDialog {

    /**
     * Interface fields are static, so every implementation shares this one action slot, and each
     * setDismissAction call replaces the previous action.
     */
    DismissAction DISMISS_ACTION = new DismissAction();

    AtomicBoolean SHOWING = new AtomicBoolean(false);

    boolean isShowing();

    default boolean show() {
        return DialogControl.tryShow(this);
    }

    default void onDismiss() {
        DialogControl.dismiss(this);
    }

    default ShowableDialog setDismissAction(Runnable onDismiss) {
        DISMISS_ACTION.setAction(onDismiss);
        return this;
    }

    default boolean isActive() {
        return DialogControl.isActive(this);
    }

    class DismissAction implements Runnable {

        public Runnable action;

        public DismissAction() {
        }

        public void setAction(Runnable action) {
            this.action = action;
        }

        @Override
        public void run() {
            if (action != null) {
                action.run();
            }
        }
    }
}
