/*
 * Singleton, held in Holder, that reports whether this app's package holds the camera, microphone
 * and storage permissions, using PackageManager.checkPermission with the context's own package
 * name. Each check returns true only for PERMISSION_GRANTED and makes no request.
 */
package com.zenvelor.wbrtckit.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker2 {

    public static class Holder {

        private static PermissionChecker2 instance = new PermissionChecker2();

        public static PermissionChecker2 getInstance() {
            return instance;
        }
    }

    private PermissionChecker2() {
    }

    public static PermissionChecker2 getInstance() {
        return Holder.getInstance();
    }
    /**
     * The context is used only for its PackageManager and package name, so any context of this app
     * gives the same answer.
     */
    public boolean hasCameraPermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int permission = packageManager.checkPermission(Manifest.permission.CAMERA, context.getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public boolean hasRecordAudioPermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int permission = packageManager.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * Storage counts as granted only when both read and write external storage are granted; a
     * missing read grant returns before write is checked.
     */
    public boolean hasStoragePermission(Context context) {
        PackageManager packageManager = context.getPackageManager();
        int permission = packageManager.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        permission = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName());
        if (permission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }
}
