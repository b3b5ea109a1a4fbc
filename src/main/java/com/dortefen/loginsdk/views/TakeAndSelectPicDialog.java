/*
 * Wraps an AnimatedDialog that slides in from the bottom and offers camera, album and cancel,
 * reporting the choice to an ItemSelectListener. The dialog is built on the first showDialog and
 * reused after that, so its views and listeners are bound only once. Taps on the background and
 * back presses close it with the slide-out animation, while taps on the content area are only
 * reported to WmdaAgent.
 */
package com.dortefen.loginsdk.views;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.views.base.AnimatedDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

public class TakeAndSelectPicDialog implements AnimatedDialog.DialogListener,
		View.OnClickListener {

    /**
     * Null until the first showDialog; dismissDialog and handleBack use it without a check, so the
     * dialog has to be shown once before either is called.
     */
    public AnimatedDialog dialog;
    public Context context;
    public ItemSelectListener listener;

    public enum ItemType {
        Camera, Album, Cancel;
    }

    public interface ItemSelectListener {
        void onItemSelected(ItemType type);
    }

    public TakeAndSelectPicDialog(Context context, ItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Nothing is done when the dialog is dismissed.
     */
    @Override
    public void onDismiss() {

    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isDialogShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }

        return false;
    }

    /**
     * Always returns true after starting the animated dismiss.
     */
    public final boolean handleBack() {
        dialog.dismissWithAnimation();
        return true;
    }

    public void showDialog() {
        if (dialog == null) {
            dialog = new AnimatedDialog(context,
                    R.style.LoginSDK_Theme_Dialog_Generic);
            Animation showAni = AnimationUtils.loadAnimation(context,
                    R.anim.loginsdk_slide_in_bottom);
            Animation hideAni = AnimationUtils.loadAnimation(context,
                    R.anim.loginsdk_slide_out_bottom);
            dialog.setAnimations(showAni, hideAni);
            dialog.setDialogListener(this);
            dialog.setContentView(R.layout.loginsdk_publish_select_main_view);
            dialog.findViewById(R.id.TransitionDialogBackground).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                    dialog.dismissWithAnimation();
                }
            });
            dialog.findViewById(R.id.publish_take_pictrue).setOnClickListener(this);
            dialog.findViewById(R.id.publish_select_pictrue).setOnClickListener(this);
            dialog.findViewById(R.id.publish_cancel).setOnClickListener(this);
            // Giving the content area its own click listener makes it clickable, so taps inside it
            // are handled there and do not reach the background handler that closes the dialog.
            dialog.findViewById(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WmdaAgent.onViewClick(view);
                }
            });
        }
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Camera reports the choice and leaves the dialog open, while album and cancel report it
        // and then close the dialog with the slide-out animation.
        if (v.getId() == R.id.publish_take_pictrue) {
            listener.onItemSelected(ItemType.Camera);
        } else if (v.getId() == R.id.publish_select_pictrue) {
            listener.onItemSelected(ItemType.Album);
            dialog.dismissWithAnimation();
        } else if (v.getId() == R.id.publish_cancel) {
            listener.onItemSelected(ItemType.Cancel);
            dialog.dismissWithAnimation();
        }
    }

    @Override
    public boolean onBackPressed() {
        return handleBack();
    }
}
