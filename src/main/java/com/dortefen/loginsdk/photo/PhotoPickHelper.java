/*
 * Lets a screen obtain a profile photo from the album or the camera, optionally cropped to a
 * square. start() either goes straight to a given source or first shows a dialog offering camera,
 * album or cancel. Both paths keep the activity weakly and store the callback and source type in
 * fields. They then create an external cache folder named profile, check the camera permission
 * when needed, and launch CropImageActivity for a result with REQUEST_CODE_CROP. onPhotoResult()
 * takes that result's code and intent and passes the URI found under EXTRA_OUTPUT to the callback.
 */
package com.dortefen.loginsdk.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.dortefen.loginsdk.activity.account.CropImageActivity;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.views.TakeAndSelectPicDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import permission.PermissionCallback;
import permission.PermissionRequester;

public class PhotoPickHelper {

    public static final String PROFILE_DIR = "profile";

    public static final int NO_RESULT = -1;
    public static final int REQUEST_CODE_CROP = 104;

    public TakeAndSelectPicDialog picDialog;
    public File cacheDir;
    /**
     * The reference is weak so the helper does not keep a finished activity alive; getActivity()
     * returns null once the activity is collected.
     */
    public WeakReference<AppCompatActivity> activityRef;//需要判断有效性
    public PhotoResultCallback callback;//需要判断有效性
    /**
     * This side length is passed to the crop screen as crop-size.
     */
    public int cropSize = 400;
    public boolean needCrop = false;

    public int sourceType;

    public static final int TYPE_ALBUM = 0;
    public static final int TYPE_CAMERA = 1;
    /**
     * Marks parameters that expect TYPE_ALBUM or TYPE_CAMERA.
     */
    public @interface SourceType {}

    public final PhotoPickHelper setCropSize(int cropSize) {
        // Values of 120 or less become 120: 100 gives 120, while 400 stays 400.
        this.cropSize = cropSize > 120 ? cropSize : 120;
        return this;
    }

    public final PhotoPickHelper setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
        return this;
    }

    /**
     * Deletes only the direct entries of the cache folder and logs each path. The result of each
     * delete is not checked, and any thrown error is logged and ignored. A null cacheDir, as
     * before ensureCacheDir() has run, leaves nothing to clear.
     */
    public final void clearCache() {
        File dir = this.cacheDir;
        if (dir == null) {
            return;
        }
        try {
            File[] files = dir.listFiles();
            if(files != null && files.length > 0) {
                //文件删除
                for (File file : files) {
                    LOGGER.log("Delete cached image:" + file.getAbsolutePath());
                    file.delete();
                }
            }
        } catch (Throwable e) {
            LOGGER.log("clean images failed, ignore exception", e);
        }
    }

    public void onPhotoResult(int resultCode, Intent data) {
        // A cancel result returns without calling the callback. Any other code that is not
        // RESULT_OK still calls it, with a null URI.
        if (resultCode == Activity.RESULT_CANCELED) return;
        Uri uri = null;
        if (resultCode == Activity.RESULT_OK) {
            try {
                // A null data intent throws here and is caught, leaving the URI null.
                uri = data.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(this.callback != null) {
            try {
                this.callback.onResult(uri);
            } catch (Exception e) {
                LOGGER.log("handle onPhotoReturn failed", e);
            }
        }
    }

    public final void ensureCacheDir(Activity activity) {
        // The File is rebuilt on every call; the folder is created only when it is missing.
        cacheDir = new File(activity.getExternalCacheDir(), PROFILE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * 展示选择打开相机或者本地照片的Dialog。
     *
     * @param activity 当前Activity。
     */
    public final void showPicDialog(AppCompatActivity activity, PhotoResultCallback callback) {
        // The activity and callback are replaced before the showing check. A second call while the
        // dialog is open therefore switches the target to the new activity and callback without
        // opening a new dialog.
        activityRef = new WeakReference<>(activity);
        this.callback = callback;
        ensureCacheDir(activity);
        if (picDialog != null && picDialog.isDialogShowing()) {  // 窗口已显示，无需在显示
            return;
        }
        picDialog = new TakeAndSelectPicDialog(activity, new TakeAndSelectPicDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(TakeAndSelectPicDialog.ItemType itemType) {
                // Choosing camera or album records the source and starts the permission check.
                // Every choice, including cancel, then dismisses the dialog.
                if (itemType != TakeAndSelectPicDialog.ItemType.Cancel) {
                    sourceType = itemType == TakeAndSelectPicDialog.ItemType.Camera ? TYPE_CAMERA : TYPE_ALBUM;
                    checkPermissionsAndStart();
                }
                if (picDialog != null && picDialog.isDialogShowing()) {
                    picDialog.dismissDialog();
                }
            }
        });
        picDialog.showDialog();
    }

    /**
     * 头像拍照或者选择本地图片。
     */
    public final void startWithSourceType(AppCompatActivity activity, PhotoResultCallback callback, @SourceType int sourceType) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        this.sourceType = sourceType;
        ensureCacheDir(activity);
        checkPermissionsAndStart();
    }

    public void start(AppCompatActivity activity, boolean cropImageV2, int cropSize, @SourceType int type, PhotoResultCallback callback) {
        this.needCrop = cropImageV2;
        this.cropSize = cropSize;
        // Any other type value, such as NO_RESULT (-1), falls through to the chooser dialog.
        if(type == TYPE_ALBUM || type == TYPE_CAMERA) {
            this.startWithSourceType(activity, callback, type);
        } else {
            this.showPicDialog(activity, callback);
        }
    }

    @Nullable
    public final AppCompatActivity getActivity() {
        // Returns null when no activity has been set yet or the weak reference has been cleared.
        return activityRef != null ? (AppCompatActivity) activityRef.get() : null;
    }

    /**
     * 跳转到图片裁剪。
     */
    public final void startCropActivity(@SourceType int soucceType) {
        AppCompatActivity activity = getActivity();
        if(activity == null) return;

        Intent intent = new Intent(activity, CropImageActivity.class);
        // Passes the crop flag, the source type, a 1:1 aspect ratio and the crop size as extras;
        // their key names must match the ones CropImageActivity reads.
        intent.putExtra("need-crop", needCrop);
        intent.putExtra("soucceType", soucceType);
        intent.putExtra("circleCrop", false);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("crop-size", cropSize);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    public final void checkPermissionsAndStart() {
        AppCompatActivity activity = getActivity();
        // A missing or finishing activity ends the flow silently, without calling the callback.
        if(activity == null || activity.isFinishing()) return;

        // The album needs no runtime permission here, so the loop finds nothing denied and the
        // crop screen starts at once; the camera needs CAMERA.
        String[] permissions = sourceType == TYPE_ALBUM?
                new String[0]:
                new String[]{Manifest.permission.CAMERA};

        List<String> deniedList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permission);
            }
        }
        if (deniedList.size() == 0) {
            // 打开拍照或者相册
            startCropActivity(sourceType);
        } else {
            String[] deniedArrays = deniedList.toArray(new String[0]);
            // Only the denied permissions are requested. onGranted reads the sourceType field when
            // the answer arrives, so a source change made before then changes what starts. A
            // denial leaves the flow stopped without calling the callback.
            PermissionRequester.getInstance().requestPermissions(activity, deniedArrays, new PermissionCallback() {
                @Override
                public void onGranted() {
                    startCropActivity(sourceType);
                }

                @Override
                public void onDenied(String[] deniedPerms) {
                }
            });
        }
    }

    public interface PhotoResultCallback {
        /**
         * Receives null when the result was not OK or carried no output URI.
         */
        void onResult(@Nullable Uri photoUri);
    }
}
