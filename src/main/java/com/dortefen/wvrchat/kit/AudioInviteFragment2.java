/*
 * Shows an incoming audio invite. It inflates the invite layout, then, once the activity exists,
 * binds the views and wires refuse and accept to the base class's doRefuse and doAccept. It also
 * spreads the two buttons evenly across the screen and fills in the sender's name and avatar from
 * the current command. loadAvatar serves both the first bind and onUserInfoFilled, which reloads
 * when fuller details arrive for the same sender, and it also turns the avatar bitmap into a
 * processed background on the root layout. The view fields are set only by bindViews, so every
 * callback that touches them relies on it having run.
 */
package com.dortefen.wvrchat.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.wvrchat.R;

import com.dortefen.wvrchat.api.ImageLoaderProvider;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;
import com.dortefen.wvrchat.lib.CallManager;
import com.dortefen.wvrchat.util.AppContextHolder;
import com.dortefen.wvrchat.util.BitmapUtils2;

import java.lang.ref.WeakReference;

public class AudioInviteFragment2 extends BaseVRInvitingFragment {

    public RelativeLayout rootLayout;
    public ImageView avatarView;
    public View backgroundView;
    public TextView actionText;
    public TextView nameText;
    public TextView statusText;
    public Button refuseButton;
    public Button acceptButton;
    public RelativeLayout audioButtonLayout;

    /**
     * Optional text for the status line. It is read only in bindViews, so it must be set before
     * onActivityCreated to appear; null or empty hides the line.
     */
    public String inviteStatus;

    /**
     * Needs the inflated view, so it runs from onActivityCreated; with no view every field stays
     * null. The status line and click listeners are set before the command check, so with no
     * current command the buttons still respond but keep their layout positions, and no name or
     * avatar is shown.
     */
    public final void bindViews() {
        rootLayout = (RelativeLayout) getView();

        if (rootLayout == null) {
            return;
        }
        backgroundView = rootLayout.findViewById(R.id.main_bg);
        avatarView = (ImageView) rootLayout.findViewById(R.id.iv_audio_invite_avatar);
        nameText = (TextView) rootLayout.findViewById(R.id.tv_audio_invite_name);
        refuseButton = (Button) rootLayout.findViewById(R.id.btn_refuse);
        acceptButton = (Button) rootLayout.findViewById(R.id.btn_accept);
        audioButtonLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_audio_btn);
        actionText = rootLayout.findViewById(R.id.tv_audio_action);
        statusText = rootLayout.findViewById(R.id.invite_status);

        if (TextUtils.isEmpty(inviteStatus)){
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(inviteStatus);
        }

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                doRefuse();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                doAccept();
            }
        });

        WVRCallCommand command = getCurrentCommand();
        if (command == null) {
            return;
        }

        layoutButtons();
        WVRUserInfo userInfo = command.getSenderInfo();
        nameText.setText(userInfo.getUserName());

        // load image
        int imgSize = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);
        // The avatar is requested at the pixel size of the avatar dimension for both width and
        // height. The same url feeds both the avatar and the root background.
        String url = AppContextHolder.getSizedImageUrl(userInfo.getAvatar(), imgSize, imgSize);
        loadAvatar(avatarView, rootLayout, url);
    }

    /**
     * Fetches url through the loader that CallManager provides, putting an avatar-shaped image on
     * imageView and a background version on viewGroup. It returns without loading if no loader is
     * registered or either view is null, and a null url is sent as an empty string. The views are
     * held only weakly by the listener, so it does not keep them alive. Each callback checks that
     * the fragment still has an activity before touching resources.
     */
    public final void loadAvatar(final ImageView imageView,
            final ViewGroup viewGroup,
            String url) {

        if (url == null) {
            url = "";
        }
        ImageLoaderProvider imageLoader = CallManager.getInstance().getImageLoaderProvider();
        if (imageLoader == null || imageView == null || viewGroup == null) {
            return;
        }

        final WeakReference<ImageView> ref1 = new WeakReference<>(imageView);
        final WeakReference<ViewGroup> ref2 = new WeakReference<>(viewGroup);
        imageLoader.loadImage(url, new ImageLoaderProvider.ImageListener() {
            @Override
            public void onError() {
                // 加载失败
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                // On failure the bundled default avatar stands in, shaped the same way as a loaded
                // image. The avatar and background are set independently, each only if its view is
                // still alive.
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(),
                        R.drawable.wvr_ic_default_avatar);
                if (ref1.get() != null) {
                    ref1.get().setImageBitmap(BitmapUtils2.toAvatarBitmap(bitmap));
                }
                if (ref2.get() != null) {
                    bitmap = BitmapUtils2.toBackgroundBitmap(bitmap);
                    ref2.get().setBackground(new BitmapDrawable(
                            context.getResources(),
                            bitmap));
                }
            }

            @Override
            public void onResponse(Bitmap bitmap) {
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                // A null bitmap changes nothing. The background is set only inside this branch, so
                // it is skipped whenever the avatar view has been collected, even if the layout is
                // still alive.
                if (bitmap != null && ref1.get() != null) {
                    ref1.get().setImageBitmap(BitmapUtils2.toAvatarBitmap(bitmap));
                    // bitmap is reassigned here, so the avatar has to be set first, from the
                    // unprocessed image.
                    bitmap = BitmapUtils2.toBackgroundBitmap(bitmap);
                    if (ref2.get() != null) {
                        ref2.get().setBackground(new BitmapDrawable(
                                context.getResources(),
                                bitmap));
                    }
                }
            }
        });
    }

    /**
     * Sets the invite texts and places refuse and accept so each sits centred in its half of the
     * screen width. Needs a context, and relies on bindViews having found every view it touches.
     */
    public final void layoutButtons() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // After this, the status line is pushed down to 70% of the screen height, for example 1400
        // px on a 2000 px screen, leaving the space above it for the text.
        audioButtonLayout.setVisibility(View.VISIBLE);

        // 留一个比例给文字
        ((RelativeLayout.LayoutParams) statusText.getLayoutParams()).topMargin =
                (int) (0.7f * AppContextHolder.screenHeight);

        refuseButton.setText(R.string.invited_refuse);
        actionText.setText(R.string.audio_vr_chat_invited);
        acceptButton.setVisibility(View.VISIBLE);

        // 计算位置，使两个按钮间距相同
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();

        int w_mes = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h_mes = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED specs give the refuse button's natural width before any layout pass, and the
        // same margin is then applied to the accept button.
        refuseButton.measure(w_mes, h_mes);
        int callButtonWidth = refuseButton.getMeasuredWidth();
        // Example: width 1080 and button width 200 give (540 - 200) / 2 = 170. The refuse button
        // then spans 170 to 370, centred at 270, a quarter of the width, and accept mirrors it
        // from the right. A button wider than half the screen makes the margin negative.
        int margin = (width/2 - callButtonWidth) / 2;
        layoutParams.leftMargin = margin;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        refuseButton.setLayoutParams(layoutParams);
        // A fresh params object is needed because the first one now belongs to the refuse button;
        // reusing it would also carry over its left rule and left margin.
        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = margin;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        acceptButton.setLayoutParams(layoutParams);
    }

    /**
     * Views are bound here rather than in onCreateView because bindViews reads getView, which only
     * returns the view after onCreateView has returned it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.wvr_fragment_audio_invite, container, false);
    }

    /**
     * Makes the main background transparent so whatever lies behind the view shows through. Needs
     * bindViews to have set backgroundView.
     */
    @Override
    public void onCubCoverViewShow() {
        super.onCubCoverViewShow();
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Refreshes name and avatar only when the info belongs to the current command's sender,
     * matched on both user id and source. The values are read from the command's sender info, not
     * from the argument.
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
            nameText.setText(currentUserInfo.getUserName());
            int imgSize = getResources().getDimensionPixelOffset(R.dimen.audio_avatar_size);
            loadAvatar(avatarView, rootLayout,
                    com.dortefen.wvrchat.util.AppContextHolder.getSizedImageUrl(currentUserInfo.getAvatar(), imgSize, imgSize));
        }
    }

}
