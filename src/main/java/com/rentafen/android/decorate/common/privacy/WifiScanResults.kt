/*
 * Holds a nullable list of Wi-Fi scan results so it can be passed as a Parcelable.
 */
package com.rentafen.android.decorate.common.privacy

import android.net.wifi.ScanResult
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class WifiScanResults(val results: List<ScanResult>?) : Parcelable
