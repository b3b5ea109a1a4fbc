package app.display.model;

/**
 * What a denied view (ListDisplay) hands back: open the app's settings, cancel, or close the
 * top tip dialog.
 */
public interface ListModel {
    void notifyToSettingsActivity();

    void notifyUserToCancel();

    void notifyCancelTopDialog();
}
