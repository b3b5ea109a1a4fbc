/*
 * Shows a list of conversations and sends one of two things to the conversation the user picks: a
 * message passed in from the app, or content shared from another app. launch puts the message in
 * the static forwardMessage field, and onCreate copies it into message unless the intent is an
 * ACTION_SEND share. The list comes through onTalkListChanged once initData registers with the
 * TalkViewModel. Tapping a row asks for confirmation, and the search page returns a user through
 * onActivityResult. Both paths end in handleShareIntent, which sends text, a file, or the stored
 * message, and in most cases closes the page.
 */
package com.android.gmacs.activity;

import android.Manifest;
import android.content.Context;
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
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.search.view.GlobalSearchActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.WithAttachment;
import com.common.gmacs.msg.data.IMFileMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.pair.MessagePair;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.CloseUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.chat2.SystemFriendFetcher;
import app.media.DeviceUtil;
import app.media.ImageFileUtil;
import app.media.PermissionHelper;
import app.media.ThreadUtil;
import app.media.ToastUtil;
import app.talk.GroupPreviewHelper;
import app.talk.TalkSummary;

import db.TalkItem;
import db.TalkListeners;
import db.TalkViewModel;

import adapter.ForwardListAdapter;

import display.DensityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WChatForwardMessageActivity extends BaseActivity implements TalkListeners.TalkListChangedListener {
    /**
     * Request code for the search page; onActivityResult acts only on results with this code.
     */
    public final int requestCodeSearch = 1;
    /**
     * Carries the message from launch to onCreate through a static rather than the intent; launch
     * overwrites it on every call, even with null.
     */
    public static IMMessage forwardMessage;
    public ListView listView;
    public ForwardListAdapter adapter;
    /**
     * Backs the adapter and is indexed by list position on item click; onTalkListChanged refills
     * it in place so the adapter keeps the same instance.
     */
    public List<TalkSummary> talkList = new ArrayList<>();
    /**
     * The message to forward when the page was not opened by ACTION_SEND; null for shares or when
     * forwardMessage was null.
     */
    public IMMessage message;
    /**
     * Source of the conversation list for this client, limited to the system talk types; initData
     * and onDestroy add and remove the listener on it.
     */
    public TalkViewModel presenter;

    /**
     * 外部启动转发页面
     *
     * @param context 上下文
     * @param msg     转发的消息
     */
    public static void launch(int clientIndex, Context context, IMMessage msg) {
        // Stored before the null check, so a null msg clears any earlier message and starts no
        // page.
        forwardMessage = msg;
        if (msg != null) {
            Intent intent = new Intent(context, WChatForwardMessageActivity.class);
            intent.putExtra("clientIndex", clientIndex);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        presenter = TalkViewModel.getInstance(WChatClient.at(clientIndex), GroupPreviewHelper.SYSTEM_TALK_TYPES);
        // A share from another app carries its content in the intent, so the static message is
        // ignored for it.
        if (!TextUtils.equals(getIntent().getAction(), Intent.ACTION_SEND)) {
            if (forwardMessage != null) {
                message = forwardMessage;
            }
        }
        setContentView(R.layout.wchat_forward_message_activity);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        presenter.removeTalkListListener(this);
        super.onDestroy();
    }

    /**
     * Builds a file message whose url is a local path and sends it on the UI thread, because one
     * caller is the background copy task; it then shows the sent toast and closes the page.
     */
    public final void sendFile(final String fileName, final String url, final long size, final String format, final Talk donorTalk) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IMFileMsg imFileMsg = new IMFileMsg();
                imFileMsg.originalFileName = fileName;
                imFileMsg.url = url;
                imFileMsg.format = format;
                imFileMsg.size = size;
                imFileMsg.setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
                sendMessage(donorTalk, imFileMsg);
                ToastUtil.showIconToast(R.string.sent, R.drawable.wchat_ic_toast_success);
                onBackPressed();
            }
        });
    }

    /**
     * Sends to talk by one of three routes: a share with a stream Uri, a share with only text, or
     * an in-app forward of message. Each route closes the page after sending or failing, except a
     * denied storage permission, which leaves it open.
     */
    public final void handleShareIntent(Talk talk) {
        final Intent intent = getIntent();
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_SEND)) {
            Uri uri;
            try {
                // Reading the extra can throw for a malformed parcel; that case is handled like a
                // share with no stream.
                uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            }
            if (uri != null) {
                final String mimeType = intent.getType();
                String filePath = ImageFileUtil.getFilePathFromUri(this, uri);
                // Refuses the share when the file resolves into this app's own data directory,
                // tested on the path resolved from the Uri and on the raw path of a file: Uri.
                if (isInsideDataDir(filePath) || ("file".equalsIgnoreCase(uri.getScheme()) && isInsideDataDir(uri.getPath()))) {
                    ToastUtil.showToast(R.string.failed_to_share);
                    onBackPressed();
                    return;
                }
                final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                // With a resolved path the name is its last segment, e.g. /sdcard/Download/a.pdf
                // gives a.pdf; otherwise resolveFileName asks the content provider.
                String fileName = TextUtils.isEmpty(filePath) ? resolveFileName(uri, extension) : filePath.substring(filePath.lastIndexOf("/") + 1);
                // Before Android N a resolved path is sent as is; on N and later, or when no path
                // resolved, the content is copied through the ContentResolver instead.
                if (filePath != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // From M up to N, reading the path needs the runtime storage permission; when
                    // it is denied nothing is sent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        final String capturedName = fileName;
                        final String filePath1 = filePath;
                        PermissionHelper.requestPermissions(WChatForwardMessageActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1, new PermissionHelper.PermissionCallback() {
                            @Override
                            public void onResult(boolean granted) {
                                if (granted) {
                                    forwardFileTo(WChatForwardMessageActivity.this, capturedName, filePath1, new File(filePath1).length(), mimeType, talk);
                                }
                            }
                        });
                    } else {
                        // Below M the permission is granted at install, so the file is sent at
                        // once.
                        sendFile(fileName, filePath, new File(filePath).length(), mimeType, talk);
                    }
                } else {
                    // A dialog that cannot be cancelled stays up while the stream is copied on the
                    // background executor.
                    View view = LayoutInflater.from(this).inflate(R.layout.wchat_sharing_file_layout, null);
                    final GmacsDialog dialog = new GmacsDialog.DialogBuilder(this, 5, R.style.publish_btn_dialog)
                            .setContentView(view)
                            .setCancelable(false)
                            .create();
                    dialog.show();
                    final Uri capturedUri = uri;
                    final String capturedFileName = fileName;
                    ThreadUtil.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            InputStream in = null;
                            try {
                                in = getContentResolver().openInputStream(capturedUri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            boolean success = false;
                            File sharingCacheFile = null;
                            if (in != null) {
                                byte[] buffer = new byte[8192];
                                int len;
                                // Copies into a share cache directory under a unique name plus the
                                // MIME extension, e.g. application/pdf gives a name ending in
                                // .pdf; with no known extension the name has none.
                                sharingCacheFile = ImageFileUtil.getCacheFile(WChatForwardMessageActivity.this, "WChat/share");
                                // If the directory can neither be found nor created,
                                // sharingCacheFile stays the directory itself, so opening it for
                                // writing throws and success stays false.
                                if (sharingCacheFile.exists() || sharingCacheFile.mkdirs()) {
                                    sharingCacheFile = new File(sharingCacheFile, extension == null ? ImageFileUtil.createUniqueSuffix() :
                                            ImageFileUtil.createUniqueSuffix() + "." + extension);
                                }
                                FileOutputStream out = null;
                                try {
                                    out = new FileOutputStream(sharingCacheFile);
                                    // Copies 8 KB at a time until read returns -1.
                                    while ((len = in.read(buffer)) > -1) {
                                        out.write(buffer, 0, len);
                                    }
                                    out.flush();
                                    success = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    CloseUtil.closeQuietly(in, out);
                                }
                            }
                            // A failed open or copy shows the failure toast; a completed copy
                            // sends the cache file's path and length.
                            if (sharingCacheFile == null || !success) {
                                ToastUtil.showToast(R.string.failed_to_share);
                            } else {
                                forwardFileTo(WChatForwardMessageActivity.this, capturedFileName, sharingCacheFile.getAbsolutePath(), sharingCacheFile.length(), mimeType, talk);
                            }
                            // Dismissing the dialog and closing the page run on the UI thread
                            // whether the copy succeeded or not.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    onBackPressed();
                                }
                            });
                        }
                    });
                }

            } else {
                // Without a stream, only a non-empty EXTRA_TEXT is sent, as a text message;
                // anything else ends with the failure toast.
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    CharSequence s;
                    if (!TextUtils.isEmpty(s = extras.getCharSequence(Intent.EXTRA_TEXT))) {
                        IMTextMsg msg = new IMTextMsg();
                        msg.mMsg = s;
                        sendMessage(talk, msg);
                        ToastUtil.showIconToast(R.string.sent, R.drawable.wchat_ic_toast_success);
                        onBackPressed();
                        return;
                    }
                }
                ToastUtil.showToast(R.string.failed_to_share);
                onBackPressed();
            }
        } else {
            // Sends the message captured in onCreate. When launch() left no message in this
            // process, nothing is sent and the page closes with the failure toast.
            if (message == null) {
                ToastUtil.showToast(R.string.failed_to_share);
                onBackPressed();
                return;
            }
            // The sent toast is shown before the message is handed to sendMessage.
            ToastUtil.showIconToast(R.string.sent, R.drawable.wchat_ic_toast_success);
            if (message.message != null) {
                message.message.getRefer();
            }
            // Messages with an attachment get the same upload listener as files sent through
            // sendFile.
            if (message instanceof WithAttachment) {
                ((WithAttachment) message).setUploadListener(new SystemFriendFetcher(WChatClient.at(clientIndex)));
            }
            sendMessage(talk, message);
            onBackPressed();
        }
    }

    /**
     * Compares canonical paths so symbolic links and .. segments are resolved first; the separator
     * in the prefix test stops a sibling such as /data/data/app2 from matching /data/data/app.
     */
    private boolean isInsideDataDir(String path) {
        // An empty or null path counts as outside, leaving the caller's other test to decide.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = new File(path).getCanonicalPath();
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If either path cannot be made canonical, the path counts as inside, so the share is
            // refused.
            return true;
        }
    }

    /**
     * Starts from the Uri's last path segment; for content: Uris it prefers the provider's display
     * name, and under the media authority it falls back to the file name from the DATA column. It
     * then adds the MIME extension unless the name already ends with it, ignoring case: photo with
     * jpg becomes photo.jpg, while IMG.JPG stays IMG.JPG.
     */
    public final String resolveFileName(Uri uri, String extension) {
        String scheme = uri.getScheme();
        String fileName = uri.getLastPathSegment();

        if ("content".equals(scheme)) {
            if ("media".equals(uri.getAuthority())) {
                Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME,
                        MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                        if (displayNameIndex > -1) {
                            String name = cursor.getString(displayNameIndex);
                            if (!TextUtils.isEmpty(name)) {
                                fileName = name;
                            } else {
                                int dataIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                                if (dataIndex > -1) {
                                    String path = cursor.getString(dataIndex);
                                    if (!TextUtils.isEmpty(path)) {
                                        fileName = path.substring(path.lastIndexOf("/") + 1);
                                    }
                                }
                            }
                        }
                    }
                    cursor.close();
                }
            } else {
                Cursor cursor = null;
                // Other providers may reject the query, so it is guarded and the cursor is closed
                // in finally.
                try {
                    cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int displayNameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                            if (displayNameIndex > -1) {
                                String name = cursor.getString(displayNameIndex);
                                if (!TextUtils.isEmpty(name)) {
                                    fileName = name;
                                }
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

        if (!TextUtils.isEmpty(extension)) {
            String end = "." + extension.toLowerCase();
            if (!fileName.toLowerCase().endsWith(end)) {
                fileName += end;
            }
        }

        return fileName;
    }

    /**
     * Addresses the message to the talk's other party and sends it through the manager for the
     * talk's shop parameters, using the talk's type.
     */
    public void sendMessage(Talk talk, IMMessage msg) {
        final Message.MessageUserInfo userInfo = new Message.MessageUserInfo();
        userInfo.mUserId = talk.mTalkOtherUserId;
        userInfo.mUserSource = talk.mTalkOtherUserSource;
        WChatClient.at(clientIndex).getMessageManager(talk.mShopParams).sendIMMsg(talk.mTalkType, msg, "", userInfo, null, null);
    }

    @Override
    public void initData() {
        // The adapter wraps talkList itself, so later in-place refills show after
        // notifyDataSetChanged. It reads listView, which initView assigns.
        adapter = new ForwardListAdapter(this, talkList);
        listView.setAdapter(adapter);
        presenter.addTalkListListener(this);
    }

    @Override
    public void initView() {
        setTitle(R.string.forward_to_friends);
        titleBar.leftTextView.setVisibility(View.VISIBLE);
        titleBar.leftTextView.setText(R.string.back);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.leftTextView.getLayoutParams();
        // A negative 10 dp margin pulls the back text toward the edge of the title bar.
        layoutParams.leftMargin = DensityHelper.dp2px(-10.0F);
        titleBar.leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                onBackPressed();
            }
        });
        listView = findViewById(R.id.lv_forward);
        RelativeLayout rl = findViewById(R.id.rl_search);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // position indexes talkList directly, which matches the adapter built on the same
                // list.
                final TalkSummary selectSummary = talkList.get(position);
                final GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(WChatForwardMessageActivity.this, 5);
                View contentView = LayoutInflater.from(WChatForwardMessageActivity.this).inflate(R.layout.wchat_custom_dialog_layout, null);
                // The confirmation content is 70% of the screen width, centred.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        (int) (DeviceUtil.screenWidth * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.CENTER;
                contentView.setLayoutParams(layoutParams);
                ((TextView) contentView.findViewById(R.id.tv_title)).setText("确认发送给：");
                ((TextView) contentView.findViewById(R.id.tv_name)).setText(selectSummary.getDisplayName());
                builder.setContentView(contentView).create().setCancelable(false);
                builder.show();
                contentView.findViewById(R.id.tv_neg_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        builder.dismiss();
                    }
                });

                contentView.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        final Message.MessageUserInfo userInfo = new Message.MessageUserInfo();
                        userInfo.mUserId = selectSummary.getTalk().mTalkOtherUserId;
                        userInfo.mUserSource = selectSummary.getTalk().mTalkOtherUserSource;
                        userInfo.mDeviceId = "";
                        // Sending goes through handleShareIntent, so a tapped row and a search
                        // result use the same share or forward logic.
                        forwardMessageTo(WChatForwardMessageActivity.this, selectSummary.getTalk());
                        builder.dismiss();
                    }
                });
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                Intent intent = new Intent(WChatForwardMessageActivity.this, GlobalSearchActivity.class);
                intent.putExtra("clientIndex", clientIndex);
                // The from extra tells the search page it was opened for forwarding; the chosen
                // user comes back in onActivityResult.
                intent.putExtra("from", "forward");
                startActivityForResult(intent, requestCodeSearch);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {//查询到联系人
            if (requestCode == requestCodeSearch) {
                String userId = data.getStringExtra("userId");
                int userSource = data.getIntExtra("userSource", -1);
                (userSource >= 10000 ? Gmacs.TalkType.TALKTYPE_GROUP : Gmacs.TalkType.TALKTYPE_NORMAL).getValue();
                final Message.MessageUserInfo userInfo = new Message.MessageUserInfo();
                userInfo.mUserId = userId;
                userInfo.mUserSource = userSource;
                userInfo.mDeviceId = "";
                WChatClient client = WChatClient.at(clientIndex);
                // The talk id comes from the pair of this client's user and the chosen user, and
                // is then looked up in the presenter's list. handleShareIntent gets whatever
                // getTalkById returns.
                String talkId = client.getTalkIdBySenderTo(new MessagePair(client.getUserId(), client.getSource(), userId,userSource));
                handleShareIntent(presenter.getTalkById(talkId));
            }
        }
    }

    @Override
    public void onTalkListChanged(List<TalkItem> talks) {
        // A null list leaves the current rows shown.
        if (talks == null) {
            return;
        }
        talkList.clear();
        // Only TalkSummary items are kept; other TalkItem kinds are dropped from the list.
        for (TalkItem item : talks) {
            if (item instanceof TalkSummary) {
                talkList.add((TalkSummary) item);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Static entry point that only delegates to the instance method on the given activity.
     */
    public static void forwardMessageTo(WChatForwardMessageActivity activity, Talk donorTalk) {
        activity.handleShareIntent(donorTalk);
    }

    /**
     * Static entry point that passes straight through to sendFile on the given activity.
     */
    public static void forwardFileTo(WChatForwardMessageActivity activity, String fileName, String url, long size, String format, Talk donorTalk) {
        activity.sendFile(fileName, url, size, format, donorTalk);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closing always plays the slide-out-to-bottom exit animation, with no enter animation.
        overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
    }
}
