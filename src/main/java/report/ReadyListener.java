package report;

/**
 * Told when the IM login has been started for the broker.
 */
public interface ReadyListener {
    void onReady();
}
