/*
 * A WebChromeClient that answers a page's file input with a bottom dialog offering camera, album
 * or cancel. It stores either the Uri[] callback from onShowFileChooser or the single-Uri callback
 * from openFileChooser. The host activity must forward onActivityResult and
 * onRequestPermissionsResult here, with the request codes below, so a picked image or captured
 * photo reaches whichever callback is set. Denial, cancel or an empty result sends null to the
 * callbacks so the pending request is still answered.
 */
package app.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.android.gmacs.R;
import com.android.gmacs.widget.GmacsDialog;
import com.rentafen.android.decorate.common.privacy.Permission;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;

public class WebFileChooser extends WebChromeClient {

    /**
     * The host passes these codes back unchanged; results with any other code are ignored.
     */
    public static final int REQUEST_CHOOSE_IMAGE = 101;
    public static final int REQUEST_TAKE_PHOTO = 102;
    public static final int REQUEST_CAMERA_PERMISSION = 3;
    public static final int REQUEST_STORAGE_PERMISSION = 2;

    public Activity activity;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * File URI of the photo the camera should write. takePhoto sets it, and the result handlers
     * clear it once it is delivered.
     */
    public Uri cameraImageUri;
    /**
     * Built on first use and reused; the three option views are looked up once with it.
     */
    public GmacsDialog.DialogBuilder photoDialog;
    public TextView cameraOption;
    public TextView albumOption;
    public TextView cancelOption;

    public WebFileChooser(Activity activity) {
        this.activity = activity;
        disableFileUriExposure();
    }

    // Installs an empty VM policy so file:// URIs can be passed to the camera app
    public final void disableFileUriExposure() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only OK and CANCELED are handled; any other result code leaves the callbacks unanswered.
        // When both callbacks are set, the Uri[] one is preferred.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_IMAGE) {
                if (filePathCallback != null) {
                    handleMultipleResult(data);
                } else if (uploadMessage != null) {
                    handleSingleResult(data);
                }
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // The media scanner broadcast adds the new file to the device's media store so it
                // shows up in galleries.
                Intent scanImageIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanImageIntent.setData(cameraImageUri);
                activity.sendBroadcast(scanImageIntent);
                if (filePathCallback != null) {
                    // A capture launched with EXTRA_OUTPUT may return no intent, so the handlers
                    // fall back to cameraImageUri.
                    handleMultipleResult(data);
                } else if (uploadMessage != null) {
                    handleSingleResult(data);
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            resetCallbacks();
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array is ignored and the callbacks stay pending.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_STORAGE_PERMISSION) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImageChooser();
            } else {
                resetCallbacks();
                ToastUtil.showToast(R.string.permission_storage_read);
            }
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Rather than reading grantResults, this re-checks all three permissions the camera
            // path needs.
            int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            int writeExternalStorage = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readExternalStorage = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (cameraPermission == PackageManager.PERMISSION_GRANTED && writeExternalStorage == PackageManager.PERMISSION_GRANTED && readExternalStorage == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                resetCallbacks();
                ToastUtil.showToast(R.string.permission_camera);
            }
        }
    }

    public final void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent mediaIntent = Intent.createChooser(intent, "Image Chooser");
        // Asks only for openable image content, shown through a system chooser.
        activity.startActivityForResult(mediaIntent, REQUEST_CHOOSE_IMAGE);
    }

    public final void takePhoto() {
        // The photo goes to the public Pictures directory as IMG_ plus the current milliseconds
        // with a .jpg extension. Uri.fromFile gives a file URI, which is why the constructor
        // replaces the VM policy.
        String BCIM_path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + File.separator;
        String fileName = "IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(BCIM_path + fileName);
        cameraImageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        Intent mediaIntent = Intent.createChooser(intent, "Image Borwser");
        activity.startActivityForResult(mediaIntent, REQUEST_TAKE_PHOTO);
    }

    public final void handleSingleResult(Intent intent) {
        Uri result = null;
        // Uses the returned data first, then the camera file. For example, a camera result with an
        // intent but no data reaches the second branch and delivers cameraImageUri.
        if (intent != null) {
            result = intent.getData();
        } else if (cameraImageUri != null) {
            result = cameraImageUri;
            cameraImageUri = null;
        }
        if (result != null) {
            uploadMessage.onReceiveValue(result);
        } else if (cameraImageUri != null) {
            uploadMessage.onReceiveValue(cameraImageUri);
            cameraImageUri = null;
        } else {
            // With no image at all, a toast is shown and null is sent so the page is not left
            // waiting.
            ToastUtil.showToastText("确定选择图片了么？？？");
            resetCallbacks();
        }
    }

    public final void handleMultipleResult(Intent intent) {
        Uri[] result = null;
        // At most one Uri is ever delivered, taken from the data string or else from the camera
        // file.
        if (intent != null) {
            String dataString = intent.getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                result = new Uri[]{Uri.parse(dataString)};
            } else if (cameraImageUri != null) {
                result = new Uri[]{cameraImageUri};
                cameraImageUri = null;
            }
        }

        if (result != null) {
            filePathCallback.onReceiveValue(result);
        } else if (cameraImageUri != null) {
            filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            cameraImageUri = null;
        } else {
            ToastUtil.showToastText("确定选择图片了么？？？");
            resetCallbacks();
        }
    }

    /**
     * Answers every set callback with null; the fields themselves are not cleared.
     */
    public final void resetCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
        }
    }

    public final void showPickerDialog() {
        if (photoDialog == null) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater
                    .from(activity).inflate(R.layout.gmacs_shop_manage_select_photo_layout, null);
            cameraOption = (TextView) layout.findViewById(R.id.tv_select_camera);
            albumOption = (TextView) layout.findViewById(R.id.tv_select_photo_album);
            cancelOption = (TextView) layout.findViewById(R.id.tv_select_cancel);
            photoDialog = new GmacsDialog.DialogBuilder(activity, 5).setContentView(layout).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // Tapping outside does not close the dialog, so the user must pick an option, and each
            // option's handler starts a path that ends by answering or resetting the callbacks.
            photoDialog.create().setAnimationStyle(R.style.popupwindow_anim).setCanceledOnTouchOutside(false);
        }
        // Click listeners are reattached on every call; they capture no per-call state.
        albumOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The album needs only read access; without it, the request result returns through
                // onRequestPermissionsResult with REQUEST_STORAGE_PERMISSION.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openImageChooser();
                } else {
                    Permission.request(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
                }
                photoDialog.dismiss();
            }
        });
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                PermissionHelper.requestPermissions(activity, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CAMERA_PERMISSION, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        if (hasPermission) {
                            // With permission granted, the photo still needs mounted external
                            // storage because it is written to the public Pictures directory.
                            if (!ImageFileUtil.isExternalStorageMounted()) {
                                resetCallbacks();
                                ToastUtil.showToast(R.string.sdcard_not_exist);
                                return;
                            }
                            takePhoto();
                        } else {
                            resetCallbacks();
                            ToastUtil.showToast(R.string.permission_camera);
                        }
                    }
                });
                photoDialog.dismiss();
            }
        });
        cancelOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                resetCallbacks();
                photoDialog.dismiss();
            }
        });
        // Guards against a second show while the reused dialog is already visible.
        if (!photoDialog.isShowing()) {
            photoDialog.show();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.filePathCallback = filePathCallback;
        showPickerDialog();
        // Returning true tells the WebView the app handles the chooser and will call
        // filePathCallback itself.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        // Stores the single-Uri callback that handleSingleResult answers; the overloads below do
        // the same and ignore acceptType and capture.
        uploadMessage = valueCallback;
        showPickerDialog();
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        uploadMessage = valueCallback;
        showPickerDialog();
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        uploadMessage = valueCallback;
        showPickerDialog();
    }
}
