/*
 * Hooks for the start and end of forward and backward flip animations.
 */
package ui.flip;

public interface FlipCallback {
    void onForwardStart();

    void onForwardEnd();

    void onBackwardStart();

    void onBackwardEnd();
}
