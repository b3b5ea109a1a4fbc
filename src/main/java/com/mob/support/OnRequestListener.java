/*
 * Declares the callbacks that do the actual gathering of location, Wi-Fi, package, identifier and
 * process data. SupportCenter holds one implementation and passes it the application context it
 * stored. It caches some of the results. Any Throwable thrown here is caught and logged by
 * SupportCenter, which then returns a default value instead.
 */
package com.mob.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.telephony.CellLocation;

import java.util.List;

public interface OnRequestListener {

	Location requestGpsLocation(Context context) throws Throwable;

	Location requestNetworkLocation(Context context) throws Throwable;

	Location requestLastKnownLocation(Context context) throws Throwable;

	WifiInfo requestWifiInfo(Context context) throws Throwable;

	PackageInfo requestPI(Context context, String packageName) throws Throwable;

	List<ResolveInfo> requestIntentSvcs(Context context, String action) throws Throwable;

	String requestOaid(Context context) throws Throwable;

	String requestAdvertisingId(Context context) throws Throwable;

	String requestAndroidId(Context context) throws Throwable;

	CellLocation requestCellLocation(Context context) throws Throwable;

	String requestIp() throws Throwable;

	String requestImsi(Context context) throws Throwable;

	String requestMainProcessName(Context context) throws Throwable;

	String requestModel() throws Throwable;

	String requestSerialNo(Context context) throws Throwable;

	String requestSimSerialNo(Context context) throws Throwable;

	/**
	 * If this throws or no listener is set, SupportCenter reports notifications as enabled.
	 */
	boolean requestNotificationStatus(Context context) throws Throwable;

}
