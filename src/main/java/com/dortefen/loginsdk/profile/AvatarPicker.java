/*
 * Lets the user pick an avatar image from the camera or the album, and can pass it through a
 * square crop first. showPicker keeps a weak reference to the activity and the listener, prepares
 * the cache directory and opens a two-item dialog. The chosen item asks for runtime permissions
 * and then starts another activity for a result. The host activity must forward its results to
 * onActivityResult, which gives the image Uri to the listener or launches CropImageActivity and
 * later reports the cropped file. The raw and edited files share one cache directory, which
 * clearCache empties.
 */
package com.dortefen.loginsdk.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dortefen.loginsdk.activity.account.CropImageActivity;
import com.dortefen.loginsdk.grant.PermissionCallback;
import com.dortefen.loginsdk.grant.PermissionManager;
import com.dortefen.loginsdk.grant.PermissionsDialog;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.views.TakeAndSelectPicDialog;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 选择图片，作为用户头像
 */
public class AvatarPicker {

    /**
     * These request codes go to startActivityForResult, and the host must pass results with these
     * codes to onActivityResult; any other code falls through the switch untouched.
     */
    public static final int REQUEST_PICK = 102;
    public static final int REQUEST_CAMERA = 103;
    public static final int REQUEST_EDIT = 104;

    /**
     * Each image is named with a prefix plus the current milliseconds inside this subdirectory of
     * the external cache, so clearCache can remove them together.
     */
    private static final String CACHE_DIR_NAME = "profile";
    private static final String RAW_HEADER_PREFIX = "header_raw_";
    private static final String EDIT_HEADER_PREFIX = "header_edit_";

    /**
     * Every use re-reads this reference and gives up when the activity has been collected, because
     * permission callbacks may arrive later.
     */
    private WeakReference<Activity> mActivityRef;

    private PhotoReturnListener callback;

    private File cacheDir;

    /**
     * These are set just before the camera or crop screen is launched and are read back when that
     * request returns, because the result intent does not carry these paths.
     */
    private File rawImageFile;
    private File editImageFile;

    private boolean bypassCallback = false;

    /**
     * Kept so that a second showPicker call while the dialog is open does not stack another
     * dialog.
     */
    private TakeAndSelectPicDialog picDialog;

    /**
     * 设置是否跳过照片返回接口，直接进入照片编辑的环节
     *
     * @param bypass true=直接编辑，false=返回对应的Uri
     */
    public AvatarPicker setBypassCallback(boolean bypass) {
        this.bypassCallback = bypass;
        return this;
    }

    public interface PhotoReturnListener {
        /**
         * 返回从系统中获取的照片地址
         */
        void onPhotoReturn(Uri uri);
    }

    public void showPicker(Activity activity, PhotoReturnListener callback) {
        mActivityRef = new WeakReference<>(activity);
        this.callback = callback;
        //初始化缓存目录
        initCacheDir(activity);

        // The activity reference and listener above are replaced before this check, so a repeated
        // call while the dialog is open still sends later results to the new ones.
        if (picDialog != null && picDialog.isOpen()) {
            return;
        }

        picDialog = new TakeAndSelectPicDialog(activity, new TakeAndSelectPicDialog.ItemSelectListener() {
            @Override
            public void onItemSelected(TakeAndSelectPicDialog.ItemType itemType) {
                if (TakeAndSelectPicDialog.ItemType.Camera.equals(itemType)) {
                    //拍照
                    openCamera();
                } else if (TakeAndSelectPicDialog.ItemType.Album.equals(itemType)) {
                    //相册
                    openGallery();
                }
                // 取消弹窗
                if (picDialog != null && picDialog.isOpen()) {
                    picDialog.close();
                }
            }
        });

        picDialog.show();
    }

    private void initCacheDir(Activity activity) {
        // If getExternalCacheDir returns null, the File(File, String) constructor treats the
        // parent as absent and gives a bare relative path.
        this.cacheDir = new File(activity.getExternalCacheDir(), CACHE_DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * 清除本地缓存的的图片
     */
    public void clearCache() {
        // There is nothing to delete until showPicker has set the directory.
        if (cacheDir == null)
            return;
        try {
            // Only direct entries are deleted, and a null listing ends early; any failure while
            // deleting is logged and swallowed.
            File[] allFiles = cacheDir.listFiles();
            if (allFiles == null || allFiles.length <= 0)
                return;

            for (File file : allFiles) {
                LOGGER.log("Delete cached image:" + file.getAbsolutePath());
                file.delete();
            }
        } catch (Throwable e) {
            LOGGER.log("clean images failed, ignore exception", e);
        }
    }

    private Activity getActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    private void openCamera() {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Storage write permission is requested along with camera because the camera app writes
        // the image into a file in the cache directory.
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The activity is read again here because the grant may arrive after it has gone.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                rawImageFile = createTempFile(RAW_HEADER_PREFIX);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".PassPortFileProvider", rawImageFile);
                } else {
                    uri = Uri.fromFile(rawImageFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                try {
                    activity.startActivityForResult(intent, REQUEST_CAMERA);
                } catch (Throwable e) {
                    LOGGER.log("failed to open camera app");
                }
            }

            @Override
            public void onDenied(String p) {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                // Chooses the explanation dialog from the denied permission passed in: storage
                // gets the storage dialog, and anything else gets the camera one.
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(p)) {
                    new PermissionsDialog(activity, PermissionsDialog.PermissionsStyle.STORAGE).show();
                } else {
                    new PermissionsDialog(activity, PermissionsDialog.PermissionsStyle.CAMERA).show();
                }
            }
        });
    }


    private void openGallery() {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        PermissionManager.getInstance().requestPermissions(activity, permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                try {
                    activity.startActivityForResult(intent, REQUEST_PICK);
                } catch (Throwable e) {
                    LOGGER.log("failed to open gallery app");
                }
            }

            @Override
            public void onDenied(String p) {
                Activity activity = getActivity();
                if (activity == null)
                    return;
                new PermissionsDialog(activity, PermissionsDialog.PermissionsStyle.STORAGE).show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns before the switch, so neither the listener nor the
        // crop runs.
        if (resultCode != Activity.RESULT_OK) {
            //取消照片选择，不需要处理任何返回
            LOGGER.log("Skip cancelled code: requestCode=" + requestCode + ", resultCode=" + resultCode);
            return;
        }

        switch (requestCode) {
            case REQUEST_CAMERA:
                if (rawImageFile == null)
                    return;
                Uri fromFile = Uri.fromFile(rawImageFile);
                // The crop runs when bypass is on or there is no listener. For example, bypass
                // false with a null listener still crops, and the later REQUEST_EDIT result then
                // finds no listener to report to.
                if (!bypassCallback && callback != null) {
                    try {
                        callback.onPhotoReturn(fromFile);
                    } catch (Exception e) {
                        LOGGER.log("handle onPhotoReturn failed", e);
                    }
                } else {
                    // A sourceType of 1 marks a camera image; the album path passes 0.
                    startCrop(fromFile, 0, 1);
                }
                break;
            case REQUEST_PICK:
                Uri uri = data.getData();
                if (!bypassCallback && callback != null) {
                    try {
                        //返回选中照片的Uri，可能为null
                        callback.onPhotoReturn(uri);
                    } catch (Throwable e) {
                        LOGGER.log("handle onPhotoReturn failed", e);
                    }
                } else {
                    // The crop needs a non-null Uri, so an empty pick is dropped on this path.
                    if (uri != null)
                        startCrop(uri, 0, 0);
                }
                break;
            case REQUEST_EDIT:
                if (editImageFile == null)
                    return;
                Uri editImageUri = Uri.fromFile(editImageFile);
                LOGGER.log("Edit back:" + editImageFile.getAbsolutePath());
                // This branch reports whatever bypassCallback is set to, so bypass only skips the
                // first callback and the listener still receives the cropped file.
                if (callback != null) {
                    try {
                        //返回裁剪后照片的Uri
                        callback.onPhotoReturn(editImageUri);
                    } catch (Exception e) {
                        LOGGER.log("handle onPhotoReturn failed", e);
                    }
                }
                break;
        }
    }

    private void startCrop(Uri uri, int type, int sourceType) {
        final Activity activity = getActivity();
        if (activity == null)
            return;

        // The extras ask for a 1:1 crop without a circle. CropImageActivity reads them under these
        // exact keys, including soucceType.
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.putExtra("uri", uri.toString());
        intent.putExtra("circleCrop", false);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("returnData", false);
        intent.putExtra("soucceType", sourceType);

        // A fresh output path is stored in editImageFile before the launch, so the REQUEST_EDIT
        // branch can turn it into the returned Uri.
        File tempFile = createTempFile(EDIT_HEADER_PREFIX);
        String imaPath = Uri.fromFile(tempFile).toString();
        intent.putExtra("output", imaPath);
        editImageFile = tempFile;
        activity.startActivityForResult(intent, REQUEST_EDIT);
    }

    /**
     * 在缓存目录中创建照片的临时文件
     *
     * @param prefix 文件名前缀
     */

    private File createTempFile(String prefix) {
        // This only builds a path and creates nothing on disk. Two calls with the same prefix in
        // the same millisecond give the same name.
        return new File(cacheDir, prefix + System.currentTimeMillis());
    }
}
