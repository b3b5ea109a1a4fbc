package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;

import java.util.List;

/**
 * The input bar's "more" panel: the latest photos to send at once, and a row of actions (album,
 * capture, location ...) that report their position.
 */
public class SendMoreLayout extends LinearLayout {
    public SendImageLayout sendImageLayout;
    public LinearLayout itemLayout;
    public SendMoreListener listener;

    public SendMoreLayout(Context context) {
        this(context, null);
    }

    public SendMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.gmacs_layout_send_more, this, true);
        sendImageLayout = findViewById(R.id.send_more_images);
        itemLayout = findViewById(R.id.send_more_items);
        sendImageLayout.setListener(new SendImageLayout.SendMoreListener() {
            @Override
            public void onSend(boolean isOriginal, List<String> imagePath) {
                if (listener != null) {
                    listener.onSendImages(isOriginal, imagePath);
                }
            }

            @Override
            public void onOpenAlbum() {
                if (listener != null) {
                    listener.onAlbumClick();
                }
            }

            @Override
            public void onOpenCamera() {
                if (listener != null) {
                    listener.onCaptureClick();
                }
            }
        });
    }

    public void setSendMoreListener(SendMoreListener listener) {
        this.listener = listener;
    }

    /**
     * One action per icon and name, in the given order.
     */
    public void setItems(List<Integer> icons, List<String> names) {
        itemLayout.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            TextView item = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.gmacs_item_send_more, itemLayout, false);
            item.setText(names.get(i));
            item.setCompoundDrawablesWithIntrinsicBounds(0, icons.get(i), 0, 0);
            final int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSendMoreItemClick(position);
                }
            });
            itemLayout.addView(item);
        }
    }

    public interface SendMoreListener {
        void onSendMoreItemClick(int position);

        void onSendImages(boolean raw, List<String> paths);

        void onAlbumClick();

        void onCaptureClick();
    }
}
