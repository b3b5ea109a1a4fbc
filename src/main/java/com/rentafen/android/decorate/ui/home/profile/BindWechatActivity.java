/*
 * Shows the account's Wechat binding state and drives binding, saving the QR code, and unbinding.
 * On each start it asks WechatBindStatusManager for the status, and updateBindState switches the
 * layout. Bound shows the avatar and nickname from getWechatInfo; unbound shows a QR code from
 * getBindQrCode. The QR URL kept in imagePath feeds the save flow: a storage permission request, a
 * Glide bitmap load, and a background write to the public Pictures folder with a media scan. A
 * dialog with three styled steps and a button to open the Wechat app follows. Unbinding goes
 * through a confirm dialog, then re-queries the status whatever the server answered.
 */
package com.rentafen.android.decorate.ui.home.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.dialog.DialogViewHolder;
import app.http.SimpleSubscriber;
import app.http3.ApiCall;
import app.media.ImageFileUtil;
import app.media.PermissionHelper;
import app.media.ThreadUtil;
import app.media.ToastUtil;
import app.util.CenteredImageSpan;
import app.util.StatusBarUtil;
import app.util.Tracker;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.base.BaseActivity;
import com.rentafen.android.decorate.common.dialog.BaseCommonDialog;
import com.rentafen.android.decorate.common.dialog.CommonDialog;
import com.rentafen.android.decorate.common.dialog.ViewConvertListener;
import com.rentafen.android.decorate.common.http.response.WechatInfo;
import com.rentafen.android.decorate.common.manager.WechatBindStatusManager;
import com.rentafen.android.decorate.databinding.ActivityBindWechatBinding;
import com.rentafen.broker.widget.toast.Toast;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.common.gmacs.utils.CloseUtil;
import com.common.gmacs.utils.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import api.AccountApi;

public class BindWechatActivity extends BaseActivity {
    /**
     * Set in onCreate before initView, which reads it at once.
     */
    public ActivityBindWechatBinding binding;
    /**
     * URL of the bind QR code, set only when getBindQrCode succeeds; saveQrCodeImage refuses to
     * run while it is empty, as in the bound state.
     */
    public String imagePath;

    public final void initView() {
        // From API 23, the status bar is made translucent and the layout extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setTranslucentStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        binding.tvRefresh.setOnClickListener(view -> onFetchQrClicked(view));
        binding.ivClose.setOnClickListener(view -> onBackClicked(view));
        binding.tvRemoveBind.setOnClickListener(view -> showUnbindTipDialog(view));
        binding.btnSaveQrcode.setOnClickListener(view -> onSaveQrClicked(view));
        binding.tvRemoveBind.setOnClickListener(view -> onUnbindButtonClicked(view));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must precede initView, which dereferences binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bind_wechat);

        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted, leaving nothing to act on.
        if (grantResults.length == 0) {
            return;
        }

        // 7 is the request code passed in requestStoragePermission.
        if (requestCode == 7) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestStoragePermission();
            } else {
                ToastUtil.showToastText(getString(R.string.permission_storage_write, "二维码"));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back from another app re-queries the bind status and
        // rebuilds the screen through updateBindState.
        showProgressDialog();
        WechatBindStatusManager.getInstance().refreshBindStatus(bound -> updateBindState(bound));
    }

    private void onSaveQrClicked(View view) {
        Tracker.trackEvent(30L);
        requestStoragePermission();
    }

    public final void requestStoragePermission() {
        // The callback receives whether write-storage access was granted and hands it to
        // onStoragePermissionResult.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                7, granted -> onStoragePermissionResult(granted));
    }

    private void onStoragePermissionResult(boolean granted) {
        if (granted) {
            // Storage is checked before any load so the user gets a specific message instead of a
            // failed save.
            if (!ImageFileUtil.isExternalStorageMounted()) {
                ToastUtil.showToast(R.string.sdcard_not_exist);
            } else {
                saveQrCodeImage();
            }
        } else {
            ToastUtil.showToastText(getString(R.string.permission_storage_write, "二维码"));
        }
    }

    public final void saveQrCodeImage() {
        if (TextUtils.isEmpty(imagePath)) {
            Toast.show("图片路径为空");
            return;
        }

        // The image is loaded as a Bitmap so it can be compressed to a file; a CustomTarget
        // receives it without attaching it to a view.
        Glide.with(this)
                .asBitmap()
                .load(imagePath)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Compression and file writing run on ThreadUtil's executor, off the
                        // thread that delivered the bitmap.
                        ThreadUtil.getExecutor().execute(
                                () -> saveBitmap(resource)
                        );
                    }

                    private void saveBitmap(Bitmap resource) {
                        // The file name comes from imagePath through StringUtil.MD5, so saving the
                        // same QR URL again reuses the name and overwrites the earlier file.
                        final boolean saved = saveBitmapToGallery(resource, StringUtil.MD5(imagePath));
                        if (saved) {
                            // The success dialog touches views, so it is posted back to the UI
                            // thread.
                            runOnUiThread(
                                    () -> onSaved()
                            );
                        } else {
                            ToastUtil.showToast(R.string.save_failed);
                        }
                    }

                    private void onSaved() {
                        showSaveSuccessDialog();
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    public final void showUnboundState() {
        // Event 31 is sent each time the unbound layout is shown, including on a QR refresh.
        Tracker.trackEvent(31L);
        binding.llWechatInfo.setVisibility(View.GONE);
        binding.llQrCode.setVisibility(View.VISIBLE);
        binding.tvSecondName.setText("立即绑定云筑家园「微信服务号」");

        showProgressDialog();
        // The response is the QR image URL; storing it before display means a later save uses the
        // same image the user sees.
        ApiCall.create(AccountApi.class, AccountApi::getBindQrCode).execute(new SimpleSubscriber<String>() {
            @Override
            public void onNext(String t) {
                dismissProgressDialog();
                imagePath = t;
                Glide.with(BindWechatActivity.this)
                        .load(imagePath)
                        .into(binding.ivQrcode);
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                Toast.show(e.getMessage());
            }
        });
    }

    public final void showBoundState() {
        binding.llWechatInfo.setVisibility(View.VISIBLE);
        binding.llQrCode.setVisibility(View.GONE);
        binding.tvSecondName.setText("您的帐号已绑定成功");

        showProgressDialog();
        ApiCall.create(AccountApi.class, AccountApi::getWechatInfo).execute(new SimpleSubscriber<WechatInfo>() {
            @Override
            public void onNext(WechatInfo wechatInfo) {
                dismissProgressDialog();
                Glide.with(BindWechatActivity.this)
                        .load(wechatInfo.getHeadimgurl())
                        .apply(RequestOptions.circleCropTransform())
                        .into(binding.ivWechatAvatar);
                binding.tvWechatName.setText(wechatInfo.getNickname());
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                Toast.show(e.getMessage());
            }
        });
    }

    /**
     * Target of every refreshBindStatus callback here: each branch switches the layout, then
     * fetches that state's own data.
     */
    public final void updateBindState(boolean bound) {
        if (bound) {
            showBoundState();
        } else {
            showUnboundState();
        }
    }

    public final void unbindWechat() {
        showProgressDialog();

        // Both outcomes ignore the response and re-query the bind status, so the screen shows the
        // server's state rather than the unbind result.
        ApiCall.create(AccountApi.class, AccountApi::unbind).execute(new SimpleSubscriber<Boolean>() {
            @Override
            public void onNext(Boolean result) {
                WechatBindStatusManager.getInstance().refreshBindStatus(bound -> updateBindState(bound));
            }

            @Override
            public void onError(Throwable e) {
                WechatBindStatusManager.getInstance().refreshBindStatus(bound -> updateBindState(bound));
            }
        });
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onFetchQrClicked(View v) {
        // 显示二维码页面
        showUnboundState();
    }

    private void onUnbindButtonClicked(View v) {
        // Event 33 is sent before the confirm dialog; unbinding starts only from its confirm
        // button.
        Tracker.trackEvent(33L);

        showUnbindDialog();
    }

    public final void showUnbindDialog() {
        CommonDialog.newInstance(R.layout.dialog_delete_wechat_bind)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, BaseCommonDialog dialog) {
                        // Only the confirm button calls unbindWechat; cancel gets no listener of
                        // its own.
                        holder.setOnClickListenerAndDismiss(
                                R.id.tv_confirm,
                                view -> onConfirmClicked(view)
                        );
                        holder.setOnClickListenerAndDismiss(
                                R.id.tv_cancel,
                                null
                        );
                    }

                    private void onConfirmClicked(View view) {
                        unbindWechat();
                    }
                })
                .setMargin(38)
                .show(getSupportFragmentManager());
    }

    private void showUnbindTipDialog(View v) {
        new AlertDialog.Builder(this)
                .setTitle("解除绑定")
                .setMessage("解除绑定后，云筑家园的客户消息将无法通过微信服务号通知你")
                .setNegativeButton("解绑", null)
                .setPositiveButton("以后再说", null)
                .create()
                .show();
    }

    /**
     * Shown after a successful save: the three instruction lines get styled text, and the button
     * sends event 32 and opens the Wechat app.
     */
    public final void showSaveSuccessDialog() {
        CommonDialog.newInstance(R.layout.dialog_qrcode_save_success)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(DialogViewHolder holder, BaseCommonDialog dialog) {
                        final TextView tv_prompt1 = holder.findView(R.id.tv_prompt1);
                        tv_prompt1.setText(buildStepOneSpan());
                        final TextView tv_prompt2 = holder.findView(R.id.tv_prompt2);
                        tv_prompt2.setText(buildStepTwoSpan());
                        final TextView tv_prompt3 = holder.findView(R.id.tv_prompt3);
                        tv_prompt3.setText(buildStepThreeSpan());

                        holder.setOnClickListenerAndDismiss(R.id.btn_goto_wecht, view -> onGotoWechatClicked(view));
                        holder.setOnClickListenerAndDismiss(R.id.iv_close, null);
                    }

                    private void onGotoWechatClicked(View view) {
                        Tracker.trackEvent(32L);
                        launchWechatApp();
                    }
                })
                .setOutCancel(true)
                .show(getSupportFragmentManager());
    }

    public final SpannableString buildStepOneSpan() {
        final SpannableString spannableString = new SpannableString("1. 在微信右上角【+】里找到并打开“扫一扫”");
        final StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Range 19 to 22 bolds the three characters inside the quotes, 扫一扫, leaving the closing
        // quote plain.
        spannableString.setSpan(styleSpan, 19, 22, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final SpannableString buildStepTwoSpan() {
        final SpannableString spannableString = new SpannableString("2. 点击右下角“相册” [icon] ，识别二维码");
        final Drawable drawable = getResources().getDrawable(R.drawable.wechat_modal_icon_imagepicker);
        // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        final StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Range 13 to 19 replaces the six-character [icon] placeholder with the drawable; the bold
        // range 21 to 26 covers the last five characters, 识别二维码.
        spannableString.setSpan(centeredImageSpan, 13, 19, 1);
        spannableString.setSpan(styleSpan, 21, 26, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final SpannableString buildStepThreeSpan() {
        final SpannableString spannableString = new SpannableString("3. 2分钟内关注服务号，完成绑定");
        final StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Range 3 to 12 bolds from the digit 2 through 服务号, stopping before the comma.
        spannableString.setSpan(styleSpan, 3, 12, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final boolean saveBitmapToGallery(Bitmap bitmap, String name) {
        // Returns false for a null bitmap, unmounted storage, a directory that cannot be created,
        // or an IOException; returns true only after the file is written and the scan broadcast is
        // sent.
        if (bitmap == null) {
            return false;
        }

        // 首先保存图片
        File file;
        BufferedOutputStream out = null;

        try {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!ImageFileUtil.isExternalStorageMounted() || (!storageDir.exists() && !storageDir.mkdirs())) {
                return false;
            }

            // Bitmaps with alpha go to lossless PNG to keep transparency; others become JPEG at
            // quality 100, a value PNG ignores.
            if (bitmap.hasAlpha()) {
                file = new File(storageDir, name + ".png");
                out = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                file = new File(storageDir, name + ".jpg");
                out = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Flushed before the scan broadcast so the buffered bytes are in the file the scanner
            // reads.
            out.flush();

            // 更新图库
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(file));
            // The media scan broadcast makes the new file show up in gallery apps.
            this.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every exit, including the early false return inside the try.
            CloseUtil.closeQuietly(out);
        }

        return true;
    }

    public final void launchWechatApp() {
        try {
            Intent intent = new Intent();
            // Explicit component for the Wechat launcher activity; NEW_TASK starts it in its own
            // task.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (Exception e) {
            Toast.show("无法跳转到微信，请检查是否安装了微信");
        }
    }

}
