/*
 * Shows an image message in the chat list with send progress, a failure icon, a long-press quote
 * action and a tap-to-preview. createView inflates a left or right layout and wires the tap.
 * setMessage sizes the image view to a fitted box and loads a local or network image.
 * updateSendStatus and refreshSendStatus switch the progress text and send icon by send status.
 * openPreview hands the on-screen position and size to openMediaPreview and blocks repeat taps for
 * 500 ms.
 */
package chat.message.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.ImQuoteContent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import java.util.ArrayList;

public class PictureMsgView extends IMMessageView {

    /**
     * Read once at class load from DeviceUtil.appContext, so that context must be set before this
     * class is first touched.
     */
    public static final int picMsgWidth = DeviceUtil.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_pic_msg_width);
    public static final int picMsgHeight = DeviceUtil.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_pic_msg_height);
    public static final int picMsgMinSize = DeviceUtil.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_pic_min_size);

    public NetworkImageView picView;
    public TextView progressText;
    
    /**
     * True from a preview launch until 500 ms later; during that time openPreview ignores further
     * taps.
     */
    public boolean clickBlocked;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        IMImageMsg imageMsg = (IMImageMsg) message;

        // fitSize[0] becomes the width and fitSize[1] the height of the image view. Both also go
        // to appendSizeParams, so the network request matches the box.
        int[] fitSize = MediaUtils.computeFitSize(imageMsg.getWidth(), imageMsg.getHeight(), picMsgWidth, picMsgHeight, picMsgMinSize, picMsgMinSize);
        int imageWidth = fitSize[0];
        int imageHeight = fitSize[1];

        // The cast requires picView's parent in both layouts to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        picView.setLayoutParams(layoutParams);
        picView.setViewHeight(imageHeight).setViewWidth(imageWidth);

        if (imageMsg.message.isSentBySelf) {
            picView.setDefaultImageResId(R.drawable.gmacs_img_msg_default_rectangle).setErrorImageResId(R.drawable.gmacs_img_msg_default_rectangle);
            // Own messages prefer the local file path and fall back to the sized network path only
            // when that path is empty.
            String localPath = imageMsg.getLocalPath();
            if (!TextUtils.isEmpty(localPath)) {
                picView.setImageUrl(localPath);
            } else {
                String networkPath = imageMsg.getNetworkPath();
                // appendSizeParams takes height before width.
                String param = MediaUtils.appendSizeParams(networkPath, imageHeight, imageWidth);
                picView.setImageUrl(param);
            }
        } else {
            // 直接读网络
            picView.setDefaultImageResId(R.drawable.gmacs_img_msg_default_rectangle).setErrorImageResId(R.drawable.gmacs_img_msg_default_rectangle);
            String networkPath = imageMsg.getNetworkPath();
            String param = MediaUtils.appendSizeParams(networkPath, imageHeight, imageWidth);
            picView.setImageUrl(param);
        }
    }

    @Override
    public void updateSendStatus(ImageView sendView, ProgressBar sendingProgressBar) {
        if (null == sendView || null == progressText) {
            return;
        }

        IMImageMsg imageMsg = (IMImageMsg) message;
        int sendStatus = imageMsg.message.getSendStatus();
        // 1: sending, 2: send failed
        switch (sendStatus) {
            case 1:
                // Own images whose local path contains the package name followed by /files/face/
                // never show the percent. Others show progress as a whole percent, e.g. 0.456
                // becomes "45%" because the cast truncates.
                String emoji = rootView.getContext().getPackageName() + "/files/face/";
                if (imageMsg.message.isSentBySelf && null != imageMsg.getLocalPath() && imageMsg.getLocalPath().contains(emoji)) {
                    progressText.setVisibility(View.GONE);
                } else {
                    progressText.setText((int) (imageMsg.getSendProgress() * 100) + "%");
                    progressText.setVisibility(View.VISIBLE);
                }
                sendView.setVisibility(View.GONE);
                break;
            case 2:
                progressText.setVisibility(View.GONE);
                sendView.setVisibility(View.VISIBLE);
                sendView.setImageResource(R.drawable.gmacs_ic_failed);
                // The failure icon routes its clicks back into this view and carries the raw
                // message as its tag.
                sendView.setOnClickListener(this);
                sendView.setTag(imageMsg.message);
                break;
            default:
                progressText.setVisibility(View.GONE);
                sendView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refreshSendStatus(IMMessage message, ImageView sendView, ProgressBar sendingProgressBar) {
        // Rebinds to the new message object first, so updateSendStatus reads the current status;
        // the image itself is not reloaded.
        if (this.message != message) {
            this.message = message;
        }

        updateSendStatus(sendView, sendingProgressBar);
    }

    private void onImageClick(View view) {
        if (listener != null) {
            // With a listener the preview is posted through its postOnUi; otherwise it opens at
            // once.
            listener.postOnUi(() -> openPreview(view));
        } else {
            openPreview(view);
        }
    }

    public final void openPreview(View view) {
        if (clickBlocked) {
            return;
        }

        // The tapped view's on-screen position and size go in the intent handed to
        // openMediaPreview.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Intent intent = new Intent();
        intent.putExtra("x", location[0]);
        intent.putExtra("y", location[1]);
        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        // Set before the preview starts and cleared by a post 500 ms later, so a double tap opens
        // only one preview.
        clickBlocked = true;

        super.openMediaPreview(intent, message);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickBlocked = false;
            }
        }, 500);
    }

    @Override
    public boolean onPopItemSelected(String label) {
        // Labels handled by the base class come first. Otherwise only the quote label added by
        // getPopItems acts, building an image quote for listener.onQuoteClick. The method returns
        // true for every label.
        if (!super.onPopItemSelected(label)) {
            switch (label) {
                case "\u5f15\u7528":
                    ImQuoteContent quote = new ImQuoteContent();
                    quote.quotedContent = message;
                    quote.quotedShowType = "image";
                    listener.onQuoteClick(quote);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> items = new ArrayList<>();
        items.addAll(LongClickMenus.buildMenuItems(message));
        // The quote item is offered only for messages that were sent successfully.
        if (message != null && message.message != null && message.message.isMsgSendSuccess()) {
            items.add(new LabelCount("\u5f15\u7528", R.drawable.wchat_icon_msg_long_click_quote));
        }

        return items;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int position){
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_picture, container, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_picture, container, false);
        }
        picView = (NetworkImageView) rootView.findViewById(R.id.pic);
        progressText = (TextView) rootView.findViewById(R.id.tv_load_progress);
        // Taps anywhere on the card go through onImageClick.
        rootView.setOnClickListener(this::onImageClick);
        return rootView;
    }
}
