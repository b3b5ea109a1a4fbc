/*
 * Shows a file message as a card with a type icon, a name and a size, tracks the upload of files
 * this user sends, and opens a preview on tap. setMessage fills in the static fields.
 * updateSendStatus and refreshSendStatus both map the message's send status onto the status icon,
 * the ProgressView and its background frame; refreshSendStatus also animates progress and rewrites
 * the size line as transferred/total. The holder is the click listener for both the root view and
 * the status icon, and onClick tells them apart: the icon pauses or resumes the upload, while the
 * root opens WChatFilePreviewActivity. createView must run first, because the other methods use
 * the views it finds.
 */
package chat.message.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.WChatFilePreviewActivity;
import com.android.gmacs.widget.ProgressView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMFileMsg;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;
import app.chat2.SystemFriendFetcher;
import app.media.ImageFileUtil;

import java.util.ArrayList;

public class FileMessageHolder extends IMMessageView {
    public IMFileMsg fileMsg;
    public TextView fileNameView;
    public TextView fileSizeView;
    public RelativeLayout iconContainer;
    public FrameLayout progressBackground;
    public ProgressView progressView;

    /**
     * This client index is used to open the preview only when no chatSession is present; it is set
     * through setClientIndex.
     */
    public int clientIndex;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        // super.setMessage still runs for null, but nothing else is updated, so the views keep
        // their previous content.
        if (message == null) {
            return;
        }
        fileMsg = (IMFileMsg) message;
        String format = fileMsg.format;
        // The icon is chosen by MIME type, and several types share one icon. Any other non-empty
        // type gets the generic icon. With an empty or null format the background is left as it
        // was, which on a reused holder is the previous message's icon.
        if (!TextUtils.isEmpty(format)) {
            switch (format) {
                case "application/pdf": {
                    iconContainer.setBackgroundResource(R.drawable.wchat_ic_file_pdf);
                    break;
                }
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                case "application/vnd.ms-powerpoint": {
                    iconContainer.setBackgroundResource(R.drawable.wchat_ic_file_ppt);
                    break;
                }
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                case "application/msword": {
                    iconContainer.setBackgroundResource(R.drawable.wchat_ic_file_doc);
                    break;
                }
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet": {
                    iconContainer.setBackgroundResource(R.drawable.wchat_ic_file_xls);
                    break;
                }
                case "text/plain": {
                    iconContainer.setBackgroundResource(R.drawable.wchat_ic_file_txt);
                    break;
                }
                default:
                    iconContainer.setBackgroundResource(R.drawable.wchat_ic_file_others);
                    break;
            }
        }
        fileNameView.setText(fileMsg.originalFileName);
        fileSizeView.setText(ImageFileUtil.formatSize(fileMsg.size));
    }

    @Override
    public void updateSendStatus(ImageView sendStatusView, ProgressBar progressBar) {
        // Either guard returns before any view is touched, so a missing status icon or progress
        // view leaves the display unchanged.
        if (null == sendStatusView) {
            return;
        }
        if (null == progressView) {
            return;
        }
        IMFileMsg fileMessage = (IMFileMsg) message;
        int sendStatus = fileMessage.message.getSendStatus();

        // send status: 1 = sending, 2 = failed
        switch (sendStatus) {
            // While sending, the status icon shows pause, and tapping it stops the upload through
            // onClick. The progress jumps to its current value without animation.
            case 1:
                sendStatusView.setVisibility(View.VISIBLE);
                sendStatusView.setImageResource(R.drawable.gmacs_ic_pause);
                sendStatusView.setOnClickListener(this);

                progressView.setState(1);
                progressView.setPercent(fileMessage.sendProgress);
                progressBackground.setVisibility(View.VISIBLE);

                sendStatusView.setVisibility(View.VISIBLE);
                break;

            // After a failure, the status icon shows the failed image and tapping it resumes the
            // upload; the progress frame is hidden.
            case 2:
                sendStatusView.setVisibility(View.VISIBLE);
                sendStatusView.setImageResource(R.drawable.gmacs_ic_failed);
                sendStatusView.setOnClickListener(this);

                progressView.setState(0);
                progressBackground.setVisibility(View.GONE);
                break;

            // Any other status hides the icon and the progress. Unlike refreshSendStatus, this
            // method has no separate case for a finished upload.
            default:
                progressView.setState(0);
                progressBackground.setVisibility(View.GONE);
                sendStatusView.setVisibility(View.GONE);
                break;

        }
    }


    @Override
    public void refreshSendStatus(IMMessage msg, ImageView sendStatusView, ProgressBar progressBar) {
        // When a different message is passed in, the holder adopts it, so later clicks and redraws
        // act on that message.
        if (msg != this.message) {
            this.message = msg;
            fileMsg = (IMFileMsg) msg;
        }

        // Progress is shown only to the sender; for a received file the method returns before
        // touching any view.
        if (!fileMsg.message.isSentBySelf) {
            return;
        }

        if (null == progressBackground) {
            return;
        }
        IMFileMsg fileMessage = (IMFileMsg) message;
        int sendStatus = fileMessage.message.getSendStatus();
        // send status: 1 = sending, 2 = failed, 3 = upload finished
        switch (sendStatus) {
            case 1:
                sendStatusView.setVisibility(View.VISIBLE);
                sendStatusView.setImageResource(R.drawable.gmacs_ic_pause);
                sendStatusView.setOnClickListener(this);

                progressBackground.setVisibility(View.VISIBLE);
                progressView.setState(1);
                progressView.animatePercent(fileMessage.sendProgress, null);
                // The size line shows the transferred amount as size × sendProgress ÷ 1024 with
                // one decimal, then a slash and the formatted total; for example, a product of
                // 1536 shows "1.5/" followed by the total.
                fileSizeView.setText(String.format("%.1f", fileMessage.size * fileMessage.sendProgress / 1024.0f) + "/" + ImageFileUtil.formatSize(fileMessage.size));

                sendStatusView.setVisibility(View.VISIBLE);
                break;

            case 2:
                sendStatusView.setVisibility(View.VISIBLE);
                sendStatusView.setImageResource(R.drawable.gmacs_ic_failed);
                sendStatusView.setOnClickListener(this);

                progressBackground.setVisibility(View.GONE);
                progressView.setState(0);
                break;

            // On finish, the bar animates to its final value and the background frame is hidden
            // only when that animation ends, so the bar visibly completes. The status icon is not
            // changed in this case.
            case 3:
                progressView.animatePercent(fileMessage.sendProgress, new ProgressView.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        progressBackground.setVisibility(View.GONE);
                    }
                });
                fileSizeView.setText(String.format("%.1f", fileMessage.size * fileMessage.sendProgress / 1024.0f) + "/" + ImageFileUtil.formatSize(fileMessage.size));
                break;

            default:
                sendStatusView.setVisibility(View.GONE);
                progressView.setState(0);
                progressBackground.setVisibility(View.GONE);
                break;

        }
    }

    public void setClientIndex(int clientIndex) {
        this.clientIndex = clientIndex;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int viewId = v.getId();
        // The status icon gets this listener in the two update methods. Its action depends on the
        // current state: a failed message resumes sending with a fresh upload listener, and a
        // sending message is stopped. The status is then redrawn with the tapped view as the icon.
        if (viewId == R.id.send_failed) {
            if (message.message.isMsgSendFailed()) {
                fileMsg.setUploadListener(new SystemFriendFetcher(chatSession.getClient()));
                chatSession.getClient().getMessageManager().resumeSendingMessage(message.message, null);
            } else if (message.message.isMsgSending()) {
                chatSession.getClient().getMessageManager().stopSendingMessage(message.message);
            }

            updateSendStatus((ImageView) v, null);
        } else if (v == rootView) {
            // With a session the client index is passed. Without one, the index set through
            // setClientIndex is used instead.
            if (null != chatSession) {
                WChatClient client = chatSession.getClient();
                // The receiver's mUserSource is passed to the preview as a string.
                WChatFilePreviewActivity.launch(WChatClient.indexOf(client), rootView.getContext(), fileMsg, String.valueOf(fileMsg.message.mReceiverInfo.mUserSource));
            } else {
                WChatFilePreviewActivity.launch(clientIndex, rootView.getContext(), fileMsg, String.valueOf(fileMsg.message.mReceiverInfo.mUserSource));
            }

        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        return LongClickMenus.buildMenuItems(message);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int rawWidth) {
        // sentBySelf must already be set here, because it picks the right-aligned or left-aligned
        // layout.
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_file, container, false);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_file, container, false);
        }

        // The root takes the full rawWidth and wraps its height.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(rawWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.setOnClickListener(this);

        fileNameView = (TextView) rootView.findViewById(R.id.tv_fileName);
        fileSizeView = (TextView) rootView.findViewById(R.id.tv_fileSize);
        progressBackground = (FrameLayout) rootView.findViewById(R.id.fl_msg_file_bg);
        iconContainer = (RelativeLayout) rootView.findViewById(R.id.rl_msg_file_icon);
        progressView = (ProgressView) rootView.findViewById(R.id.pv_msg_file_bar);

        return rootView;
    }

}
