/*
 * Shows a video message as a sized thumbnail with its duration, send progress and pause, resume or
 * failure controls, and opens a preview on tap. createView inflates a left or right layout and
 * routes taps to onPreviewClick. setMessage sizes and loads the thumbnail and writes the duration.
 * updateSendStatus sets the progress view directly, while refreshSendStatus animates it. The
 * long-press menu adds a muted-preview entry, and openPreview passes muted and clientIndex to
 * openMediaPreview behind a 500 ms repeat-tap guard.
 */
package chat.message.view;

import android.content.Intent;
import android.os.SystemClock;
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
import com.android.gmacs.widget.ProgressView;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.chat2.SystemFriendFetcher;
import app.media.DeviceUtil;
import app.media.MediaUtils;

import java.util.ArrayList;

public class VideoMsgView extends IMMessageView {

    /**
     * Label of the long-press entry that opens the preview muted; getPopItems adds it and
     * onPopItemSelected matches it.
     */
    public static final String MUTE_LABEL = "静音播放";

    /**
     * Read once at class load from DeviceUtil.appContext, which must already be set.
     */
    public static final int videoMsgWidth = DeviceUtil.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_video_msg_width);
    public static final int videoMsgHeight = DeviceUtil.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_video_msg_height);
    public static final int videoMsgMinSize = DeviceUtil.appContext.getResources().getDimensionPixelOffset(R.dimen.im_chat_msg_video_min_size);

    public NetworkImageView picView;
    public TextView durationView;
    public ProgressView progressView;

    /**
     * Kept in step with message by setMessage and refreshSendStatus; openPreview and onClick use
     * it.
     */
    public IMVideoMsg videoMsg;
    /**
     * Uptime of the last preview actually opened, used for the 500 ms repeat-tap guard.
     */
    public long lastClickTime;
    /**
     * Set by the mute menu entry and reset by a plain tap, then sent to the preview as isMute.
     */
    public boolean muted;
    /**
     * Stays 0 until setClientIndex is called; passed to the preview as clientIndex.
     */
    public int clientIndex;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        videoMsg = (IMVideoMsg) message;

        // Same fitting as image messages, using the thumbnail's own size against the video width,
        // height and minimum size.
        int[] fitSize = MediaUtils.computeFitSize(videoMsg.getThumbnailWidth(), videoMsg.getThumbnailHeight(), videoMsgWidth, videoMsgHeight,
                videoMsgMinSize, videoMsgMinSize);
        int imageWidth = fitSize[0];
        int imageHeight = fitSize[1];

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageHeight;
        picView.setLayoutParams(layoutParams);
        picView.setViewHeight(imageHeight).setViewWidth(imageWidth);

        // Own videos prefer the local thumbnail and fall back to the sized remote thumbnail only
        // when the local URL is empty.
        if (videoMsg.message.isSentBySelf) {
            picView.setDefaultImageResId(R.drawable.gmacs_img_msg_default_rectangle).setErrorImageResId(R.drawable.gmacs_img_msg_default_rectangle);
            String thumbnailLocalUrl = videoMsg.getThumbnailLocalUrl();
            if (!TextUtils.isEmpty(thumbnailLocalUrl)) {
                picView.setImageUrl(thumbnailLocalUrl);
            } else {
                String thumbnailUrl = videoMsg.getThumbnailUrl();
                String param = MediaUtils.appendSizeParams(thumbnailUrl, imageHeight, imageWidth);
                picView.setImageUrl(param);
            }
        } else {
            picView.setDefaultImageResId(R.drawable.gmacs_img_msg_default_rectangle).setErrorImageResId(R.drawable.gmacs_img_msg_default_rectangle);
            String thumbnailUrl = videoMsg.getThumbnailUrl();
            String param = MediaUtils.appendSizeParams(thumbnailUrl, imageHeight, imageWidth);
            picView.setImageUrl(param);
        }

        durationView.setText(formatDuration());
    }

    @Override
    public void updateSendStatus(ImageView sendView, ProgressBar sendingProgressBar) {
        if (null == sendView || null == progressView) {
            return;
        }
        int sendStatus = message.message.getSendStatus();
        // 1: sending, 2: send failed
        switch (sendStatus) {
            // While sending, the icon shows pause and a tap on it stops the upload through
            // onClick; the progress is set without animation.
            case 1:
                sendView.setVisibility(View.VISIBLE);
                sendView.setImageResource(R.drawable.gmacs_ic_pause);
                sendView.setOnClickListener(this);
                progressView.setState(1);
                progressView.setPercent(((IMVideoMsg) message).getSendProgress());
                break;

            case 2:
                sendView.setVisibility(View.VISIBLE);
                sendView.setImageResource(R.drawable.gmacs_ic_failed);
                sendView.setOnClickListener(this);
                progressView.setState(0);
                break;

            default:
                progressView.setState(0);
                sendView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void refreshSendStatus(IMMessage message, ImageView sendView, ProgressBar sendingProgressBar) {
        if (sendView == null) {
            return;
        }
        // Rebinds both message and videoMsg, so later clicks and previews use the new object.
        if (this.message != message) {
            this.message = message;
            videoMsg = (IMVideoMsg) message;
        }

        int sendStatus = message.message.getSendStatus();

        // 1: sending, 2: send failed, 3: sent
        switch (sendStatus) {
            case 1:
                sendView.setVisibility(View.VISIBLE);
                sendView.setImageResource(R.drawable.gmacs_ic_pause);
                sendView.setOnClickListener(this);
                progressView.setState(1);
                progressView.animatePercent(((IMVideoMsg) message).getSendProgress(), null);
                break;

            case 2:
                sendView.setVisibility(View.VISIBLE);
                sendView.setImageResource(R.drawable.gmacs_ic_failed);
                sendView.setOnClickListener(this);
                progressView.setState(0);
                break;

            // For a finished send the bar first animates up to the final progress. Only when that
            // animation ends is the bar reset and the icon hidden, so completion stays visible.
            case 3:
                IMVideoMsg videoMessage = (IMVideoMsg) message;
                progressView.animatePercent(videoMessage.getSendProgress(), new ProgressView.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        progressView.setState(0);
                        sendView.setVisibility(View.GONE);
                    }
                });
                break;

            default:
                progressView.setState(0);
                sendView.setVisibility(View.GONE);
                break;
        }
    }

    public final String formatDuration() {
        IMVideoMsg videoMessage = (IMVideoMsg) message;
        // Duration is treated as seconds: 125 gives "2:05", and 3725 gives "62:05" because minutes
        // are not split into hours.
        int s = videoMessage.getDuration() % 60;
        int m = videoMessage.getDuration() / 60;
        return m + ":" + (s < 10 ? "0" + s : s);
    }

    private void onPreviewClick(View view) {
        // A plain tap always plays with sound, clearing a mute set earlier by the menu.
        muted = false;
        if (listener != null) {
            listener.postOnUi(this::openPreviewPosted);
        } else {
            openPreview();
        }
    }

    private void openPreviewPosted() {
        openPreview();
    }

    public final void openPreview() {
        long currentTime = SystemClock.uptimeMillis();
        // lastClickTime moves only when a preview opens. Example: after an open at 1000 ms, a tap
        // at 1300 ms is dropped and one at 1600 ms opens again.
        if (currentTime - lastClickTime > 500) {
            int[] location = new int[2];
            rootView.getLocationOnScreen(location);
            Intent intent = new Intent();
            intent.putExtra("x", location[0]);
            intent.putExtra("y", location[1]);
            intent.putExtra("width", rootView.getWidth());
            intent.putExtra("height", rootView.getHeight());
            intent.putExtra("isMute", muted);
            intent.putExtra("clientIndex", clientIndex);
            super.openMediaPreview(intent, videoMsg);
            lastClickTime = currentTime;
        }
    }

    public void setClientIndex(int clientIndex) {
        this.clientIndex = clientIndex;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // A failed send is resumed with a new SystemFriendFetcher as upload listener, and a send
        // in progress is stopped. updateSendStatus then redraws the clicked icon from the
        // message's current status.
        if (v.getId() == R.id.send_failed) {
            if (message.message.isMsgSendFailed()) {
                videoMsg.setUploadListener(new SystemFriendFetcher(chatSession.getClient()));
                chatSession.getClient().getMessageManager().resumeSendingMessage(message.message, null);
            } else if (message.message.isMsgSending()) {
                chatSession.getClient().getMessageManager().stopSendingMessage(message.message);
            }
            updateSendStatus((ImageView) v, null);
        }
    }

    @Override
    public boolean onPopItemSelected(String label) {
        if (!super.onPopItemSelected(label)) {
            // Only MUTE_LABEL is handled here, by opening the preview muted; every label returns
            // true.
            if (TextUtils.equals(label, MUTE_LABEL)) {
                muted = true;
                openPreview();
            }
        }

        return true;
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> items = new ArrayList<>();
        // The mute entry is listed before the shared menu items.
        items.add(new LabelCount(MUTE_LABEL, R.drawable.wchat_icon_msg_long_click_mute));
        items.addAll(LongClickMenus.buildMenuItems(message));
        return items;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int position) {
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_video, container, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_video, container, false);
        }
        // The whole card opens the preview; send-icon clicks go to onClick instead.
        rootView.setOnClickListener(this::onPreviewClick);
        picView = (NetworkImageView) rootView.findViewById(R.id.pic);
        progressView = (ProgressView) rootView.findViewById(R.id.progress_view);
        durationView = (TextView) rootView.findViewById(R.id.video_duration);
        return rootView;
    }
}
