/*
 * Reads device and environment properties through Android system services and settings. These
 * cover audio devices, enabled input methods, debugger and ADB state, baseband version, default
 * font, and the default alarm, notification and ringtone sounds. String results use "-3" for
 * absent values, as AppInfo does, and getBasebandVersion uses "-2" when its lookup throws.
 */
package app.device;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

public class SystemInfo {

	public static String getAudioDevices(Context context, boolean input) {
		String result = "";
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Below API 23 this branch is skipped and the method returns "-3".
			AudioDeviceInfo[] infos = manager.getDevices(input ? AudioManager.GET_DEVICES_INPUTS : AudioManager.GET_DEVICES_OUTPUTS);
			if (infos != null) {
				StringBuilder builder = new StringBuilder();
				for (AudioDeviceInfo audioDeviceInfo : infos) {
					// Each product name is followed by a semicolon, so devices A and B give
					// "A;B;". An empty array gives "" rather than "-3".
					builder.append(audioDeviceInfo.getProductName());
					builder.append(";");
				}
				result = builder.toString();
				return result;
			}
		}
		return "-3";
	}

	public static boolean isDebuggerConnected() {
		boolean connected = false;
		connected = Debug.isDebuggerConnected();
		return connected;
	}

	public static boolean isAdbEnabled(Context context) {
		boolean flag = false;
		// ADB_ENABLED is a Settings.Global key read here through Settings.Secure. An absent value
		// defaults to 0, which reads as disabled.
		flag = Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
		return flag;
	}

	public static String getBasebandVersion() {
		String version = "-3";
		try {
			String baseband = ShellUtil.getSystemProperty("gsm.version.baseband");
			// An empty property maps to "-3", and a throw from the lookup maps to "-2".
			version = TextUtils.isEmpty(baseband) ? "-3" : baseband;
		} catch (Throwable t) {
			version = "-2";
		}
		return version;
	}

	public static String getAlarmPath(Context context) {
		String path = "-3";
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
		// Only the URI's path component is returned, with scheme and authority dropped. No default
		// alarm sound gives "-3".
		path = uri != null ? uri.getPath() : "-3";
		return path;
	}

	public static String getDefaultFontName() {
		return Typeface.DEFAULT.toString();
	}

	public static String getInputMethods(Context context) {
		String name = "";
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		StringBuilder builder = new StringBuilder();
		if (manager != null) {
			List<InputMethodInfo> list = manager.getEnabledInputMethodList();
			// A null manager, a null list and an empty list all give "-3".
			if (list != null && !list.isEmpty()) {
				for (InputMethodInfo inputMethodInfo : list) {
					builder.append(inputMethodInfo.getPackageName());
					builder.append(";");
				}
				name = builder.toString();
				return name;
			}
		}
		return "-3";
	}

	public static String getNotificationPath(Context context) {
		String path = "-3";
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		path = uri != null ? uri.getPath() : "-3";
		return path;
	}

	public static String getRingtonePath(Context context) {
		String path = "-3";
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
		path = uri != null ? uri.getPath() : "-3";
		return path;
	}
}
