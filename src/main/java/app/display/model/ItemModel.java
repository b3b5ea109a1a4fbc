package app.display.model;

/**
 * What a rationale view (ItemDisplay) hands back: go on to the system prompt, or cancel.
 */
public interface ItemModel {
    void notifyApplyPermission();

    void notifyUserCancel();
}
