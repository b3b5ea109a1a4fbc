package report;

/**
 * Runs when the IM clients are logged out.
 */
public interface LogoutHandler {
    void handle();
}
