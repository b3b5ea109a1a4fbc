/*
 * Lists the user's conversations so one can be picked as a forward target, and hands the picked
 * conversation back to the caller as an activity result. A TalkViewModel obtained in onCreate
 * pushes conversation lists into onTalkListChanged, which copies the TalkSummary items into the
 * list shown by ForwardListAdapter. initData attaches the adapter and the listener, and onDestroy
 * detaches the listener. Tapping a row opens a confirm dialog whose positive button calls
 * returnTalkResult. A pick made in GlobalSearchActivity comes back through onActivityResult and is
 * resolved to a talk the same way. resolveFileName and sendFileMessage help name and send a file
 * to a chosen talk.
 */
package com.dortefen.wchat.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.forward.activity.WChatForwardMessageActivity;
import com.android.gmacs.search.view.GlobalSearchActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMFileMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.parse.talk.Talk;

import db.TalkItem;
import db.TalkListeners;
import db.TalkViewModel;

import adapter.ForwardListAdapter;

import app.media.DeviceUtil;
import app.media.ToastUtil;

import app.media.UiUtil;

import app.chat2.SystemFriendFetcher;

import app.talk.GroupPreviewHelper;
import app.talk.TalkSummary;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WChatChooseContactActivity extends BaseActivity implements TalkListeners.TalkListChangedListener {

    /**
     * Static hand-off between launchForward and onCreate; onCreate copies it into pendingMessage
     * unless the activity was started with ACTION_SEND.
     */
    public static IMMessage forwardMessage;
    /**
     * Matched in onActivityResult to recognise results coming back from the search screen.
     */
    private final int searchRequestCode = 1;

    private TalkViewModel talkPresenter;
    private ForwardListAdapter contactAdapter;
    /**
     * The same list instance is given to the adapter, so clearing and refilling it and then
     * notifying updates the rows without a new adapter.
     */
    private List<TalkSummary> contacts = new ArrayList<TalkSummary>();
    private IMMessage pendingMessage;

    private ListView listView;

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent(this, GlobalSearchActivity.class);
        intent.putExtra("clientIndex", clientIndex);
        intent.putExtra("from", "forward");
        startActivityForResult(intent, searchRequestCode);
    }

    /**
     * Used by the negative dialog button; the view argument is ignored.
     */
    public static void dismissDialog(GmacsDialog.DialogBuilder dialog, View view) {
        dialog.dismiss();
    }

    private void onContactItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes contacts, the same list the adapter shows.
        final TalkSummary summary = contacts.get(position);
        // Each row tap builds a new dialog, 70% of the screen width wide and not cancelable,
        // naming the chosen conversation.
        final GmacsDialog.DialogBuilder dialog = new GmacsDialog.DialogBuilder(this, 5);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.wchat_custom_dialog_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        dialogView.setLayoutParams(params);
        ((TextView) dialogView.findViewById(R.id.tv_title)).setText("确认发送给：");
        ((TextView) dialogView.findViewById(R.id.tv_name)).setText(summary.getDisplayName());
        dialog.setContentView(dialogView).create().setCancelable(false);
        dialog.show();

        dialogView.findViewById(R.id.tv_neg_btn).setOnClickListener(v -> dismissDialog(dialog, v));
        // The positive button returns the chosen talk to the caller and closes the dialog.
        dialogView.findViewById(R.id.tv_pos_btn).setOnClickListener(v -> sendToContact(summary, dialog, v));
    }

    private void sendToContact(TalkSummary summary, final GmacsDialog.DialogBuilder dialog, View view) {
        Message.MessageUserInfo info = new Message.MessageUserInfo();
        info.mUserId = summary.getTalk().mTalkOtherUserId;
        info.mUserSource = summary.getTalk().mTalkOtherUserSource;
        info.mDeviceId = "";

        returnTalkResult(summary.getTalk());
        dialog.dismiss();
    }

    @Override
    public void initData() {
        // Uses listView, which initView assigns, so initView has to run before initData.
        contactAdapter = new ForwardListAdapter(this, contacts);
        listView.setAdapter(contactAdapter);

        // From here on every list update from the presenter reaches onTalkListChanged until
        // onDestroy removes the listener.
        talkPresenter.addTalkListListener(this);
    }

    @Override
    public void initView() {
        setTitle(R.string.forward_to_friends);
        titleBar.leftTextView.setVisibility(View.VISIBLE);
        titleBar.leftTextView.setText(R.string.back);

        ((RelativeLayout.LayoutParams) titleBar.leftTextView.getLayoutParams()).leftMargin = UiUtil.dpToPx(-10.0F);
        titleBar.leftTextView.setOnClickListener(v -> onCancelClick(v));

        listView = (ListView) findViewById(R.id.lv_forward);
        // The search row comes from the app's own R class, while the list and other resources use
        // com.android.gmacs.R.
        ViewGroup searchView = (ViewGroup) findViewById(com.dortefen.wchat.R.id.rl_search);

        listView.setOnItemClickListener((adapterView, view, i, l) -> onContactItemClick(adapterView, view, i, l));
        searchView.setOnClickListener(v -> onSearchClick(v));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDragBackEnabled(false);

        talkPresenter = TalkViewModel.getInstance(WChatClient.at(clientIndex), GroupPreviewHelper.SYSTEM_TALK_TYPES);

        String action = getIntent().getAction();
        if (!TextUtils.equals(action, Intent.ACTION_SEND) && forwardMessage != null) {
            pendingMessage = forwardMessage;
        }

        setContentView(com.dortefen.wchat.R.layout.wchat_forward_message_activity);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Removed before super.onDestroy so no list update reaches this activity after teardown.
        talkPresenter.removeTalkListListener(this);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Every exit path here (cancel, returnTalkResult, sendFileMessage) goes through
        // onBackPressed, so all of them get this slide-out animation.
        overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
    }

    @Override
    public void onTalkListChanged(List<TalkItem> talks) {
        // A null list keeps the current rows; non-TalkSummary items are dropped, so row positions
        // index only summaries.
        if (talks == null) {
            return;
        }

        contacts.clear();
        for (TalkItem item : talks) {
            if (item instanceof TalkSummary) {
                contacts.add((TalkSummary) item);
            }
        }

        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts from the URI's last path segment; content URIs replace it with the provider's
     * DISPLAY_NAME when one is returned. Example: last segment "1234", display name "report",
     * extension "PDF" gives "report.pdf", while "Report.PDF" with "pdf" is kept unchanged.
     */
    public final String resolveFileName(Uri uri, String extension) {
        String uriScheme = uri.getScheme();
        String displayName = uri.getLastPathSegment();

        if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {
            // The media provider branch also asks for the DATA column, and the cursor is closed
            // once the lookup ends.
            if ("media".equals(uri.getAuthority())) {
                String[] proj = new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (columnIndex > -1) {
                            String name = cursor.getString(columnIndex);
                            if (!TextUtils.isEmpty(name)) {
                                displayName = name;
                            } else {
                                // DATA is used only when DISPLAY_NAME is empty;
                                // "/storage/x/IMG_1.jpg" yields "IMG_1.jpg".
                                columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                if (columnIndex > -1) {
                                    String data = cursor.getString(columnIndex);
                                    if (!TextUtils.isEmpty(data)) {
                                        displayName = data.substring(data.lastIndexOf("/") + 1);
                                    }
                                }
                            }
                        }
                    }
                    cursor.close();
                }
            } else {
                // Other providers are asked only for DISPLAY_NAME; a failing query is logged and
                // the last path segment is kept, and finally always closes the cursor.
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri,
                            new String[] { OpenableColumns.DISPLAY_NAME },
                            null,
                            null,
                            null);


                    if (cursor != null && cursor.moveToFirst()) {

                        int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (columnIndex > -1) {
                            String name = cursor.getString(columnIndex);
                            if (!TextUtils.isEmpty(name)) {
                                displayName = name;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // The comparison ignores case, and the appended extension is always lower-case.
        if (!TextUtils.isEmpty(extension)) {
            String ext = "." + extension.toLowerCase();
            if (!displayName.toLowerCase().endsWith(ext)) {
                displayName = displayName + ext;
            }
        }
        return displayName;
    }

    // 发送文件消息
    public final void sendFileMessage(final String fileName,
                                      final String path,
                                      final long fileSize,
                                      final String notifyTitle,
                                      final Talk talk) {
        // Posting to the UI thread lets callers invoke this from a worker thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IMFileMsg message = new IMFileMsg();
                message.originalFileName = fileName;
                // The local path goes into url and notifyTitle into format.
                message.url = path;
                message.format = notifyTitle;
                message.size = fileSize;
                message.setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
                sendMessage(talk, message);

                // The success toast and the close happen right after sendIMMsg is called, without
                // waiting for any send result.
                ToastUtil.showIconToast(R.string.sent, R.drawable.wchat_ic_toast_success);
                onBackPressed();
            }
        });
    }

    /**
     * Reuses the launching intent as the result; shopId and shopSource are added only for shop
     * talks.
     */
    public final void returnTalkResult(Talk talk) {
        Intent intent = this.getIntent();
        intent.putExtra("talkType", talk.mTalkType);
        if (talk.isShop()) {
            intent.putExtra("shopId", talk.mShopParams.getShopId());
            intent.putExtra("shopSource", talk.mShopParams.getShopSource());
        }
        intent.putExtra("userId", talk.mTalkOtherUserId);
        intent.putExtra("userSource", talk.mTalkOtherUserSource);

        this.setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * The receiver is the talk's other user, and the message manager is chosen by the talk's shop
     * parameters.
     */
    public void sendMessage(Talk talk, IMMessage msg) {
        Message.MessageUserInfo userInfo = new Message.MessageUserInfo();
        userInfo.mUserId = talk.mTalkOtherUserId;
        userInfo.mUserSource = talk.mTalkOtherUserSource;
        WChatClient.at(clientIndex).getMessageManager(talk.mShopParams).sendIMMsg(talk.mTalkType, msg, "", userInfo, null, null);
    }

    /**
     * The message is stored statically even when null, which clears any earlier one. Only a
     * non-null message starts WChatForwardMessageActivity, and it passes just the client index.
     */
    public static void launchForward(final int clientIndex, final Context context, final IMMessage message) {
        forwardMessage = message;

        if (message != null) {
            Intent intent = new Intent(context, WChatForwardMessageActivity.class);
            intent.putExtra("clientIndex", clientIndex);
            context.startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the search screen are handled; other codes just reach
        // super.
        if (resultCode == RESULT_OK) {
            if (requestCode == searchRequestCode) {
                String userId = data.getStringExtra("userId");
                int userSource = data.getIntExtra("userSource", -1);
                (userSource >= 10000 ? Gmacs.TalkType.TALKTYPE_GROUP : Gmacs.TalkType.TALKTYPE_NORMAL).getValue();

                Message.MessageUserInfo info = new Message.MessageUserInfo();
                info.mUserId = userId;
                info.mUserSource = userSource;
                info.mDeviceId = "";

                WChatClient client = WChatClient.at(clientIndex);
                // The talk id is derived from this client's own id and source paired with the
                // picked user's, then looked up in the presenter's talks.
                MessagePair pair = new MessagePair(client.getUserId(), client.getSource(), userId, userSource);
                String talkId = client.getTalkIdBySenderTo(pair);
                Talk talk = talkPresenter.getTalkById(talkId);

                returnTalkResult(talk);
            }
        }
    }
}
