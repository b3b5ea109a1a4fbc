package lib.login.core.permission;

/** The answer to a runtime permission request. */
public interface PermissionCallback {

    void onGranted();

    void onDenied(boolean dontAskAgain, String[] deniedPermissions);
}
