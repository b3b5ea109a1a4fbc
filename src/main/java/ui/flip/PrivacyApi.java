package ui.flip;

/**
 * Told when a page flip that was dragged or flung has settled (PageScrollListener).
 */
public interface PrivacyApi {

    void onFlipFinished();
}
