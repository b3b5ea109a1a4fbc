package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.emoji.ChatEmoji;
import com.android.gmacs.emoji.FaceLinearLayout;
import com.android.gmacs.photo.MediaScanner;
import com.common.gmacs.msg.data.ImQuoteContent;
import com.common.gmacs.parse.message.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.lanvatix.GroupMemberLookup;
import app.media.UiUtil;
import h1.AudioRecorder;

/**
 * The chat screen's input bar: the public-account menu switch, the voice/text toggle, the @-aware
 * text box with its quote line, the hold-to-talk button, the emoji switch, the send button, the
 * quick replies and the emoji or "more" panel below it. What the user sends goes to the SendMsgListener.
 */
public class SendMsgLayout extends LinearLayout implements View.OnClickListener {
    public boolean keyboardShown;
    public View menuSwitchView;

    public AtEditText editText;
    public View voiceSwitch;
    public Button recordVoice;
    public View moreButton;
    public View emojiButton;
    public FaceLinearLayout faceLayout;
    public Button sendButton;
    public TextView quoteText;
    public LinearLayout quickReplyLayout;
    public SendMoreLayout sendMoreLayout;

    public SendMsgListener listener;
    public IGroupMemberDelegate groupMemberDelegate;
    public QuickReplyListener quickReplyListener;
    public OnClickListener editQuickMsgListener;
    public AudioRecorder recorder;
    public ImQuoteContent quoteContent;
    public boolean justPutQuickMsgToInput;
    public boolean voiceMode;

    public SendMsgLayout(Context context) {
        this(context, null);
    }

    public SendMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.gmacs_layout_send_msg, this, true);
        menuSwitchView = findViewById(R.id.send_msg_menu_switch);
        voiceSwitch = findViewById(R.id.send_msg_voice_switch);
        editText = findViewById(R.id.send_msg_edit_text);
        recordVoice = findViewById(R.id.send_msg_record_voice);
        moreButton = findViewById(R.id.send_msg_more);
        sendButton = findViewById(R.id.send_msg_send);
        quoteText = findViewById(R.id.send_msg_quote);
        quickReplyLayout = findViewById(R.id.send_msg_quick_reply);
        sendMoreLayout = findViewById(R.id.send_msg_more_layout);
        emojiButton = findViewById(R.id.send_msg_emoji);
        faceLayout = findViewById(R.id.send_msg_face_layout);
        faceLayout.setMessageEditView(editText);
        faceLayout.setFaceClickListener(new FaceLinearLayout.FaceListener() {
            @Override
            public void onFaceClick(String png, String bigPng) {
                // a custom face goes out as a picture
                if (sendMoreLayout.listener != null) {
                    sendMoreLayout.listener.onSendImages(false, Collections.singletonList(png));
                }
            }

            @Override
            public void onRecentEmojisChanged(List<ChatEmoji> emojis) {
                if (listener != null) {
                    listener.saveRecentEmoji(emojis);
                }
            }

            @Override
            public List<ChatEmoji> getEmojis() {
                return listener == null ? null : listener.getRecentEmoji();
            }
        });
        emojiButton.setOnClickListener(this);
        menuSwitchView.setOnClickListener(this);
        voiceSwitch.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        quoteText.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button takes the place of the "more" button while there is text.
                boolean empty = TextUtils.isEmpty(s);
                sendButton.setVisibility(empty ? GONE : VISIBLE);
                moreButton.setVisibility(empty ? VISIBLE : GONE);
            }
        });
        recordVoice.setOnTouchListener(this::onRecordTouch);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.send_msg_send) {
            String text = editText.getTextForSend();
            if (TextUtils.isEmpty(text.trim()) || listener == null) {
                return;
            }
            if (quoteContent != null) {
                listener.onSendTextWithQuote(text, "", quoteContent);
                resetInput();
            } else {
                listener.onSendText(text);
            }
        } else if (id == R.id.send_msg_more) {
            if (sendMoreLayout.getVisibility() == VISIBLE) {
                hideExtraPanels();
            } else {
                hideSoftKeyboard();
                faceLayout.hide();
                sendMoreLayout.setVisibility(VISIBLE);
            }
        } else if (id == R.id.send_msg_emoji) {
            if (faceLayout.isShowing()) {
                hideExtraPanels();
                showSoftKeyboard();
            } else {
                if (voiceMode) {
                    onClick(voiceSwitch);
                }
                hideSoftKeyboard();
                sendMoreLayout.setVisibility(GONE);
                faceLayout.show();
            }
        } else if (id == R.id.send_msg_voice_switch) {
            voiceMode = !voiceMode;
            editText.setVisibility(voiceMode ? GONE : VISIBLE);
            recordVoice.setVisibility(voiceMode ? VISIBLE : GONE);
            if (voiceMode) {
                hideSoftKeyboard();
                hideExtraPanels();
            }
        } else if (id == R.id.send_msg_menu_switch) {
            if (listener != null) {
                listener.onMenuSwitchClick();
            }
        } else if (id == R.id.send_msg_quote) {
            setQuoteContent(null);
        } else if (id == R.id.send_msg_edit_text) {
            hideExtraPanels();
            if (listener != null) {
                listener.onKeyboardWillShow();
            }
        }
    }

    /**
     * Hold to talk: recording starts on the press once the permission is there, and the recorder
     * hands the file to onSendAudio when the finger is lifted inside the button.
     */
    public boolean onRecordTouch(View v, MotionEvent event) {
        if (recorder == null || listener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onRequestRecordPermission(granted -> {
                if (granted && !recorder.isRecording()) {
                    recorder.startRecording(getContext(), true, new AudioRecorder.RecordCallback() {
                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onRecorded(String filePath, int duration) {
                            listener.onSendAudio(filePath, duration, "");
                        }
                    });
                }
            });
        } else if (event.getAction() == MotionEvent.ACTION_UP && recorder.isRecording() && !recorder.isCancelled()) {
            recorder.stopRecording(false);
        }
        return true;
    }

    public boolean isInputVisible() {
        return getVisibility() == VISIBLE && !voiceMode;
    }

    public void hideSoftKeyboard() {
        UiUtil.hideKeyboardForView(editText);
    }

    public void showSoftKeyboard() {
        if (voiceMode) {
            onClick(voiceSwitch);
        }
        editText.requestFocus();
        UiUtil.showKeyboard(editText);
    }

    public void hideExtraPanels() {
        if (sendMoreLayout.getVisibility() == VISIBLE || faceLayout.isShowing()) {
            sendMoreLayout.setVisibility(GONE);
            faceLayout.hide();
            if (listener != null) {
                listener.onRestoreContentLayout();
            }
        }
    }

    /**
     * Back closes the emoji or "more" panel first; false when there was nothing to close.
     */
    public boolean handleBackPressed() {
        if (sendMoreLayout.getVisibility() == VISIBLE || faceLayout.isShowing()) {
            hideExtraPanels();
            return true;
        }
        return false;
    }

    public void onActivityStop() {
        if (recorder != null && recorder.isRecording()) {
            recorder.stopRecording(false);
        }
    }

    public void insertAtText(CharSequence text, Message.AtInfo[] atInfos) {
        editText.appendWithAt(text, atInfos, groupMemberDelegate);
        showSoftKeyboard();
    }

    public void addAtMember(boolean deleteAt, String name, String userId, int userSource, String realName) {
        editText.insertAtMention(deleteAt, name, userId, userSource, realName);
        showSoftKeyboard();
    }

    public Message.AtInfo[] getAtInfo() {
        return editText.getAllAtInfo();
    }

    public void setAtSwitch(boolean open) {
        editText.setAtSwitch(open);
    }

    public String getMsgEditText() {
        return editText.getText().toString();
    }

    public void setMsgEditText(String text) {
        editText.replacePlainText(text);
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Empties the text box and drops the quote.
     */
    public void resetInput() {
        setMsgEditText("");
        setQuoteContent(null);
    }

    public void setQuoteContent(ImQuoteContent content) {
        quoteContent = content;
        if (content == null) {
            quoteText.setVisibility(GONE);
        } else {
            quoteText.setText(content.quotedUserShowName + ": " + content.quotedContent.getPlainText());
            quoteText.setVisibility(VISIBLE);
            showSoftKeyboard();
        }
    }

    public View getRecordVoice() {
        return recordVoice;
    }

    public void setRecord(AudioRecorder recorder) {
        this.recorder = recorder;
    }

    public void setMessageListener(SendMsgListener listener) {
        this.listener = listener;
    }

    public void setSendMoreLayoutListener(SendMoreLayout.SendMoreListener listener) {
        sendMoreLayout.setSendMoreListener(listener);
    }

    public void setSendMoreItemResources(List<Integer> icons, List<String> names) {
        sendMoreLayout.setItems(icons, names);
    }

    public void setMediaDirectories(ArrayList<MediaScanner.MediaDirectory> directories) {
        sendMoreLayout.sendImageLayout.setAlbumList(directories);
    }

    public void setIGroupMemberDelegate(IGroupMemberDelegate delegate) {
        groupMemberDelegate = delegate;
    }

    public void setRichEditTextListener(AtEditText.AtInputListener listener) {
        editText.setRichEditTextListener(listener);
    }

    public void setQuickReplyListener(QuickReplyListener listener) {
        quickReplyListener = listener;
    }

    public void setEditQuickMsgOnClickListener(OnClickListener listener) {
        editQuickMsgListener = listener;
    }

    public void setJustPutQuickMsgToInput(boolean justPut) {
        justPutQuickMsgToInput = justPut;
    }

    public void setQuickReplyVisible(boolean visible) {
        quickReplyLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * One chip per quick reply: a tap sends it, a long press copies it into the text box. The last
     * chip edits the list.
     */
    public void setQuickMsgList(List<String> messages) {
        quickReplyLayout.removeAllViews();
        // the row shows once the chat hands it a list (the chat screen's own are none)
        setQuickReplyVisible(messages != null);
        if (messages == null) {
            return;
        }
        for (String message : messages) {
            TextView chip = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.gmacs_item_quick_reply, quickReplyLayout, false);
            chip.setText(message);
            chip.setOnClickListener(v -> {
                if (quickReplyListener != null) {
                    quickReplyListener.onQuickReplySend(message, "");
                }
            });
            chip.setOnLongClickListener(v -> {
                if (quickReplyListener != null) {
                    justPutQuickMsgToInput = true;
                    quickReplyListener.onQuickReplyCopy(message, "");
                }
                return true;
            });
            quickReplyLayout.addView(chip);
        }
        TextView edit = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.gmacs_item_quick_reply, quickReplyLayout, false);
        edit.setText(R.string.quick_reply_edit);
        edit.setOnClickListener(editQuickMsgListener);
        quickReplyLayout.addView(edit);
    }

    public void setSendAudioEnable(boolean enable) {
        voiceSwitch.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setSendEmojiEnable(boolean enable) {
        emojiButton.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setSendMoreEnable(boolean enable) {
        moreButton.setEnabled(enable);
    }

    /**
     * What the input bar hands to the chat screen.
     */
    public interface SendMsgListener {
        void onSendText(String text);

        void onSendTextWithQuote(String text, String extra, ImQuoteContent quote);

        void onSendAudio(String path, int duration, String extra);

        void onRequestRecordPermission(PermissionCallback callback);

        void onMenuSwitchClick();

        void onKeyboardWillShow();

        void onRestoreContentLayout();

        /** The emoji last picked in the panel, newest first. */
        void saveRecentEmoji(List<ChatEmoji> emojis);

        List<ChatEmoji> getRecentEmoji();
    }

    public interface PermissionCallback {
        void done(boolean granted);
    }

    /**
     * Names the group members that @ mentions in the text box stand for.
     */
    public interface IGroupMemberDelegate extends GroupMemberLookup {
    }

    public interface QuickReplyListener {
        void onQuickReplySend(String text, String extra);

        void onQuickReplyCopy(String text, String extra);
    }
}
