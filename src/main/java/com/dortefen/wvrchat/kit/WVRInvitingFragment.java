/*
 * Shows an incoming call invitation screen from an inflated layout. onCreateView inflates the
 * layout, and onActivityCreated then finds the views in it, sets up the refuse and accept buttons,
 * and fills the screen from the current call command. With a command present, the two buttons are
 * placed symmetrically, the sender's name is shown, and an avatar URL sized to the avatar
 * dimension is passed to the session manager's image loader. The loader's callback receives only
 * weak references to the avatar and root views.
 */
package com.dortefen.wvrchat.kit;

import android.content.Context;
import android.content.res.Resources;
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

import wvr.chat.core.kit.AcceptClickListener;
import wvr.chat.core.kit.AvatarLoadCallback;
import wvr.chat.core.kit.RefuseClickListener;
import wvr.chat.core.session.VrSessionManager;
import wvr.chat.core.util.VrLog;

import com.dortefen.wvrchat.R;
import com.dortefen.wvrchat.api.ImageLoaderProvider;
import com.dortefen.wvrchat.command.WVRCallCommand;
import com.dortefen.wvrchat.command.WVRUserInfo;

import java.lang.ref.WeakReference;

public class WVRInvitingFragment extends BaseVRInvitingFragment {

    public RelativeLayout rootLayout;
    public ImageView avatarView;
    public TextView nameText;
    public Button refuseButton;
    public Button acceptButton;
    public RelativeLayout buttonLayout;
    public TextView actionText;
    public TextView statusText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView returns the view inflated in onCreateView, and the cast requires that layout's
        // root to be a RelativeLayout; on an early return every view field stays null.
        rootLayout = (RelativeLayout) getView();
        if (rootLayout == null) {
            return;
        }

        avatarView = rootLayout.findViewById(R.id.iv_audio_invite_avatar);
        nameText = rootLayout.findViewById(R.id.tv_audio_invite_name);
        refuseButton = rootLayout.findViewById(R.id.btn_refuse);
        acceptButton = rootLayout.findViewById(R.id.btn_accept);
        buttonLayout = rootLayout.findViewById(R.id.rl_audio_btn);
        actionText = rootLayout.findViewById(R.id.tv_audio_action);
        statusText = rootLayout.findViewById(R.id.invite_status);
        String str = null;
        if (TextUtils.isEmpty(str)) {
            statusText.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(str);
        }

        // Both listeners receive the fragment itself, so accept and refuse handling live outside
        // this class.
        refuseButton.setOnClickListener(new RefuseClickListener(this));
        acceptButton.setOnClickListener(new AcceptClickListener(this));

        // Without a current command the screen keeps the layout's defaults and no name or avatar
        // is loaded.
        WVRCallCommand WVRCallCommand = getCurrentCommand();
        if (WVRCallCommand != null) {
            Context context = getContext();
            if (context != null) {
                RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                buttonLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
                // The params object is changed in place, so the margin applies on the next layout
                // pass; for example, a screenHeight of 2000 gives a top margin of 1400.
                statusLayoutParams.topMargin = (int) (VrLog.screenHeight * 0.7f);

                refuseButton.setText(R.string.invited_refuse);
                actionText.setText(R.string.audio_vr_chat_invited);
                acceptButton.setVisibility(View.VISIBLE);

                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                int winWidth = wm.getDefaultDisplay().getWidth();
                // A zero-size UNSPECIFIED spec for both dimensions lets the button measure at its
                // natural size, so getMeasuredWidth is valid before layout.
                int specMode = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int specSize = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                refuseButton.measure(specMode, specSize);
                // This centres each button within its half of the window: a window 1080 wide and a
                // button 240 wide give (540 - 240) / 2 = 150, so the button spans 150 to 390
                // around x = 270. The same margin is reused for the accept button's measure.
                int margin = (winWidth / 2 - refuseButton.getMeasuredWidth()) / 2;
                btnLayoutParams.leftMargin = margin;
                btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                refuseButton.setLayoutParams(btnLayoutParams);

                // A fresh params object is needed because the previous one now belongs to the
                // refuse button; reusing it would share its left rule and margin with the accept
                // button.
                btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                btnLayoutParams.rightMargin = margin;
                btnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                acceptButton.setLayoutParams(btnLayoutParams);
            }

            WVRUserInfo senderInfo = WVRCallCommand.getSenderInfo();
            nameText.setText(senderInfo.getUserName());

            Resources res = this.getResources();
            // The size is in whole pixels and is appended as both the h and w query values.
            int targetSize = res.getDimensionPixelOffset(R.dimen.audio_avatar_size);

            ImageView avatar = avatarView;
            RelativeLayout root = rootLayout;
            String avatarUrl = senderInfo.getAvatar();

            final int QUESTION = '?';
            final int SLASH = '/';

            // An empty or null URL becomes an empty string and is still passed to the loader
            // below.
            if (TextUtils.isEmpty(avatarUrl)) {
                    avatarUrl = "";

            } else if (avatarUrl.lastIndexOf(SLASH) < avatarUrl.lastIndexOf(QUESTION)) {
                avatarUrl += ("&h="
                        + targetSize + "&w=" + targetSize);
            } else {
                avatarUrl += "?h=" + targetSize + "&w=" + targetSize;
            }

            ImageLoaderProvider loader = VrSessionManager.SingletonHolder.instance.imageLoaderProvider;
            if (loader != null
                    && avatar != null && root != null) {
                // Weak references keep a slow image load from holding the views after the
                // fragment's view is gone.
                WeakReference<ImageView> avatarRef = new WeakReference<>(avatar);
                WeakReference<RelativeLayout> rootRef = new WeakReference<>(root);
                loader.loadImage(avatarUrl, new AvatarLoadCallback(this, avatarRef, rootRef));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        return inflater.inflate(R.layout.wvr_fragment_audio_invite, container, false);
    }

}
