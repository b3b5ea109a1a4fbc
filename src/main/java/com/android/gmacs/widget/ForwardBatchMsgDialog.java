/*
 * A dialog for confirming a batch forward to one target: it shows the target's name, portrait and
 * participants and takes an optional note capped at maxLength characters. The constructor stores
 * the name, and onCreate inflates the layout, binds the views and wires up the note limit and both
 * buttons. Each button informs the listener if one is set, passing the note text on confirm, and
 * then dismisses the dialog.
 */
package com.android.gmacs.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.gmacs.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ToastUtil;

public class ForwardBatchMsgDialog extends Dialog {
    public Context context;
    public String targetName;
    public int maxLength = 500;
    public ForwardDialogListener listener;
    public NetworkImageView portraitView;
    public TextView participantsView;

    public ForwardBatchMsgDialog(@NonNull Context context, String targetName) {
        super(context);
        this.context = context;
        this.targetName = targetName;
    }

    /**
     * portraitView and participantsView are assigned in onCreate, so these accessors only work
     * after the dialog has been created, for example after show().
     */
    public NetworkImageView getPortraitView() {
        return portraitView;
    }

    public void setParticipants(String participants) {
        participantsView.setText(participants);
    }

    public void setListener(ForwardDialogListener listener) {
        this.listener = listener;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.wchat_custom_dialog_layout_for_batch_forward_msg, null);
        ((TextView) view.findViewById(R.id.target_name)).setText(targetName);
        portraitView = (NetworkImageView) view.findViewById(R.id.target_portrait);
        participantsView = (TextView) view.findViewById(R.id.forward_msg_participants);
        final EditText et = (EditText)view.findViewById(R.id.leave_msg_for_receiver);
        // The watcher undoes any edit that would push the note past maxLength. beforeTextChanged
        // saves the text about to be replaced and shows a toast, onTextChanged records where the
        // insertion landed, and afterTextChanged puts the saved text back over it. With maxLength
        // 500 and 498 characters, pasting 5 at the end gives 503: removed is empty, start is 498,
        // count is 5, and the replace trims the note back to 498.
        et.addTextChangedListener(new TextWatcher() {
            public CharSequence removed;
            public int start;
            public int count;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() + (after - count) > maxLength) {
                    removed = s.subSequence(start, start + count);
                    ToastUtil.showToastText("\u7559\u8a00\u4e0d\u80fd\u8d85\u8fc7" + maxLength + "\u5b57\uff01");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > before) {
                    if (s.length() > maxLength) {
                        this.start = start;
                        this.count = count;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > maxLength) {
                    try {
                        // start and count come from an earlier callback, so a replace whose range
                        // no longer fits is caught and logged instead of crashing the dialog.
                        s.replace(start, start + count, removed);
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        view.findViewById(R.id.tv_neg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onCancel();
                }
                ForwardBatchMsgDialog.this.dismiss();
            }
        });
        view.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                if (listener != null) {
                    listener.onConfirm(et.getText().toString());
                }
                ForwardBatchMsgDialog.this.dismiss();
            }
        });
        // Window features must be requested before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //这行一定要写在前面
        setContentView(view);
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        // Width is the display width minus the side margin on each side; for example, 1080 px
        // minus 2 × 40 px gives 1000 px. Height wraps the content.
        params.width = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - (int) context.getResources().getDimension(R.dimen.distance_to_window_of_forward_dialog) * 2;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    public interface ForwardDialogListener {
        void onCancel();

        void onConfirm(String leaveMsg);
    }
}
