package login2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login SDK's saved state: the logged-in account, remembered names and phones, device ids
 * and flags, in the "loginsdk" preferences.
 */
public final class LoginPrefs {

    private static SharedPreferences prefs() {
        Context context = LoginSettings.appContext;
        return context.getSharedPreferences("loginsdk", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getUserId() {
        return getString("userid", "");
    }

    public static void setUserId(String userId) {
        putString("userid", userId);
    }

    public static String getUserName() {
        return getString("username", "");
    }

    public static String getUsername() {
        return getUserName();
    }

    public static void setUserName(String name) {
        putString("username", name);
    }

    public static String getUserPhone() {
        return getString("userphone", "");
    }

    public static void setBoundPhone(String phone) {
        putString("userphone", phone);
    }

    public static void setPhoneBound(boolean bound) {
        putBoolean("phonebound", bound);
    }

    public static String getRememberUserphone() {
        return getString("remember_userphone", "");
    }

    public static void setRememberUserphone(String phone) {
        putString("remember_userphone", phone);
    }

    public static String getTicket() {
        return getString("ticket", "");
    }

    public static void setTicket(String ticket) {
        putString("ticket", ticket);
    }

    public static String getPpu() {
        return getString("ppu", "");
    }

    public static void setPpu(String ppu) {
        putString("ppu", ppu);
    }

    /** Logged in while a session (PPU) is kept. */
    public static boolean isLoggedIn() {
        return !getPpu().isEmpty();
    }

    public static int getPreLoginType() {
        return prefs().getInt("pre_login_type", -1);
    }

    public static void setPreLoginType(int type) {
        prefs().edit().putInt("pre_login_type", type).apply();
    }

    public static int getOpenBiometricCount() {
        return prefs().getInt("open_biometric_count", 0);
    }

    public static void setOpenBiometricCount(int count) {
        prefs().edit().putInt("open_biometric_count", count).apply();
    }

    public static String getLoginDeviceId() {
        return getString("login_device_id", "");
    }

    public static void setLoginDeviceId(String id) {
        putString("login_device_id", id);
    }

    public static String getDeviceId() {
        return getString("device_id", "");
    }

    public static void setDeviceId(String id) {
        putString("device_id", id);
    }

    public static String getImei() {
        return getString("imei", "");
    }

    public static void setImei(String imei) {
        putString("imei", imei);
    }

    public static void setRememberAccount(boolean remember) {
        putBoolean("remember_account", remember);
    }

    public static String getRememberedAccount() {
        return getString("remembered_account", "");
    }

    public static void saveAccount(String account) {
        putString("remembered_account", account);
        putString("last_username", account);
    }

    public static String getLastUsername() {
        return getString("last_username", "");
    }

    public static void saveLoginInfo(String info) {
        putString("login_info", info);
    }

    public static String getCityDir() {
        return getString("city_dir", "");
    }

    public static String getBindHead() {
        return getString("bind_head", "");
    }
}
