/*
 * Shows a voice message bubble and handles its playback, download and long-press menu. createView
 * inflates a left or right layout according to sentBySelf and finds the child views; the first
 * instance created also computes the static width range. setMessage then either shows the play
 * icon or fetches the audio, sets the unread marker and sizes the bubble by duration. Taps go to
 * the shared AudioPlayerManager, and updatePlayAnimation compares its playing id with this
 * message's local id. Download and playback callbacks hold weak references, switch to the UI
 * thread before touching views, and drop download results that don't match the view's current,
 * uncancelled request.
 */
package chat.message.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.gmacs.R;
import com.android.gmacs.downloader.oneshot.DisplayUtils;
import com.android.gmacs.downloader.oneshot.Request;
import com.android.gmacs.downloader.oneshot.VolleyError;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMAudioMsg;
import com.common.gmacs.parse.contact.ShopParams;
import com.common.gmacs.parse.message.Message;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat2.SystemFriendFetcher;

import app.media.ImageFileUtil;
import app.media.ChatIntentFactory;
import app.media.ThreadUtil;
import app.media.ToastUtil;

import app.chat.list.ChatActionCallback;
import app.chat.list.LabelCount;
import app.chat.list.LongClickMenus;

import app.net.DownloadManager;

import app.lanvatix.CommandLogic;

import app.chat.event.MessageSendEvent;

import h1.AudioPlayerManager;

import app.download.AudioDownloadRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音消息的布局控制和点击事件处理。
 */
public class VoiceMessageContent extends IMMessageView {
    /**
     * Each label is used as the menu entry text, as the key matched in onPopItemSelected and as
     * the toast shown after switching.
     */
    public static final String EAR_MODE_LABEL = "切换到听筒播放";
    public static final String SPEAKER_MODE_LABEL = "切换到扬声器播放";

    //不同语音时长对应的气泡宽度
    public static int stepWidth = -1;
    /**
     * Static and shared by all instances: the first createView call fills these in and later calls
     * reuse them, so the forWidth clamp is applied only once.
     */
    public static int minWidth = -1;
    public static int maxWidth = -1;

    public ImageView playImage;
    public ImageView failedDownloadIcon;
    public TextView durationView;
    public Request downloadRequest;
    public AnimationDrawable soundAnimation;
    public ImageView unreadIcon;
    /**
     * Container whose layout width updateBubbleWidth sets.
     */
    public View playImageLayout;


    @Override
    public void setMessage(IMMessage msg) {
        super.setMessage(msg);
        final IMAudioMsg imAudioMsg = (IMAudioMsg) message;
        // Cancelling the previous request makes its late callbacks fail the isCanceled/url check
        // in the listeners, so a result meant for an earlier message never lands on this view.
        if (downloadRequest != null) {
            downloadRequest.cancel();
        }
        // A non-empty local path, or a remote url starting with "/", is treated as playable at
        // once. Any other url is downloaded silently, with no failure toast. When both are empty,
        // the icon state is left as it was.
        if (!TextUtils.isEmpty(imAudioMsg.mLocalUrl)) {
            showPlayImage();
        } else if (!TextUtils.isEmpty(imAudioMsg.mUrl)) {
            if (imAudioMsg.mUrl.startsWith("/")) {
                showPlayImage();
            } else {
                downloadAudio(imAudioMsg.mUrl, true);
            }
        }
        // Play status 1 hides the unread marker and any other value shows it. Without a chat
        // session the marker is always hidden.
        if (unreadIcon != null) {
            if (imAudioMsg.message.getMsgPlayStatus() == 1) {
                unreadIcon.setVisibility(View.GONE);
            } else {
                unreadIcon.setVisibility(View.VISIBLE);
            }
            if (chatSession == null) {
                unreadIcon.setVisibility(View.GONE);
            }
        }
        // The duration label is made visible again here because showFailedState hides it.
        updateBubbleWidth(imAudioMsg);
        durationView.setVisibility(View.VISIBLE);
        String duration = imAudioMsg.mDuration + "秒";
        durationView.setText(duration);
    }

    /**
     * The speaker/earpiece toggle is offered only when neither a headset nor Bluetooth is on. Its
     * label names the mode that is not active, so with the speaker on the earpiece entry is shown.
     * The shared menu items follow, and every entry labelled with the forward text is then removed
     * through the iterator, which avoids a ConcurrentModificationException while looping.
     */
    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> items = new ArrayList<>();
        if (!AudioPlayerManager.getInstance().isHeadsetOn() && !AudioPlayerManager.getInstance().isBluetoothOn()) {
            items.add(new LabelCount(
                    AudioPlayerManager.getInstance().isSpeakerOn() ?
                            EAR_MODE_LABEL : SPEAKER_MODE_LABEL,
                    AudioPlayerManager.getInstance().isSpeakerOn() ?
                            R.drawable.wchat_icon_msg_long_click_ear : R.drawable.wchat_icon_msg_long_click_speaker));
        }
        items.addAll(LongClickMenus.buildMenuItems(message));
        for (Iterator< LabelCount> it = items.iterator(); it.hasNext();) {
            LabelCount item = it.next();
            if (item.getLabel().equals("转发")) {
                it.remove();
            }
        }
        return items;
    }

    @Override
    public boolean onPopItemSelected(String label) {
        // Labels the base class does not handle are matched against the two mode labels, and
        // unknown labels are ignored. The method returns true in every case.
        if (!super.onPopItemSelected(label)) {
            switch (label) {
                case EAR_MODE_LABEL:
                    AudioPlayerManager.getInstance().setSpeakerOn(false);
                    ToastUtil.showToastText(EAR_MODE_LABEL);
                    break;
                case SPEAKER_MODE_LABEL:
                    AudioPlayerManager.getInstance().setSpeakerOn(true);
                    ToastUtil.showToastText(SPEAKER_MODE_LABEL);
                    break;
            }
        }
        return true;
    }

    /**
     * Before opening the conversion screen, a received voice with play status 0 is marked played:
     * the marker is hidden and status 1 is reported for the talk's other user. The screen class is
     * loaded by name from ChatIntentFactory, and a missing class only prints the stack trace. It
     * needs the remote url rather than the local file, and a toast is shown when the url or the
     * class name is empty.
     */
    public final void convertVoice(View view) {
        if (!sentBySelf && message.message.getMsgPlayStatus() == 0) {
            unreadIcon.setVisibility(View.GONE);
            message.message.setMsgPlayStatus(1);
            Message talkMessage = message.message;
            Message.MessageUserInfo otherUserInfo = talkMessage.getTalkOtherUserInfo();
            new SystemFriendFetcher(chatSession.getClient()).updatePlayStatus(otherUserInfo.mUserId, otherUserInfo.mUserSource,
                    talkMessage.mLocalId, 1, chatSession.getShopParams());
        }
        if (!TextUtils.isEmpty(((IMAudioMsg) message).mUrl) && !TextUtils.isEmpty(ChatIntentFactory.getVoiceConvertActivity())) {
            try {
                Intent intent = new Intent(view.getContext(), Class.forName(ChatIntentFactory.getVoiceConvertActivity()));
                intent.putExtra("clientIndex", WChatClient.indexOf(chatSession.getClient()));
                intent.putExtra("url", ((IMAudioMsg) message).mUrl);
                view.getContext().startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showToastText("不能转换语音");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int forWidth) {
        // sentBySelf must be set before createView, since it picks both the bubble layout and the
        // matching animation drawable.
        if (sentBySelf) {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_right_voice, parent, false);
            soundAnimation = (AnimationDrawable) parent.getContext().getResources().getDrawable(R.drawable.gmacs_anim_right_sound);
        } else {
            rootView = inflater.inflate(R.layout.gmacs_adapter_msg_content_left_voice, parent, false);
            soundAnimation = (AnimationDrawable) parent.getContext().getResources().getDrawable(R.drawable.gmacs_anim_left_sound);
        }
        rootView.setOnClickListener(v -> {
            WmdaAgent.onViewClick(v);
            // While a call is active, the tap only shows a toast naming the call type (status 2
            // picks the first word) and nothing plays.
            if (CommandLogic.isWrtcActive()) {
                int status = CommandLogic.getCallStatus();
                String type = status == 2 ? "视频" : "音频";
                ToastUtil.showToastText(v.getContext().getResources().getString(R.string.calling, type));
                return;
            }
            // With a session, a first tap on a received message also reports it played, and a
            // PlaybackListener is attached so playback can chain to following messages. Without a
            // session the audio plays with no listener.
            if (chatSession != null) {
                if (!sentBySelf && message.message.getMsgPlayStatus() == 0) {
                    unreadIcon.setVisibility(View.GONE);
                    message.message.setMsgPlayStatus(1);
                    Message.MessageUserInfo otherUserInfo = message.message.getTalkOtherUserInfo();
                    new SystemFriendFetcher(chatSession.getClient()).updatePlayStatus(otherUserInfo.mUserId, otherUserInfo.mUserSource,
                            message.message.mLocalId, 1, chatSession.getShopParams());
                }
                AudioPlayerManager.getInstance().playOrStop(resolveAudioUrl((IMAudioMsg) message),
                        new PlaybackListener(chatSession.getClient(), listener, ((IMAudioMsg) message)),
                        message.message.mLocalId);
            } else {
                AudioPlayerManager.getInstance().playOrStop(resolveAudioUrl((IMAudioMsg) message), null, message.message.mLocalId);
            }
            // Runs after playOrStop because it reads the manager's current playing id to choose
            // between animating and the idle icon.
            updatePlayAnimation();
        });
        failedDownloadIcon = (ImageView) rootView.findViewById(R.id.left_failed_down);
        playImage = (ImageView) rootView.findViewById(R.id.play_img);
        unreadIcon = (ImageView) rootView.findViewById(R.id.voice_no_read);
        durationView = (TextView) rootView.findViewById(R.id.duration);
        playImageLayout = rootView.findViewById(R.id.play_img_layout);
        // Example: maxWidth 260 px and minWidth 130 px give stepWidth (260 - 130) / 13 = 10 px,
        // and integer division drops any remainder.
        if (stepWidth < 0) {
            if (maxWidth < 0) {
                maxWidth = rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.im_voice_max_width);
                if (maxWidth > forWidth) {
                    maxWidth = forWidth;
                }
            }
            if (minWidth < 0) {
                minWidth = rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.im_voice_min_width);
            }
            stepWidth = (maxWidth - minWidth)/13;//0-10 ,10-20
            // 10,20,30,40,50,60
            // 8,1,1,1,1,1
        }
        bindRetryClick();
        return rootView;
    }

    /**
     * Writes into the app's audio cache folder and keeps the request in downloadRequest, so the
     * listeners can tell whether their result is still wanted. silent suppresses only the failure
     * toast; the failed state is shown either way.
     */
    public final void downloadAudio(String url, final boolean silent) {
        File targetFile =  ImageFileUtil.getCacheFile(rootView.getContext(), "WChat/audio");
        downloadRequest = new AudioDownloadRequest(url, targetFile,
                new DownloadErrorListener(this, url, silent),
                new DownloadSuccessListener(this, url));
        DownloadManager.getInstance().addRequest(downloadRequest);
    }

    /**
     * The animation drawable belongs to this view instance, so when its message stops being the
     * playing one it must be stopped and the static icon restored.
     */
    public final void updatePlayAnimation() {
        if (AudioPlayerManager.getInstance().getPlayingMsgId() == message.message.mLocalId) {
            playImage.setImageDrawable(soundAnimation);
            if (!soundAnimation.isRunning()) {
                soundAnimation.start();
            }
        } else {
            if (soundAnimation.isRunning()) {
                soundAnimation.stop();
            }
            setIdleIcon();
        }
    }

    public final void showPlayImage() {
        if (failedDownloadIcon != null) {
            failedDownloadIcon.setVisibility(View.GONE);
        }
        playImage.setVisibility(View.VISIBLE);
        updatePlayAnimation();
    }

    /**
     * The retry icon starts hidden and is shown by showFailedState. Confirming the dialog restarts
     * the download with silent false, so a second failure does show a toast.
     */
    public final void bindRetryClick() {
        if (failedDownloadIcon != null) {
            failedDownloadIcon.setVisibility(View.GONE);
            failedDownloadIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    final GmacsDialog.Builder dialog = new GmacsDialog.Builder(rootView.getContext(), 3);
                    dialog.initDialog(R.string.retry_download_or_not, R.string.no, R.string.yes, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WmdaAgent.onViewClick(v);
                                    dialog.cancel();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WmdaAgent.onViewClick(v);
                                    downloadAudio(((IMAudioMsg) message).mUrl, false);
                                    dialog.dismiss();
                                }
                            }).create().show();
                }
            });
        }
    }

    public final void setIdleIcon() {
        if (sentBySelf) {
            playImage.setImageResource(R.drawable.gmacs_ic_right_sound1);
        } else {
            playImage.setImageResource(R.drawable.gmacs_ic_left_sound1);
        }
    }

    /**
     * The play icon stays visible, the duration label is hidden until setMessage shows it on the
     * next bind, and the retry icon appears when the layout has one.
     */
    public final void showFailedState() {
        playImage.setVisibility(View.VISIBLE);
        playImage.setTag("");
        durationView.setVisibility(View.GONE);
        if (failedDownloadIcon != null) {
            failedDownloadIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the downloaded file path. The view is held weakly; if it is gone, or its current
     * request was cancelled or is for another url, the path is not stored.
     */
    public static class DownloadSuccessListener implements DisplayUtils.SuccessCallback<String> {

        public WeakReference<VoiceMessageContent> ref;
        public String url;

        public DownloadSuccessListener(VoiceMessageContent holder, String url) {
            this.ref = new WeakReference<>(holder);
            this.url = url;
        }

        @Override
        public void onSuccess(final String localUrl) {
            final VoiceMessageContent holder = ref.get();
            if (holder ==null) {
                return;
            }
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (holder.downloadRequest == null || holder.downloadRequest.isCanceled() || !TextUtils.equals(holder.downloadRequest.getUrl(), url)) {
                        return;
                    }
                    ((IMAudioMsg)holder.message).mLocalUrl = localUrl;
                    holder.showPlayImage();
                }
            });
        }
    }

    /**
     * Failure counterpart of DownloadSuccessListener, with the same weak reference and
     * stale-request check.
     */
    public static class DownloadErrorListener implements DisplayUtils.ErrorCallback {
        public WeakReference<VoiceMessageContent> ref;
        public String url;
        public boolean silent;

        public DownloadErrorListener(VoiceMessageContent holder, String url, boolean silent) {
            this.ref = new WeakReference<>(holder);
            this.url = url;
            this.silent = silent;
        }

        @Override
        public void onError(VolleyError error) {
            final VoiceMessageContent holder = ref.get();
            if (holder ==null) {
                return;
            }
            ThreadUtil.runOnUiThread(() -> handleDownloadError(holder, error));
        }

        private void handleDownloadError(VoiceMessageContent holder, VolleyError error) {
            if (holder.downloadRequest == null || holder.downloadRequest.isCanceled()
                    || !TextUtils.equals(holder.downloadRequest.getUrl(), url)) {
                return;
            }
            resetFailedState(holder);
            // Example: a 404 response makes the toast text end with "(404)", and without a network
            // response no code is added.
            if (!silent) {
                String info = "获取语音信息失败"
                        + (error.networkResponse != null ? ("(" + error.networkResponse.statusCode + ")") : "");
                ToastUtil.showToastText(info);
            }
        }
    }

    private static void resetFailedState(VoiceMessageContent v) {
        v.showFailedState();
    }

    /**
     * Plays consecutive unplayed received voices one after another. It holds the chat callback
     * only weakly; once that is gone, every event is dropped, including the refresh event.
     */
    public static class PlaybackListener implements AudioPlayerManager.AudioPlayerListener {

        public WeakReference<ChatActionCallback> chatViewRef;
        public IMAudioMsg audioMsg;
        public WChatClient client;

        public PlaybackListener(WChatClient client, ChatActionCallback chatView, IMAudioMsg audioMsg) {
            this.chatViewRef = new WeakReference<>(chatView);
            this.audioMsg = audioMsg;
            this.client = client;
        }

        @Override
        public void onPlayStateChanged(MediaPlayer mp, boolean startToPlay) {
            final ChatActionCallback chatView = chatViewRef.get();
            if (chatView == null) {
                return;
            }
            ThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted on every state change for the message currently held in audioMsg,
                    // before audioMsg may be replaced below.
                    EventBus.getDefault().post(new MessageSendEvent(client, audioMsg.message));

                    // When a voice plays out, the chat view transforms the current message. If the
                    // result is a received audio message that is still unplayed, it is marked
                    // played and played next with this same listener. audioMsg is replaced by it,
                    // so the next callback continues from there.
                    if (startToPlay) {
                        IMMessage imMessage = chatView.transformMessage(audioMsg);
                        // Chaining stops when the callback yields anything other than an audio
                        // message, or one that is self-sent or has a play status other than 0.
                        if (!(imMessage instanceof IMAudioMsg)) {
                            return;
                        }
                        Message message = imMessage.message;
                        //不是自己发的语音
                        if (message.isSentBySelf || message.getMsgPlayStatus() != 0) {
                            return;
                        }
                        audioMsg = (IMAudioMsg) imMessage;
                        audioMsg.message.setMsgPlayStatus(1);
                        Message talkMessage = audioMsg.message;
                        Message.MessageUserInfo toUserInfo = talkMessage.getTalkOtherUserInfo();
                        ShopParams shopParams = talkMessage.getTalkShopParams();
                        new SystemFriendFetcher(client).
                                updatePlayStatus(toUserInfo.mUserId, toUserInfo.mUserSource, talkMessage.mLocalId, 1, shopParams);
                        // Passing PlaybackListener.this keeps the chain going, and a second event
                        // is posted for the newly started message.
                        AudioPlayerManager.getInstance().play(VoiceMessageContent.resolveAudioUrl(audioMsg), PlaybackListener.this, talkMessage.mLocalId);
                        EventBus.getDefault().post(new MessageSendEvent(client, talkMessage));
                    }
                }
            });

        }
    }

    /**
     * Prefers the local file only when it exists on disk. Example: a cached path whose file has
     * been deleted falls back to the remote url.
     */
    public static String resolveAudioUrl(IMAudioMsg audioMsg) {
        if (!TextUtils.isEmpty(audioMsg.mLocalUrl)) {
            File audioFile = new File(audioMsg.mLocalUrl);
            if (audioFile.exists()) {
                return audioMsg.mLocalUrl;
            }
        }
        return audioMsg.mUrl;
    }

    //根据语音长短宽度设置也不同
    public final void updateBubbleWidth(@NonNull IMAudioMsg audioMsg) {
        long duration = audioMsg.mDuration;
        int width;
        // With stepWidth 10 and minWidth 130: durations 1 to 2 give 130, 5 gives 130 + 3 * 10 =
        // 160, and 10 gives 130 + 8 * 10 = 210. Durations 11 to 19 give 130 + 8 * 10 + 1 * 10 =
        // 220, and each further ten seconds adds one step. Beyond 60 the width is maxWidth.
        if (duration <= 10L) {
            if (duration > 0 && duration <= 2) {
                width = minWidth;
            } else {
                width = (int) (minWidth + (duration - 2L) * stepWidth);
            }
        } else if (duration <= 60L) {
            width = minWidth + 8 * stepWidth + (int) (duration / 10L) * stepWidth;
        } else {
            width = maxWidth;
        }
        ViewGroup.LayoutParams params = playImageLayout.getLayoutParams();
        // When the container has no layout params yet, new ones are made with the fixed voice
        // height dimension; otherwise only the width is changed.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width,
                    rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.im_voice_height));
        } else {
            params.width = width;
        }
        playImageLayout.setLayoutParams(params);
    }
}
