/*
 * Builds and shows modal dialogs from one shared layout, with either a cancel/OK pair or a single
 * neutral button. Each method inflates the layout and sets the title, message and button text only
 * for non-zero string ids, so a zero id keeps whatever text the layout already has. Every button
 * handler logs the click through WmdaAgent, dismisses the dialog, then calls the caller's listener
 * if one was given. Both methods read the activity's system UI visibility flags before showing and
 * write them back when the dialog is dismissed.
 */
package app.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.dortefen.android.wrtckit.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class DialogUtils {

    /**
     * Any string id may be 0 to keep the layout's text, and either listener may be null; the
     * button still closes the dialog either way.
     */
    public static void showTwoButtonDialog(final Activity currentActivity, @StringRes int titleId, @StringRes int messageId, @StringRes int cancelId, @StringRes int okId,
                                           final View.OnClickListener onCancelClickListener, final View.OnClickListener onOKClickListener) {
        final Dialog dialog = new Dialog(currentActivity, R.style.wrtc_dialog);
        View view = LayoutInflater.from(currentActivity).inflate(R.layout.wrtc_dialog_layout, null);
        View twoBtnsLayout = view.findViewById(R.id.ll_two_btns);
        // The layout holds both the two-button row and a neutral button; this method shows the row
        // and showOneButtonDialog shows the neutral button instead.
        twoBtnsLayout.setVisibility(View.VISIBLE);
        TextView negBtn = (TextView) view.findViewById(R.id.tv_neg_btn);
        TextView posBtn = (TextView) view.findViewById(R.id.tv_pos_btn);
        if (messageId != 0) {
            TextView messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
            messageView.setText(messageId);
        }

        if (titleId != 0) {
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            titleView.setText(titleId);
        }

        if (cancelId != 0) {
            negBtn.setText(cancelId);
        }
        if (okId != 0) {
            posBtn.setText(okId);
        }
        negBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Dismiss runs before the caller's listener, so the listener sees the dialog
                // already closing and can open another dialog from its click.
                dialog.dismiss();
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
            }
        });
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                if (onOKClickListener != null) {
                    onOKClickListener.onClick(v);
                }
            }
        });
        // Captured now, before show; the dismiss listener restores exactly these flags on the
        // activity's decor view, whichever button closed the dialog.
        final int systemUiVisibility = currentActivity.getWindow().getDecorView().getSystemUiVisibility();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentActivity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        });

        dialog.setContentView(view);
        // With cancelable false, back presses and outside touches do nothing, so a button click is
        // the only path that dismisses the dialog and reaches a listener.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same flow as showTwoButtonDialog, but with a single neutral button whose listener may be
     * null.
     */
    public static void showOneButtonDialog(final Activity currentActivity, @StringRes int titleId, @StringRes int messageId, @StringRes int btnId,
                                           final View.OnClickListener listener) {
        final Dialog dialog = new Dialog(currentActivity, R.style.wrtc_dialog);
        View view = LayoutInflater.from(currentActivity).inflate(R.layout.wrtc_dialog_layout, null);
        TextView messageView = (TextView) view.findViewById(R.id.tv_dialog_message);
        TextView button = (TextView) view.findViewById(R.id.tv_neu_btn);
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        if (titleId != 0) {
            titleView.setText(titleId);
        }
        if (messageId != 0) {
            messageView.setText(messageId);
        }
        if (btnId != 0) {
            button.setText(btnId);
        }
        // The neutral button is made visible here, and the two-button row is left as the layout
        // declares it.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        final int systemUiVisibility = currentActivity.getWindow().getDecorView().getSystemUiVisibility();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                currentActivity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.show();
    }

}
