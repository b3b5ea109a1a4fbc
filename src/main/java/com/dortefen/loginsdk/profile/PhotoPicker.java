/*
 * Lets a caller pick a photo from the gallery or the camera and get its Uri back through
 * OnPhotoReturnListener. startPickActivity parks the listener in a static field of PickActivity
 * and launches that activity from the application context. PickActivity copies the crop settings
 * into its own PhotoPicker, then either goes straight to a source or shows a chooser dialog first.
 * Either path asks for storage or camera permissions and, once they are granted, opens
 * CropImageActivity for a result. PickActivity hands that result to deliverResult, which reads the
 * output Uri, calls the listener and then finishes.
 */
package com.dortefen.loginsdk.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.dortefen.loginsdk.activity.account.CropImageActivity;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.views.TakeAndSelectPicDialog;

import lib.login.core.app.AppContextHolder;
import lib.login.core.permission.PermissionCallback;
import lib.login.core.permission.PermissionHelper;
import lib.login.core.permission.PermissionSettingsHelper;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 从相册或者拍照选取图片
 */
public class PhotoPicker {
    private static final String CACHE_DIR_NAME = "profile";
    private static final int REQUEST_CROP_CODE = 104;
    public static final int TYPE_GALLERY = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_NONE = -1;
    /**
     * Source chosen for the current pick; the permission callback reads it later when it starts
     * cropping.
     */
    private int pickType;
    
    private boolean needCrop = false;
    private int cropSize = 400;
    /**
     * Enforces a floor of 120: 80 becomes 120, while 400 is kept.
     */
    private PhotoPicker setCropSize(int size) {
        cropSize = size > 120 ? size : 120;
        return this;
    }

    private PhotoPicker setNeedCrop(boolean need) {
        needCrop = need;
        return this;
    }

    /**
     * 清除缓存在本地的图片
     */
    private void clearCache() {
        if (cacheDir == null) {
            return;
        }

        try {
            File[] files = cacheDir.listFiles();
            if (files == null || files.length <= 0) {
                return;
            }

            for (File file : files) {
                LOGGER.log("Delete cached image:" + file.getAbsolutePath());
                file.delete();
            }
        } catch (Throwable throwable) {
            LOGGER.log("clean images failed, ignore exception", throwable);
        }
    }

    private TakeAndSelectPicDialog pickDialog;
    private OnPhotoReturnListener callback;
    private WeakReference<FragmentActivity> activityRef;
    private File cacheDir;

    /**
     * A cancelled result returns without calling the listener. RESULT_OK reads the Uri from the
     * MediaStore.EXTRA_OUTPUT extra; a null data Intent throws inside the try and leaves the Uri
     * null. Any other result code also reaches the listener with null, so listeners must check for
     * null.
     */
    private void deliverResult(int resultCode, Intent data) {
        Uri outputUri = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        } else if (resultCode == Activity.RESULT_OK) {
            try {
                outputUri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (callback != null) {
            // Listener exceptions are logged and swallowed, so PickActivity still finishes
            // afterwards.
            try {
                callback.onPhotoReturn(outputUri);
            } catch (Exception e) {
                LOGGER.log("handle onPhotoReturn failed", e);
            }
        }
    }

    /**
     * Creates a profile folder under the activity's external cache dir; both entry paths call this
     * before asking for permissions.
     */
    private void ensureCacheDir(final Activity activity) {
        cacheDir = new File(activity.getExternalCacheDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * The host and listener are updated even when a dialog is already showing, so a second call
     * only redirects where the result goes.
     */
    private void showPickDialog(final FragmentActivity activity, OnPhotoReturnListener callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        ensureCacheDir(activity);
        if (pickDialog != null && pickDialog.isShowing()) {
            return;
        }

        pickDialog = new TakeAndSelectPicDialog(activity, new TakeAndSelectPicDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(TakeAndSelectPicDialog.ItemType type) {
                // Cancel ends the host activity, so the listener is never called; Camera maps to
                // TYPE_CAMERA and any other choice to TYPE_GALLERY.
                if (type == TakeAndSelectPicDialog.ItemType.Cancel) {
                    activity.finish();
                } else {
                    pickType = type == TakeAndSelectPicDialog.ItemType.Camera ? TYPE_CAMERA : TYPE_GALLERY;
                    requestPermissionsAndFinish();
                }
                // The dialog is dismissed whichever item was chosen.
                if (pickDialog != null && pickDialog.isShowing()) {
                    pickDialog.dismiss();
                }
            }
        });
        pickDialog.show();
    }

    /**
     * Skips the dialog because the caller has already fixed the source.
     */
    private void pickWithPermission(final FragmentActivity activity, OnPhotoReturnListener callback, int type) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.pickType = type;
        ensureCacheDir(activity);
        requestPermissionsAndFinish();
    }

    /**
     * Reads the host through the weak reference and does nothing if it has been collected. On
     * grant the activity stays open, since it must receive the crop result; on any denial it is
     * finished, after the settings dialog when the denial is permanent.
     */
    private void requestPermissionsAndFinish() {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }

        String[] permissions;
        // Gallery needs only storage read; any other type asks for camera plus storage write.
        if (pickType == TYPE_GALLERY) {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionHelper.from(activity).request(permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                startCropActivity(pickType);
            }

            @Override
            public void onDenied(boolean permanent, String[] permissions) {
                if (permanent) {
                    PermissionSettingsHelper.showSettingsDialog(activity, permissions,
                            new PermissionSettingsHelper.SettingsCallback() {
                                @Override
                                public void onResult(boolean isConfirm) {
                                    // Either choice in the settings dialog ends the pick; the
                                    // isFinishing check keeps the activity from being finished
                                    // twice.
                                    if (activity.isFinishing()) {
                                        return;
                                    }
                                    activity.finish();
                                }
                            });
                } else {
                    if (activity.isFinishing()) {
                        return;
                    }
                    activity.finish();
                }
            }
        });
    }

    @Nullable
    private FragmentActivity getHostActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    private void startCropActivity(int sourceType) {
        FragmentActivity activity = getHostActivity();
        if (activity == null) {
            return;
        }

        // Crop settings travel as extras with a fixed 1:1 aspect; the result comes back to the
        // host under REQUEST_CROP_CODE.
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("need-crop", needCrop);
        intent.putExtra("soucceType", sourceType);
        intent.putExtra("circleCrop", false);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("crop-size", cropSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        activity.startActivityForResult(intent, REQUEST_CROP_CODE);
    }

    public interface OnPhotoReturnListener {
        void onPhotoReturn(@Nullable Uri photoUri); //check photoUri is null or not
    }

    @IntDef(value = {TYPE_NONE, TYPE_GALLERY, TYPE_CAMERA})
    public @interface CheckType {
    }

    /**
     * Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK. The
     * listener is registered before the start so it is in place when PickActivity launches; if
     * starting fails, the error is only logged and the listener is never called.
     */
    public static void startPickActivity(boolean needCrop, int cropSize, @CheckType int checkType, OnPhotoReturnListener callback) {
        PickActivity.registerCallback(callback);
        try {
            Intent intent = new Intent(AppContextHolder.application, PickActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PickActivity.EXTRA_CHECK_TYPE, checkType);
            intent.putExtra(PickActivity.EXTRA_NEED_CROP, needCrop);
            intent.putExtra(PickActivity.EXTRA_CROP_SIZE, cropSize);
            AppContextHolder.application.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.d("PhotoPicker", "start PickActivity error", e);
        }
    }

    public static class PickActivity extends AppCompatActivity {
        private static final String EXTRA_NEED_CROP = "need-crop";
        private static final String EXTRA_CROP_SIZE = "crop-size";
        private static final String EXTRA_CHECK_TYPE = "check-type";
        /**
         * Static hand-off slot filled by startPickActivity; a later registration replaces an
         * earlier one.
         */
        private static OnPhotoReturnListener pendingCallback;
        private PhotoPicker picker = new PhotoPicker();
        private int checkType;

        public static OnPhotoReturnListener registerCallback(OnPhotoReturnListener callback) {
            pendingCallback = callback;
            return callback;
        }

        private void launchPicker() {
            // TYPE_NONE, the default when the extra is missing, and any unknown value both show
            // the chooser dialog.
            if (checkType == TYPE_GALLERY || checkType == TYPE_CAMERA) {
                picker.pickWithPermission(this, pendingCallback, checkType);
            } else {
                picker.showPickDialog(this, pendingCallback);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The activity finishes on every result, but only the crop request reaches the
            // listener.
            if (requestCode == REQUEST_CROP_CODE) {
                picker.deliverResult(resultCode, data);
            }
            finish();

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                picker.setNeedCrop(getIntent().getBooleanExtra(EXTRA_NEED_CROP, false));
                picker.setCropSize(getIntent().getIntExtra(EXTRA_CROP_SIZE, 400));
                checkType = getIntent().getIntExtra(EXTRA_CHECK_TYPE, TYPE_NONE);
            } catch (Exception e) {
                e.printStackTrace();
                LOGGER.d("PhotoPicker", "PickActivity read data error", e);
                finish();
                return;
            }

            launchPicker();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Clears the static listener so it is not held after the pick ends.
            pendingCallback = null;
        }
    }
}
