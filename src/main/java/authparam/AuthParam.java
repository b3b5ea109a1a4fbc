package authparam;

/** One SSO authorization request: which app asks (authSource) and its data. */
public class AuthParam {

    private final String authSource;
    private final String authData;

    public AuthParam(String authSource, String authData) {
        this.authSource = authSource;
        this.authData = authData;
    }

    public String getAuthSource() {
        return authSource;
    }

    public String getAuthData() {
        return authData;
    }
}
