/*
 * Static helpers behind ShowableDialog's default methods; each ignores its dialog argument and
 * works on the interface's shared SHOWING flag and DISMISS_ACTION slot.
 */
package com.rentafen.android.decorate.common.manager;

public final class DialogControl {

    public static ShowableDialog setDismissAction(ShowableDialog dialog, Runnable action) {
        ShowableDialog.DISMISS_ACTION.setAction(action);

        return dialog;
    }

    public static boolean isActive(ShowableDialog dialog) {
        // True when any dialog holds the shared flag, not only this one.
        return ShowableDialog.SHOWING.get();
    }

    public static void dismiss(ShowableDialog dialog) {
        if (ShowableDialog.SHOWING.compareAndSet(true, false)) {
            ShowableDialog.DISMISS_ACTION.run();
        }
    }

    public static boolean tryShow(ShowableDialog dialog) {
        return ShowableDialog.SHOWING.compareAndSet(false, true);
    }
}
