package report;

/**
 * Told when the broker confirms being logged out by the IM server, with the server's message.
 */
public interface LogoutListener {
    void onLogout(String errorMsg);
}
