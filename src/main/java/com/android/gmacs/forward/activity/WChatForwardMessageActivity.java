/*
 * Lets the user pick a conversation and sends it either chat messages handed over by another
 * screen or content shared in from another app through ACTION_SEND. The static launchers put the
 * message or message list and a batch flag into static fields, and onCreate moves them into
 * instance fields. TalkViewModel pushes conversations into onTalkListChanged, which refills the
 * list behind TalkSummaryAdapter. A tapped row opens a leave-message or confirm dialog, while the
 * search box opens GlobalSearchActivity, whose choice comes back through onActivityResult. Each of
 * these paths ends in forwardToTalk, which builds or picks the messages and hands each one to
 * sendIMMessage for the client's MessageManager.
 */
package com.android.gmacs.forward.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.android.gmacs.search.view.GlobalSearchActivity;
import com.android.gmacs.widget.ForwardBatchMsgDialog;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.WithAttachment;
import com.common.gmacs.msg.data.IMBatchForwardCardMsg;
import com.common.gmacs.msg.data.IMFileMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;
import com.common.gmacs.utils.CloseUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import db.TalkItem;
import db.TalkListeners;
import db.TalkViewModel;

import app.userinfo.UserInfoCache;

import app.chat2.SystemFriendFetcher;

import app.media.DeviceUtil;
import app.media.ImageFileUtil;
import app.media.PermissionHelper;
import app.media.ThreadUtil;
import app.media.ToastUtil;
import app.media.UiUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.talk.GroupPreviewHelper;
import app.talk.TalkSummary;

import org.greenrobot.eventbus.EventBus;

import adapter.TalkSummaryAdapter;

public class WChatForwardMessageActivity extends BaseActivity implements TalkListeners.TalkListChangedListener, ClientManager.LoginUserInfoListener {
    /**
     * Set by each launcher and read by the row click handler and buildForwardContent; reset to
     * false only after a single-message forward.
     */
    public static boolean batchMode = false;
    /**
     * Holds a copy of the single message to forward; kept static so it reaches the activity
     * instance started by the launcher, and cleared once it is sent or folded into a batch.
     */
    public static IMMessage sharedMessage;
    /**
     * List of messages handed to startForwardMessages, stored as given; mutually exclusive with
     * sharedMessage because each launcher nulls the other.
     */
    public static List<IMMessage> sharedMessages;

    public ListView listView;
    public TalkSummaryAdapter adapter;
    public int clientIndex;
    /**
     * Single message sent by the non-share branch of forwardToTalk; nulled when a leave-message
     * note turns it into a batch.
     */
    public IMMessage forwardMessage;
    public UserInfo loginUser;
    /**
     * currentMessage, targetTalk, talkType and targetUserInfo are filled by the background
     * runnable in forwardToTalk just before sendBatchMessages reads them.
     */
    public IMMessage currentMessage;
    public Talk targetTalk;
    public int talkType;
    public Message.MessageUserInfo targetUserInfo;
    /**
     * Messages sent one after another; either the launcher's list or a new list of [shared
     * message, note] built when the user adds a leave message.
     */
    public List<IMMessage> batchMessages;
    public String action;
    public TalkViewModel presenter;
    /**
     * Request code for GlobalSearchActivity; onActivityResult only acts on results carrying this
     * code.
     */
    public final int forwardRequestCode = 1;
    /**
     * Passed to the adapter in initData; onTalkListChanged clears and refills this same list
     * object and then notifies the adapter.
     */
    public List<TalkSummary> talkList = new ArrayList<>();
    /**
     * Index used to pick currentMessage from batchMessages; starts at 0.
     */
    public int batchIndex = 0;

    /**
     * Shortcut for forwarding one message without batch mode, so a tapped row opens the
     * leave-message dialog because sharedMessage is set.
     */
    public static void startForwardMessage(int clientIndex, Activity activity, IMMessage imMessages) {
        startForwardMessageMode(clientIndex, activity, false, imMessages);
    }

    /**
     * Clears sharedMessages first so only the single message is used; if copy() returns null
     * nothing is launched. The caller gets the result under REQUEST_FINISH_CHAT.
     */
    public static void startForwardMessageMode(int clientIndex, Activity activity, boolean isBatch, IMMessage imMessage) {
        sharedMessages = null;
        batchMode = isBatch;
        sharedMessage = imMessage.copy();
        if (sharedMessage != null) {
            Intent intent = new Intent(activity, WChatForwardMessageActivity.class);
            intent.putExtra("clientIndex", clientIndex);
            activity.startActivityForResult(intent, GmacsChatActivity.REQUEST_FINISH_CHAT);
        }
    }

    /**
     * Clears sharedMessage so buildForwardContent and the row click see only the list; a null list
     * launches nothing.
     */
    public static void startForwardMessages(int clientIndex, Activity activity, boolean isBatch, List<IMMessage> imMessages) {
        sharedMessage = null;
        batchMode = isBatch;
        sharedMessages = imMessages;
        if (sharedMessages != null) {
            Intent intent = new Intent(activity.getBaseContext(), WChatForwardMessageActivity.class);
            intent.putExtra("clientIndex", clientIndex);
            activity.startActivityForResult(intent, GmacsChatActivity.REQUEST_FINISH_CHAT);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // clientIndex picks the WChatClient whose TalkViewModel, restricted to the system talk
        // types, supplies the conversation list.
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        clientIndex = getIntent().getIntExtra("clientIndex", 0);
        presenter = TalkViewModel.getInstance(WChatClient.at(clientIndex), GroupPreviewHelper.SYSTEM_TALK_TYPES);

        Intent intent = getIntent();
        action = intent.getAction();
        // For an ACTION_SEND launch the static sharedMessage is not taken, so forwardToTalk reads
        // the shared stream or text from the intent instead.
        if (!TextUtils.equals(action, Intent.ACTION_SEND)) {
            if (sharedMessage != null) {
                forwardMessage = sharedMessage;
            }
        }
        clientIndex = intent.getIntExtra("clientIndex", 0);
        setContentView(R.layout.wchat_forward_message_activity);
        // Registered so onLoginUserInfoChanged can keep loginUser current for the merged-forward
        // preview; removed again in onDestroy.
        WChatClient.at(clientIndex).getClientManager().addLoginUserInfoListener(this);
        // A non-null list becomes the batch; forwardToTalk sends batchMessages only when
        // forwardMessage is null.
        if (sharedMessages != null) {
            batchMessages = sharedMessages;
        }
    }

    @Override
    public void initView() {
        setTitle(R.string.forward_to_friends);
        titleBar.leftTextView.setVisibility(View.VISIBLE);
        titleBar.leftTextView.setText(R.string.back);
        ((RelativeLayout.LayoutParams) titleBar.leftTextView.getLayoutParams()).leftMargin = UiUtil.dpToPx(-10.0F);
        titleBar.leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click is reported to WmdaAgent before it is handled.
                WmdaAgent.onViewClick(view);
                onBackPressed();
            }
        });
        listView = (ListView) findViewById(R.id.lv_forward);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                TalkSummary talkSummary = talkList.get(position);
                // Rows get the leave-message dialog when a single message is shared or batch mode
                // is on; a non-batch list and ACTION_SEND content get the plain confirm dialog,
                // which offers no note.
                if (!TextUtils.equals(action, Intent.ACTION_SEND)) {
                    if ((sharedMessage != null) || batchMode) {
                        //可以附带留言
                        showLeaveMessageDialog(talkSummary);
                    } else {
                        //不可以留言，弹确认框，点击事件转发
                        showConfirmSendDialog(talkSummary);
                    }
                } else {
                    showConfirmSendDialog(talkSummary);
                }
            }
        });
        EditText searchText = (EditText) findViewById(R.id.search_content);
        // Not focusable, so a tap never brings up the keyboard and only triggers the click
        // listener below.
        searchText.setFocusable(false);
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                Intent i = new Intent(WChatForwardMessageActivity.this, GlobalSearchActivity.class);
                i.putExtra("clientIndex", clientIndex);
                i.putExtra("from", "forward");
                // The preview text built by buildForwardContent is passed along so the search
                // screen can show what will be sent.
                i.putExtra("forward_content", buildForwardContent());
                startActivityForResult(i, forwardRequestCode);
            }
        });
    }

    @Override
    public void initData() {
        // The adapter is built after initView has found listView; the talk listener is added only
        // after the adapter is set.
        adapter = new TalkSummaryAdapter(this, talkList);
        listView.setAdapter(adapter);
        presenter.addTalkListListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == forwardRequestCode) {
            String userId = data.getStringExtra("userId");
            int userSource = data.getIntExtra("userSource", -1);
            String leaveMessage = data.getStringExtra("forward_leave_message");
            // A non-empty note turns a single forward into a batch. Example: an image plus note
            // "hi" gives batchMessages [image, text "hi"], and nulling forwardMessage and
            // sharedMessage sends forwardToTalk down the batch branch.
            if (!TextUtils.isEmpty(leaveMessage)) {
                if (batchMessages == null) {
                    batchMessages = new ArrayList<>();
                    batchMessages.add(sharedMessage);
                    forwardMessage = null;
                    sharedMessage = null;
                }
                IMTextMsg message = new IMTextMsg(leaveMessage, "");
                batchMessages.add(message);
            }
            Gmacs.TalkType targetTalkType;
            // Sources of 10000 and above are treated as groups: 10001 gives TALKTYPE_GROUP, while
            // 2 or the default -1 gives TALKTYPE_NORMAL.
            if (userSource >= 10000) {
                targetTalkType = Gmacs.TalkType.TALKTYPE_GROUP;
            } else {
                targetTalkType = Gmacs.TalkType.TALKTYPE_NORMAL;
            }

            Message.MessageUserInfo messageUserInfo = new Message.MessageUserInfo();
            messageUserInfo.mUserId = userId;
            messageUserInfo.mUserSource = userSource;
            messageUserInfo.mDeviceId = "";
            WChatClient client = WChatClient.at(clientIndex);
            // The talk id comes from the pair of login user and chosen target; when presenter has
            // no talk for it, sendIMMessage falls back to targetTalkType and messageUserInfo.
            String talkIdBySenderTo = client.getTalkIdBySenderTo(new MessagePair(client.getUserId(), client.getSource(), userId, userSource));
            Talk talkById = presenter.getTalkById(talkIdBySenderTo);
            forwardToTalk(talkById, targetTalkType.getValue(), messageUserInfo);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with a slide towards the bottom.
        overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Listeners are removed so neither the presenter nor the client manager keeps calling this
        // finished activity.
        presenter.removeTalkListListener(this);
        WChatClient.at(clientIndex).getClientManager().removeLoginUserInfoListener(this);
        super.onDestroy();
    }

    public final void forwardToTalk(final Talk talk, final int talkType, final Message.MessageUserInfo targetUserInfo) {
        final Intent intent = getIntent();
        // ACTION_SEND means the content comes from another app: a stream becomes a file message,
        // otherwise EXTRA_TEXT becomes a text message.
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_SEND)) {
            Uri uri;
            // Any failure reading EXTRA_STREAM is treated as no stream, which leads to the text
            // branch.
            try {
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            }
            if (uri != null) {
                final String mimeType = intent.getType();

                final String filePath = ImageFileUtil.getFilePathFromUri(this, uri);
                if (isAppPrivateFile(filePath) || ("file".equals(uri.getScheme()) && isAppPrivateFile(uri.getPath()))) {
                    ToastUtil.showToast(R.string.failed_to_share);
                    onBackPressed();
                    return;
                }
                // The extension may be null for unknown MIME types; resolveFileName and the cache
                // file name both handle that.
                final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                String tmpFileName;
                // With no file path the name is looked up through the URI; otherwise it is the
                // last path segment, so "/sdcard/Download/a.pdf" gives "a.pdf".
                if (TextUtils.isEmpty(filePath)) {
                    tmpFileName = resolveFileName(uri, extension);
                } else {
                    tmpFileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                }
                final String fileName = tmpFileName;
                // The file is sent by path only below API 24; from API 24 on, or without a path,
                // the content is always copied through the content resolver.
                if (filePath != null && Build.VERSION.SDK_INT < 24) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // On API 23 the read permission is requested at runtime; if denied nothing
                        // is sent and the screen stays open.
                        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean isGranted) {
                                if (isGranted) {
                                    sendFileMessage(fileName, filePath, new File(filePath).length(), mimeType, talk, talkType, targetUserInfo);
                                }
                            }
                        });
                    } else {
                        sendFileMessage(fileName, filePath, new File(filePath).length(), mimeType, talk, talkType, targetUserInfo);
                    }
                } else {
                    //在后台把分享的内容复制到缓存文件后再发送
                    View v = LayoutInflater.from(WChatForwardMessageActivity.this).inflate(R.layout.wchat_sharing_file_layout, null);
                    // A non-cancelable progress dialog stays up while the copy runs on a worker
                    // thread.
                    final GmacsDialog progressDialog = new GmacsDialog.DialogBuilder(this, 5, R.style.publish_btn_dialog).setContentView(v).setCancelable(false).create();
                    progressDialog.show();
                    final Uri sourceUri = uri;
                    ThreadUtil.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            InputStream input = null;
                            boolean readResult = false;
                            try {
                                input = getContentResolver().openInputStream(sourceUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            File cacheFile = null;
                            if (input != null) {
                                FileOutputStream output = null;
                                byte[] bytes = new byte[1024 * 8];
                                int len;
                                // The copy goes under the "WChat/share" cache directory with a
                                // unique name plus the extension when one is known.
                                cacheFile = ImageFileUtil.getCacheFile(WChatForwardMessageActivity.this, "WChat/share");
                                if (cacheFile.exists() || cacheFile.mkdirs()) {
                                    cacheFile = new File(cacheFile, extension == null ? ImageFileUtil.createUniqueSuffix() : ImageFileUtil.createUniqueSuffix() + "." + extension);
                                }
                                try {
                                    output = new FileOutputStream(cacheFile);
                                    // Copies in 8 KB chunks until read returns -1; readResult
                                    // becomes true only after the whole stream is written and
                                    // flushed.
                                    while ((len = input.read(bytes)) > -1) {
                                        output.write(bytes, 0, len);
                                    }
                                    output.flush();
                                    readResult = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    CloseUtil.closeQuietly(input, output);
                                }
                            }
                            // Either way the result is reported and then the dialog is dismissed
                            // and the screen closed on the UI thread.
                            if (cacheFile != null && readResult) {
                                sendFileMessage(fileName, cacheFile.getAbsolutePath(), cacheFile.length(), mimeType, talk, talkType, targetUserInfo);
                            } else {
                                ToastUtil.showToast(R.string.failed_to_share);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    onBackPressed();
                                }
                            });
                        }
                    });
                }
            } else {
                // No stream: a non-empty EXTRA_TEXT is sent as a text message; an empty or missing
                // one shows the share-failed toast.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    CharSequence message = bundle.getCharSequence(Intent.EXTRA_TEXT);
                    if (!TextUtils.isEmpty(message)) {
                        IMTextMsg imTextMsg = new IMTextMsg();
                        imTextMsg.mMsg = message;
                        sendIMMessage(talk, imTextMsg, talkType, targetUserInfo, null);
                        ToastUtil.showIconToast(R.string.sent, R.drawable.wchat_ic_toast_success);
                        onBackPressed();
                        return;
                    }
                }
                ToastUtil.showToast(R.string.failed_to_share);
                onBackPressed();
            }
        } else {
            // The sent toast appears before sending starts; the single message takes priority over
            // a batch.
            ToastUtil.showIconToast(R.string.sent, R.drawable.wchat_ic_toast_success);
            if (forwardMessage != null) {
                // Messages with attachments get an upload listener before sending.
                if (forwardMessage instanceof WithAttachment) {
                    ((WithAttachment) forwardMessage).setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
                }
                sendIMMessage(talk, forwardMessage, talkType, targetUserInfo, null);
                setResult(Activity.RESULT_OK);
                onBackPressed();
                // The statics are reset so a later launch does not find this message again.
                forwardMessage = null;
                sharedMessage = null;
                batchMode = false;
            } else if (batchMessages != null) {
                // The batch is sent on a worker thread while the screen closes at once; the
                // targets are copied into fields because sendBatchMessages reads them from there.
                ThreadUtil.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // An empty batch sends nothing.
                        if (batchMessages.size() > 0) {
                            currentMessage = batchMessages.get(batchIndex);
                            targetTalk = talk;
                            WChatForwardMessageActivity.this.talkType = talkType;
                            WChatForwardMessageActivity.this.targetUserInfo = targetUserInfo;
                            sendBatchMessages();
                        }
                    }
                });
                setResult(Activity.RESULT_OK);
                onBackPressed();
            }
        }
    }

    /**
     * Compares canonical paths so symbolic links and ".." parts are resolved first. With data dir
     * "/data/user/0/app", "/data/user/0/app/files/a" is private, while "/data/user/0/appX/a" is
     * not, thanks to the added separator. An empty path counts as not private; a path that cannot
     * be resolved counts as private, so the share is refused.
     */
    private boolean isAppPrivateFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Posts to the UI thread because the copy path calls it from a worker thread. The local path
     * goes into url, and the upload listener attached here handles the file when the message is
     * sent; the screen closes afterwards.
     */
    public final void sendFileMessage(final String fileName, final String filePath, final long fileSize, final String mimeType, final Talk talk, final int talkType, final Message.MessageUserInfo targetUserInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IMFileMsg fileMessage = new IMFileMsg();
                fileMessage.originalFileName = fileName;
                fileMessage.url = filePath;
                fileMessage.format = mimeType;
                fileMessage.size = fileSize;
                fileMessage.setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
                sendIMMessage(talk, fileMessage, talkType, targetUserInfo, null);
                ToastUtil.showIconToast(R.string.sent, R.drawable.wchat_ic_toast_success);
                onBackPressed();
            }
        });
    }

    /**
     * Passed with each batch send; both callbacks are empty, so send results are not acted on
     * here.
     */
    public MessageManager.SendIMMsgListener sendListener = new MessageManager.SendIMMsgListener() {
        @Override
        public void onAfterSaveMessage(Message message, int code, String msg) {

        }

        @Override
        public void onSendMessageResult(Message message, int code, String msg) {

        }
    };

    /**
     * Sends every message in list order to the same target, so a note appended last is sent after
     * the forwarded content; each attachment message gets its own upload listener.
     */
    public final void sendBatchMessages() {
        for (int i = 0; i < batchMessages.size(); i++) {
            IMMessage imMessage = batchMessages.get(i);
            if (imMessage instanceof WithAttachment) {
                ((WithAttachment) imMessage).setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
            }
            sendIMMessage(targetTalk, imMessage, talkType, targetUserInfo, sendListener);
        }
    }

    /**
     * Builds the preview text shown in the leave-message dialog and passed to search. A batch list
     * gives a label with its size, so five messages give a count of 5.
     */
    public final String buildForwardContent() {
        String content = "";
        if (batchMode) {
            if (sharedMessages != null) {
                content = content + "[逐条转发]共" + sharedMessages.size() + "条消息";
            } else if (sharedMessage != null) {
                // In batch mode a single shared message is expected to be a merged-forward card;
                // the first summarised message decides whether the preview names two people or a
                // group.
                IMBatchForwardCardMsg forwardCardMsg = (IMBatchForwardCardMsg) sharedMessage;
                Message message = forwardCardMsg.mMsgSummaryList.get(0).getIMMessage().message;
                content = content + "[合并转发]";
                if (TalkType.isNormalTalk(message)) {
                    UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(message.getTalkOtherUserInfo().mUserId,
                            message.getTalkOtherUserInfo().mUserSource);
                    // Missing login user or cache entry leaves that name blank rather than
                    // failing.
                    content = content + (loginUser != null ? loginUser.getName() : "")
                            + "与" + (userInfo != null ? userInfo.getName() : "") + "的聊天记录";
                } else if (TalkType.isGroupTalk(message)) {
                    content = content + "群聊的聊天记录";
                }
            }
        } else if (sharedMessage != null) {
            // Outside batch mode, the preview is the single shared message's text, if any.
            content = content + sharedMessage.getPlainText();
        }
        return content;
    }

    @Override
    public void onLoginUserInfoChanged(Contact contact) {
        // Kept so buildForwardContent can name the login user in a merged-forward preview.
        this.loginUser = contact;
    }

    /**
     * Starts from the URI's last path segment and, for content URIs, prefers the provider's
     * display name. The media authority falls back to the last segment of the DATA path; other
     * authorities read only the display name and ignore query failures.
     */
    public final String resolveFileName(Uri uri, String extension) {
        String scheme = uri.getScheme();
        String fileName = uri.getLastPathSegment();
        if ("content".equals(scheme)) {
            final String authority = uri.getAuthority();
            if ("media".equals(authority)) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        if (nameIndex > -1) {
                            String name = cursor.getString(nameIndex);
                            if (!TextUtils.isEmpty(name)) {
                                fileName = name;
                            } else {
                                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                                if (dataIndex > -1) {
                                    name = cursor.getString(dataIndex);
                                    if (!TextUtils.isEmpty(name)) {
                                        name = name.substring(name.lastIndexOf("/") + 1);
                                        fileName = name;
                                    }
                                }
                            }
                        }
                    }
                    cursor.close();
                }
            } else {
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME},
                            null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        if (nameIndex > -1) {
                            String name = cursor.getString(nameIndex);
                            if (!TextUtils.isEmpty(name)) {
                                fileName = name;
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
        // The extension is added unless the name already ends with it, ignoring case: "IMG_1.JPG"
        // with "jpg" stays unchanged, "report" with "pdf" becomes "report.pdf".
        if (!TextUtils.isEmpty(extension)) {
            extension = "." + extension.toLowerCase();
            if (fileName.toLowerCase().endsWith(extension)) {
                return fileName;
            }
            return fileName + extension;
        }
        return fileName;
    }

    public void sendIMMessage(Talk talk, IMMessage imMessage, int talkType, Message.MessageUserInfo targetUserInfo, MessageManager.SendIMMsgListener listener) {
        Message.MessageUserInfo user;
        // With no talk the passed type and target are used on the default manager, and the
        // listener is not passed on; with a talk, its own type, other user and shop params decide,
        // and talkType and targetUserInfo are ignored.
        if (talk == null) {
            WChatClient.at(clientIndex).getMessageManager().sendIMMsg(talkType, imMessage, "", targetUserInfo, null, null);
        } else {
            user = new Message.MessageUserInfo();
            user.mUserId = talk.mTalkOtherUserId;
            user.mUserSource = talk.mTalkOtherUserSource;
            WChatClient.at(clientIndex).getMessageManager(talk.mShopParams).sendIMMsg(talk.mTalkType, imMessage, "", user, null, listener);
        }
    }

    /**
     * Group talks use the group placeholder and, when there is no single avatar URL and the talk
     * holds a Group, the members' avatars; other talks use the default person avatar with the
     * single URL.
     */
    public final void bindTalkAvatar(NetworkImageView imageView, TalkSummary talkSummary) {
        Talk talk = talkSummary.getTalk();
        if (TalkType.isGroupTalk(talk)) {
            imageView.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
            if (TextUtils.isEmpty(talkSummary.getAvatarUrl()) && (talk.mTalkOtherUserInfo instanceof Group)) {
                imageView.setImageUrls(talkSummary.getAvatars());
            } else {
                imageView.setImageUrl(talkSummary.getAvatarUrl());
            }
        } else {
            imageView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                    .setImageUrl(talkSummary.getAvatarUrl());
        }
    }

    public final void showLeaveMessageDialog(final TalkSummary talk) {
        // Shows the target's name; the note is limited to 500 characters.
        final ForwardBatchMsgDialog dialog = new ForwardBatchMsgDialog(this, talk.getDisplayName());
        dialog.setListener(new ForwardBatchMsgDialog.ForwardDialogListener() {
            @Override
            public void onCancel() {
                // Cancel sets result 0, the value of RESULT_CANCELED.
                WChatForwardMessageActivity.this.setResult(0);
            }

            @Override
            public void onConfirm(String leaveMessage) {
                Message.MessageUserInfo messageUserInfo = new Message.MessageUserInfo();
                messageUserInfo.mUserId = talk.getTalk().mTalkOtherUserId;
                messageUserInfo.mUserSource = talk.getTalk().mTalkOtherUserSource;
                messageUserInfo.mDeviceId = "";
                // Same single-to-batch change as in onActivityResult, so a note always travels
                // with a batch.
                if (!TextUtils.isEmpty(leaveMessage)) {
                    if (batchMessages == null) {
                        batchMessages = new ArrayList<IMMessage>();
                        batchMessages.add(sharedMessage);
                        forwardMessage = null;
                        sharedMessage = null;
                    }
                    IMTextMsg message = new IMTextMsg(leaveMessage, "");
                    batchMessages.add(message);
                }
                forwardToTalk(talk.getTalk(), talk.getTalk().mTalkType, messageUserInfo);
                WChatForwardMessageActivity.this.setResult(Activity.RESULT_OK);
                dialog.dismiss();
            }
        });
        dialog.setMaxLength(500);
        dialog.show();
        // The preview and avatar are filled in after show().
        dialog.setParticipants(buildForwardContent());
        bindTalkAvatar(dialog.getPortraitView(), talk);
    }

    public final void showConfirmSendDialog(final TalkSummary talk) {
        final GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(this, 5);
        View v = LayoutInflater.from(this).inflate(R.layout.wchat_custom_dialog_layout, null);
        // The content view is 70% of the screen width and centred.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        v.setLayoutParams(layoutParams);
        ((TextView) v.findViewById(R.id.tv_title)).setText("确认发送给：");
        ((TextView) v.findViewById(R.id.tv_name)).setText(talk.getDisplayName());
        GmacsDialog dialog = builder.setContentView(v).create();
        dialog.setCancelable(false);
        builder.show();
        v.findViewById(R.id.tv_neg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                builder.dismiss();
            }
        });
        // Confirm forwards to the row's talk without a note and reports RESULT_OK to the caller.
        v.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                Message.MessageUserInfo messageUserInfo = new Message.MessageUserInfo();
                messageUserInfo.mUserId = talk.getTalk().mTalkOtherUserId;
                messageUserInfo.mUserSource = talk.getTalk().mTalkOtherUserSource;
                messageUserInfo.mDeviceId = "";
                forwardToTalk(talk.getTalk(), talk.getTalk().mTalkType, messageUserInfo);
                WChatForwardMessageActivity.this.setResult(Activity.RESULT_OK);
                builder.dismiss();
            }
        });
    }

    @Override
    public void onTalkListChanged(List<TalkItem> result) {
        // A null result keeps the current list; only TalkSummary items are kept, other TalkItem
        // types are dropped.
        if (result == null) {
            return;
        }
        talkList.clear();
        for (TalkItem item : result) {
            if (item instanceof TalkSummary) {
                talkList.add((TalkSummary) item);
            }
        }
        // The refresh is skipped while no adapter exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
