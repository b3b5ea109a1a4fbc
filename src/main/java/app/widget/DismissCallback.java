package app.widget;

/**
 * Told when a tip pop-up is closed through its close button.
 */
public interface DismissCallback {
    void onDismiss();
}
