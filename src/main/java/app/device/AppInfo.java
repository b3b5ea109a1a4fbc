/*
 * Reads facts about the running app (its label, version name, package name, install and update
 * times, and granted permissions) from PackageManager, through a Context kept in a static field.
 * init must run first, because every method reaches the system through getContext, which returns
 * null until then. String getters report problems as sentinel strings rather than null: "-3" when
 * a value is empty or absent, and "-2" when a lookup throws.
 */
package app.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.rentafen.android.decorate.common.privacy.PrivacyApi;

public class AppInfo {

	/**
	 * Holds the application context stored by init; it stays null until init runs.
	 */
	public static Context context;

	/**
	 * @return 获取应用名称，如果为空，则返回"-3"，发生异常，返回"-2"
	 */
	public static String getAppName() {

		String version = "-3";

		try {
			PackageManager pm = getContext().getPackageManager();
			ApplicationInfo label = pm.getApplicationInfo(getPackageName2(), 0);
			CharSequence sequence = pm.getApplicationLabel(label);
			// A null label maps to "-3". Any throw, including the one from a null context before
			// init, lands in the catch and yields "-2".
			version = sequence == null ? "-3" : sequence.toString();
		} catch (Throwable t) {
			version = "-2";
		}
		return version;
	}

	/**
	 * @param context
	 *            Initialize the class, must call function.
	 */
	public static void init(Context context) {
		// Only the first call stores a context and later calls are ignored. getApplicationContext
		// ties the stored reference to the app's lifetime rather than to the component passed in.
		if (AppInfo.context == null) {
			AppInfo.context = context.getApplicationContext();
		}
	}

	/**
	 * @param permission
	 * @return Check whether the application has permissions.
	 */
	public static boolean hasPermission(String permission) {
		if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			// Above API 28 the two external storage permissions are reported as granted without
			// asking PackageManager.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
				return true;
			}
		}
		try {
			// Any throw, such as the one from a null context before init, falls through to the
			// final false.
			return getContext().getPackageManager().checkPermission(permission, getPackageName2()) != PackageManager.PERMISSION_GRANTED ? false : true;
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * @return Application context.
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * @return Install timestamp, "-2" on exception.
	 */
	public static String getInstallTime() {
		String time = "";
		PackageManager packageManager = getContext().getPackageManager();
		try {
			// Only NameNotFoundException is caught, so other failures, including a null context
			// before init, reach the caller.
			long value = PrivacyApi.getPackageInfo2(packageManager, getContext().getPackageName(), 0).firstInstallTime;
			time = String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			time = "-2";
		}
		return time;
	}

	/**
	 * @return Updated timestamp
	 */
	public static String getUpdateTime() {
		String time = "";
		PackageManager packageManager = getContext().getPackageManager();
		try {
			long value = PrivacyApi.getPackageInfo2(packageManager, getContext().getPackageName(), 0).lastUpdateTime;
			time = String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			time = "-2";
		}
		return time;
	}

	/**
	 * @return Obtain the package name of the application.
	 */
	public static String getPackageName2() {
		String name = getContext().getPackageName();
		// A null package name becomes the empty string. A null context still throws here, so init
		// must have run first.
		name = name == null ? "" : name;
		return name;
	}

	/**
	 * @return Obtain application version name information.
	 */
	public static String getVersionName() {
		String version = "-3";
		try {
			PackageInfo packageInfo = PrivacyApi.getPackageInfo2(getContext().getPackageManager(), getPackageName2(), 0);
			// A null PackageInfo and an empty versionName both give "-3".
			version = (packageInfo == null || TextUtils.isEmpty(packageInfo.versionName)) ? "-3" : packageInfo.versionName;
		} catch (Throwable t) {
			version = "-2";
		}
		return version;
	}
}
