/*
 * Reports whether the app holds camera, microphone and external storage permissions by asking
 * PackageManager about the app's own package. A single lazily created instance is shared.
 * initialize must be called with a context first, and until then every check returns true. Only a
 * weak reference to that context is kept, so this class does not keep the context alive.
 */
package com.zenvelor.core.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

public class WBPermissionUtil {
    private WeakReference<Context> mAppContext;

    /**
     * The holder class is initialised on the first call, so the instance is created once, lazily,
     * under the JVM's class-initialisation locking.
     */
    public static WBPermissionUtil getInstance() {
        return WBPermissionUtil.WBPermissionUtilHolder.INSTANCE;
    }

    /**
     * Granted only when checkPermission returns PERMISSION_GRANTED for the app's own package name.
     */
    public boolean checkAudioPermissions() {
        if(this.mAppContext == null) {
            return true;
        } else {
            PackageManager pm = this.mAppContext.get().getPackageManager();
            int perm = pm.checkPermission("android.permission.RECORD_AUDIO", this.mAppContext.get().getPackageName());
            return perm == PackageManager.PERMISSION_GRANTED;
        }
    }

    public boolean checkCameraPermissions() {
        if(this.mAppContext == null) {
            return true;
        } else {
            PackageManager pm = this.mAppContext.get().getPackageManager();
            int perm = pm.checkPermission("android.permission.CAMERA", this.mAppContext.get().getPackageName());
            return perm == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Needs both read and write external storage access, checking read first; these are the same
     * checks as checkRWPermissions.
     */
    public boolean checkFileWritePermissions() {
        if(this.mAppContext == null) {
            return true;
        } else {
            PackageManager pm = this.mAppContext.get().getPackageManager();
            int readPerm = pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", this.mAppContext.get().getPackageName());
            if(readPerm != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                int writePerm = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.mAppContext.get().getPackageName());
                return writePerm == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Checks camera, audio, read storage and write storage in that order and stops at the first
     * one not granted. Returns true only if all four are granted, or if initialize was never
     * called.
     */
    public boolean checkPermissions() {
        if(this.mAppContext == null) {
            return true;
        } else {
            PackageManager pm = this.mAppContext.get().getPackageManager();
            int cameraPerm = pm.checkPermission("android.permission.CAMERA", this.mAppContext.get().getPackageName());
            if(cameraPerm != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                int audioPerm = pm.checkPermission("android.permission.RECORD_AUDIO", this.mAppContext.get().getPackageName());
                if(audioPerm != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    int readPerm = pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", this.mAppContext.get().getPackageName());
                    if(readPerm != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    } else {
                        int writePerm = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.mAppContext.get().getPackageName());
                        return writePerm == PackageManager.PERMISSION_GRANTED;
                    }
                }
            }
        }
    }

    public boolean checkRWPermissions() {
        if(this.mAppContext == null) {
            return true;
        } else {
            PackageManager pm = this.mAppContext.get().getPackageManager();
            int readPerm = pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", this.mAppContext.get().getPackageName());
            if(readPerm != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                int writePerm = pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", this.mAppContext.get().getPackageName());
                return writePerm == PackageManager.PERMISSION_GRANTED;
            }
        }
    }

    /**
     * Calling this again replaces the stored reference.
     */
    public void initialize(Context appContext) {
        this.mAppContext = new WeakReference<>(appContext);
    }

    /**
     * Private, so the holder's field is the only instance.
     */
    private WBPermissionUtil() {
    }

    /**
     * Holds the single instance so it is built only when getInstance first touches this class.
     */
    public static class WBPermissionUtilHolder {
        private static WBPermissionUtil INSTANCE = new WBPermissionUtil();
    }
}
