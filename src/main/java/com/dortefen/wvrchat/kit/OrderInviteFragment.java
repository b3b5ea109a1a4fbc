/*
 * Shows an order invite with two button sets, one for an invitee and one for the order's master,
 * and picks which set appears from the current order. All four buttons share this fragment's
 * onClick, which maps either accept id to doAccept and either refuse id to doRefuse. While a grab
 * runs, a non-cancelable loading dialog is shown; it is dismissed when the grab ends, with a toast
 * on failure. Toasts also report how an order ended for an invitee, and later user info for the
 * current sender updates the avatar and name.
 */
package com.dortefen.wvrchat.kit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wvrchat.R;

import com.dortefen.wvrchat.api.ImageLoaderProvider;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVROrderCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;
import com.dortefen.wvrchat.lib.CallManager;
import com.dortefen.wvrchat.util.BitmapUtils2;
import com.dortefen.wvrchat.util.ToastUtil;

import java.lang.ref.WeakReference;

public class OrderInviteFragment extends BaseOrderInvitingFragment implements View.OnClickListener {

    public ImageView avatarView;
    public TextView nameText;
    public View backgroundView;

    /**
     * The single loading dialog. It is created on the first onGrabStart and cleared by onGrabEnd,
     * so the next grab builds a new one against the activity current at that time.
     */
    public Dialog loadingDialog;

    /**
     * Follows the same loading path as the audio invite but sets only the avatar; no background is
     * derived. The image view is held weakly by the listener. A missing loader or view skips the
     * load, and a null url is sent as an empty string.
     */
    public final void loadAvatar(final ImageView imageView,
                            String url) {

        if (url == null) {
            url = "";
        }
        ImageLoaderProvider imageLoader = CallManager.getInstance().getImageLoaderProvider();
        if (imageLoader == null || imageView == null) {
            return;
        }

        final WeakReference<ImageView> ref1 = new WeakReference<>(imageView);
        imageLoader.loadImage(url, new ImageLoaderProvider.ImageListener() {
            @Override
            public void onError() {
                // 加载失败
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                // On error the bundled default avatar is shown instead, put through the same
                // avatar shaping as a loaded image.
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.wvr_ic_default_avatar);
                if (ref1.get() != null) {
                    ref1.get().setImageBitmap(BitmapUtils2.toAvatarBitmap(bitmap));
                }
            }

            @Override
            public void onResponse(Bitmap bitmap) {
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                // A null bitmap leaves the current avatar in place.
                if (bitmap != null && ref1.get() != null) {
                    ref1.get().setImageBitmap(BitmapUtils2.toAvatarBitmap(bitmap));
                }
            }
        });
    }

    /**
     * Needs both a context and the inflated view; without either nothing is bound, so
     * backgroundView, avatarView and nameText stay null. All four listeners are attached before
     * the role check, so the buttons in the hidden layout are wired too.
     */
    @Override
    public void initView() {
        View parent = getView();
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (parent != null) {
            backgroundView = parent.findViewById(R.id.main_bg);
            // invitee
            parent.findViewById(R.id.btn_refuse).setOnClickListener(this);
            parent.findViewById(R.id.btn_accept).setOnClickListener(this);
            // master
            View btRefuseMaster = parent.findViewById(R.id.btn_refuse_master);
            btRefuseMaster.setOnClickListener(this);
            View btAcceptMaster = parent.findViewById(R.id.btn_accept_master);
            btAcceptMaster.setOnClickListener(this);

            avatarView = (ImageView) parent.findViewById(R.id.wvr_invite_avatar);
            nameText = (TextView) parent.findViewById(R.id.tv_audio_invite_name);
            View layout_for_invitor = parent.findViewById(R.id.layout_for_invitor);
            View layout_for_master = parent.findViewById(R.id.layout_for_master);
            // 计算按钮位置
            WVROrderCommand command = getCurrentOrder();
            // Only the master pair is repositioned, measured from the accept button and centred in
            // each half of the width. For example, width 1080 and button width 240 give a margin
            // of (540 - 240) / 2 = 150. With no current order, or a non-master one, the invitee
            // layout is shown unchanged.
            if (command != null && command.isMaster()) {
                WindowManager windowManager =
                        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int width = windowManager.getDefaultDisplay().getWidth();
                int w_mes = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h_mes = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                btAcceptMaster.measure(w_mes, h_mes);
                int callButtonWidth = btAcceptMaster.getMeasuredWidth();
                int margin = (width/2 - callButtonWidth) / 2;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = margin;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                btRefuseMaster.setLayoutParams(layoutParams);
                // New params for the accept button, since the first object now belongs to the
                // refuse button and carries its left rule.
                layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = margin;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btAcceptMaster.setLayoutParams(layoutParams);

                layout_for_master.setVisibility(View.VISIBLE);
            } else {
                layout_for_invitor.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reports the click to WmdaAgent first, then dispatches by view id. Ids other than the four
     * buttons are ignored.
     */
    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        int id = view.getId();
        if (id == R.id.btn_accept
                || id == R.id.btn_accept_master) {
            doAccept();
        } else if (id == R.id.btn_refuse
                || id == R.id.btn_refuse_master) {
            doRefuse();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wvr_fragment_order_inviting, container, false);
    }

    /**
     * Needs initView to have bound backgroundView before this is called.
     */
    @Override
    public void onCubCoverViewShow() {
        super.onCubCoverViewShow();
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Dismisses and drops the dialog however the grab ended. Only a failed grab shows the
     * grab-failed toast.
     */
    @Override
    public void onGrabEnd(boolean success) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (!success) {
            // 失败 toast
            ToastUtil.show(R.string.wvr_order_grab_fail);
        }
    }

    /**
     * Does nothing when the activity is gone or finishing, since the dialog needs a live activity.
     * The dialog is not cancelable, so it stays until onGrabEnd, and repeated starts reuse it
     * without showing it twice.
     */
    @Override
    public void onGrabStart() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(activity, R.style.wvr_base_dialog);
            loadingDialog.setContentView(R.layout.wvr_loading_quick_accept);
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Maps the command type to a toast: the order timed out, was cancelled, or for finish was
     * already grabbed. Any other type leaves the message empty, and the toast is still shown with
     * empty text.
     */
    @Override
    public void onOrderFinishAsInvitee(WVROrderCommand command) {
        String message = "";
        switch (command.getCommandType()) {
            case "timeout":
                message = "带看订单已超时";
                break;
            case "cancel":
                message = "带看订单已取消";
                break;
            case "finish":
                message = "带看订单已被抢";
                break;
        }
        ToastUtil.showText(getContext(), message);
    }

    /**
     * Acts only when the info belongs to the current command's sender, matched on user id and
     * source, and reads name and avatar from the command's sender info. Unlike the audio invite,
     * empty values are skipped so an existing name or avatar is not blanked. The raw avatar url is
     * loaded without sizing.
     */
    @Override
    public void onUserInfoFilled(WVRUserInfo userInfo) {
        WVRCallCommand command = getCurrentCommand();
        if (command == null) {
            return;
        }
        WVRUserInfo currentUserInfo = command.getSenderInfo();
        if (TextUtils.equals(currentUserInfo.getUserId(), userInfo.getUserId())
                && (currentUserInfo.getSource() == userInfo.getSource())) {
            String name = currentUserInfo.getUserName();
            String url = currentUserInfo.getAvatar();
            if (TextUtils.isEmpty(url) == false) {
                loadAvatar(avatarView,
                        url);
            }
            if (TextUtils.isEmpty(name) == false) {
                nameText.setText(name);
            }
        }
    }
}
