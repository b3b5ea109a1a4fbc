/*
 * Reads the OS release string and device model from android.os.Build.
 */
package app.util2;

import android.os.Build;

public class DeviceInfo {
	public static String getOsVersion(){
		return Build.VERSION.RELEASE;
	}
	public static String getDeviceModel(){
		return Build.MODEL;
	}
}
