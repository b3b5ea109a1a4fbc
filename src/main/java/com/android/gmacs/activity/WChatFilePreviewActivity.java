/*
 * Shows a chat file message in a preview screen and lets the user open it in another app, download
 * it first, or forward it to friends. launch puts the message and a save path in static fields
 * before starting the activity, and initView, the download steps and openFile all read that shared
 * state. initView picks an icon from the MIME type, then sets the action button from whether a
 * local copy exists and from the state DownloadManager has recorded. A tap either opens the local
 * file or calls prepareDownload, which downloads at once when a cached download is known and
 * otherwise asks the server to check the file first. downloadStatus gates startDownload, so a
 * download starts only from the idle state that prepareDownload sets.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.android.gmacs.R;
import com.android.gmacs.downloader.resumable.DownloadState;
import com.android.gmacs.forward.activity.WChatForwardMessageActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMFileMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ImageFileUtil;
import app.media.UiUtil;
import app.media.ToastUtil;
import app.media.DeviceUtil;

import java.io.File;
import java.util.Formatter;

import app.download.DownloadManager;
import app.download.DownloadCallback;
import app.download.FileRequest;

public class WChatFilePreviewActivity extends BaseActivity {
    public ImageView fileIcon;
    public TextView fileName;
    public TextView progressText;
    public LinearLayout controllerLayout;
    public ProgressBar progressBar;
    public TextView actionButton;
    /**
     * Holds idleStatus or downloadingStatus. prepareDownload sets it to idle and the pause icon
     * sets it to downloading; startDownload goes ahead only when it is idle.
     */
    public int downloadStatus;
    /**
     * Request code that launch passes to startActivityForResult.
     */
    public static final int REQUEST_CODE_PREVIEW = 123;
    public final int idleStatus = 1;
    public final int downloadingStatus = 2;
    public GmacsDialog.DialogBuilder menuDialog;

    /**
     * Shared by every instance and set only by launch, so a later launch replaces the message an
     * open screen reads.
     */
    public static IMFileMsg previewMsg;
    /**
     * Passed to the server file check in verifyFile.
     */
    public static String savePath;

    /**
     * context is cast to Activity, so it must be one. The statics are set before the intent is
     * built because the new screen reads them instead of intent extras.
     */
    public static void launch(int clientIndex, Context context, IMFileMsg imFileMsg, String path) {
        previewMsg = imFileMsg;
        savePath = path;
        Intent intent = new Intent(context, WChatFilePreviewActivity.class);
        intent.putExtra("clientIndex", clientIndex);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    @Override
    protected boolean isValidIntent(Intent intent) {
        // The intent's contents are ignored; the screen is valid only when launch has stored a
        // message.
        return previewMsg != null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle(R.string.file_preview);
        titleBar.rightImageView.setVisibility(View.VISIBLE);
        titleBar.rightImageView.setImageResource(R.drawable.gmacs_ic_menu);
        titleBar.rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The bottom menu is built on the first tap and reused on every later tap.
                if (menuDialog == null) {
                    LinearLayout layout = (LinearLayout) LayoutInflater.from(WChatFilePreviewActivity.this).inflate(R.layout.wchat_bottom_dialog_layout, null);
                    layout.findViewById(R.id.message).setVisibility(View.GONE);
                    layout.findViewById(R.id.divider1).setVisibility(View.GONE);
                    TextView saveButton = (TextView) layout.findViewById(R.id.button1);
                    saveButton.setText(R.string.forward_to_friends);
                    saveButton.setTextColor(Color.BLACK);
                    saveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            WChatForwardMessageActivity.startForwardMessage(clientIndex, WChatFilePreviewActivity.this, previewMsg);
                            menuDialog.dismiss();
                        }
                    });
                    TextView cancel = (TextView) layout.findViewById(R.id.cancel);
                    cancel.setText(R.string.cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            menuDialog.dismiss();
                        }
                    });
                    menuDialog = new GmacsDialog.DialogBuilder(WChatFilePreviewActivity.this, 5);
                    menuDialog.setContentView(layout).setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setCancelable(true);
                    menuDialog.create().setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setWindowAnimations(R.style.popupwindow_anim);
                }
                if (menuDialog != null && !menuDialog.isShowing()) {
                    menuDialog.show();
                }

            }
        });
        fileIcon = (ImageView) findViewById(R.id.file_icon);
        fileName = (TextView) findViewById(R.id.file_name);
        progressText = (TextView) findViewById(R.id.file_progress);
        controllerLayout = (LinearLayout) findViewById(R.id.file_controller);
        progressBar = (ProgressBar) findViewById(R.id.file_progress_bar);
        ImageView pauseIcon = (ImageView) findViewById(R.id.file_pause);
        actionButton = (TextView) findViewById(R.id.file_button);
        // The icon comes from an exact match on the MIME string, and the legacy and OOXML types
        // share one icon. An empty format or any unlisted type gets the generic icon.
        if (previewMsg == null || TextUtils.isEmpty(previewMsg.format)) {
            fileIcon.setImageResource(R.drawable.wchat_ic_file_others);
        } else {
            switch (previewMsg.format) {
                case "text/plain":
                    fileIcon.setImageResource(R.drawable.wchat_ic_file_txt);
                    break;
                case "application/vnd.ms-excel":
                case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                    fileIcon.setImageResource(R.drawable.wchat_ic_file_xls);
                    break;
                case "application/msword":
                case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                    fileIcon.setImageResource(R.drawable.wchat_ic_file_doc);
                    break;
                case "application/pdf":
                    fileIcon.setImageResource(R.drawable.wchat_ic_file_pdf);
                    break;
                case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                case "application/vnd.ms-powerpoint":
                    fileIcon.setImageResource(R.drawable.wchat_ic_file_ppt);
                    break;
                default:
                    fileIcon.setImageResource(R.drawable.wchat_ic_file_others);
                    break;
            }
        }
        fileName.setTextColor(Color.DKGRAY);
        fileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        fileName.setText(previewMsg.originalFileName);
        progressText.setVisibility(View.VISIBLE);
        // Before any download, the progress line shows the message's stated size.
        progressText.setText(ImageFileUtil.formatSize(previewMsg.size));
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The local path is looked up on each tap, not only at init, so a file that
                // finished downloading after the screen opened is opened directly.
                String filePath = getLocalFilePath(previewMsg);
                if (!TextUtils.isEmpty(filePath)) {
                    openFile(filePath, previewMsg.format, previewMsg.originalFileName);
                } else {
                    // 未下载或路径失效，需要下载
                    prepareDownload();
                }
            }
        });
        // A local copy means the button only needs to open it. Otherwise the pause icon is wired
        // up and the recorded download state decides the label.
        if (!TextUtils.isEmpty(getLocalFilePath(previewMsg))) {
            actionButton.setText(R.string.file_open_with_other_apps);
        } else {
            pauseIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Setting downloadingStatus makes startDownload return at once until
                    // prepareDownload resets the status to idle. The screen's listener is then
                    // detached for this url and key, and the button offers to resume.
                    downloadStatus = downloadingStatus;
                    DownloadManager.removeListener(previewMsg.url, getFileKey(previewMsg));
                    progressText.setVisibility(View.GONE);
                    controllerLayout.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.file_resume_downloading);
                }
            });
            // A null or failed state, or no cached file, means starting fresh. A finished download
            // shows open and a paused one shows resume. Any other state calls prepareDownload now,
            // so the screen reattaches to the download without a tap.
            DownloadState state = DownloadManager.getDownloadState(previewMsg.url, getFileKey(previewMsg));
            String localPath = DownloadManager.getFilePath(getCacheFileName());
            if (state == null || state == DownloadState.failed || localPath == null) {
                actionButton.setText(R.string.file_start_downloading);
            } else {
                if (state == DownloadState.finished) {
                    actionButton.setText(R.string.file_open_with_other_apps);
                } else if (state == DownloadState.paused) {
                    actionButton.setText(R.string.file_resume_downloading);
                } else {
                    prepareDownload();
                }
            }
        }
    }

    /**
     * 校验文件合法性
     */
    public final void verifyFile() {
        // The server checks the file before a fresh download. The callback is moved onto the UI
        // thread because it changes views. Error code 0 starts the download. Any other code shows
        // the server's message in a dialog that can't be cancelled and closes only from its
        // neutral button.
        WChatClient.at(clientIndex).getBusinessManager().checkFile(previewMsg.wosFileName,
                savePath, previewMsg.url, new ClientManager.CallBack() {

                    @Override
                    public void done(final int errorCode, final String errorMessage) {
                        GLog.i(TAG, "checkFile errorCode: " + errorCode + " errorMessage: " + errorMessage);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (errorCode == 0) {
                                    startDownload();
                                } else {
                                    final GmacsDialog.DialogBuilder dialog = new GmacsDialog.DialogBuilder(WChatFilePreviewActivity.this, 5);
                                    View mDialogView = LayoutInflater.from(WChatFilePreviewActivity.this).inflate(R.layout.gmacs_dialog_album_video, null);
                                    TextView message = (TextView) mDialogView.findViewById(R.id.message);
                                    message.setText(errorMessage);
                                    View neuBtn = mDialogView.findViewById(R.id.neu_btn);
                                    neuBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WmdaAgent.onViewClick(v);
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.setContentView(mDialogView).setCancelable(false);
                                    // The dialog is 72% of the screen width; on a 1080-pixel-wide
                                    // screen, 1080 * 0.72 = 777.6, which rounds to 778.
                                    final int dialogWidth = Math.round(DeviceUtil.screenWidth * 0.72f);
                                    dialog.create().setSize(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    dialog.show();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Builds the download key from the other party's source, the message's local id and the other
     * party's user id; source 2, local id 15 and user "abc" give "2_15_abc". DownloadManager uses
     * it together with the url to identify this download.
     */
    public final String getFileKey(IMMessage msg) {
        Message.MessageUserInfo otherUserInfo = msg.message.getTalkOtherUserInfo();
        return otherUserInfo.mUserSource + "_" + msg.message.mLocalId + "_" + otherUserInfo.mUserId;
    }

    /**
     * The cache name is the MD5 of the URL plus the extension MimeTypeMap gives for the format.
     * "application/pdf" gives "<hash>.pdf", and an unknown type gives the bare hash. The same URL
     * always maps to the same name, so a cached download is found again later.
     */
    public final String getCacheFileName() {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(previewMsg.format);
        String cacheFileName = null;
        if (extension == null) {
            cacheFileName = StringUtil.MD5(previewMsg.url);
        } else {
            cacheFileName = StringUtil.MD5(previewMsg.url) + "." + extension;
        }
        return cacheFileName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_file_preview);
    }

    /**
     * Tries sources in order and takes the first that fits. First is msg.localUrl if it is an
     * absolute path to an existing file. Next is msg.url if it is itself such a path. Last is the
     * download cache, but only when the download state is finished. Returns null when none fits,
     * including a finished download whose cache path is gone.
     */
    @Nullable
    public final String getLocalFilePath(IMFileMsg msg) {
        String localUrl;
        String savedLocalUrl = msg.localUrl;
        String url = msg.url;
        if (!TextUtils.isEmpty(savedLocalUrl) && savedLocalUrl.startsWith("/") && new File(savedLocalUrl).exists()) {
            localUrl = savedLocalUrl;
        } else if (!TextUtils.isEmpty(url) && url.startsWith("/") && new File(url).exists()) {
            localUrl = url;
        } else {
            DownloadState downloadState = DownloadManager.getDownloadState(url, getFileKey(msg));
            if (downloadState != DownloadState.finished) {
                return null;
            }
            String cacheFilePath = DownloadManager.getFilePath(getCacheFileName());
            if (cacheFilePath != null) {
                localUrl = cacheFilePath;
            } else {
                localUrl = null;
            }
        }
        return localUrl;
    }

    public final void openFile(String originLocalPath, String format, String originalFileName) {
        // Without a MIME type the view intent could not be matched to an app, so the user gets a
        // toast instead.
        if (TextUtils.isEmpty(format)) {
            ToastUtil.showToast(R.string.file_format_unsupported);
            return;
        }
        String localPath = originLocalPath;
        // Cache names are hashes, so a file whose path doesn't end with its original name is
        // copied into a share folder under that name for the receiving app to see. If the folder
        // can't be made or the copy fails, the cached path is used as is.
        if (!localPath.endsWith(originalFileName)) {
            File shareFolder = ImageFileUtil.getCacheFile(this, "WChat" + File.separator + "share");
            if (shareFolder.exists() || shareFolder.mkdirs()) {
                // only the last path segment, so the copy stays inside the share folder
                localPath = shareFolder.getAbsolutePath() + File.separator + new File(originalFileName).getName();
                if (!ImageFileUtil.copyFile(originLocalPath, localPath)) {
                    localPath = originLocalPath;
                }
            }
        }
        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = null;
        // On API 24 and up the file is shared through FileProvider under the authority package
        // name + ".provider". If the file lies outside the provider's configured paths,
        // getUriForFile throws, uri stays null and nothing opens. Older versions use a plain file
        // URI.
        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(localPath);
            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            uri = Uri.parse("file://" + localPath);
        }
        if (uri != null) {
            openIntent.setDataAndType(uri, format);
            // The read grant lets the chosen app read the content URI.
            openIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(openIntent);
            } catch (ActivityNotFoundException e) {
                // 用户有的机型没有可以打开文件的app
                ToastUtil.showToast(R.string.file_open_unsupported);
            }
        }
    }

    /**
     * Resets the status to idle so startDownload will run, and swaps the button for the progress
     * controls. When DownloadManager already has a state and a cached file for this message, the
     * server check is skipped and the download starts directly; otherwise verifyFile runs first.
     */
    public final void prepareDownload() {
        downloadStatus = idleStatus;
        progressText.setVisibility(View.VISIBLE);
        controllerLayout.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.GONE);
        if (DownloadManager.getDownloadState(previewMsg.url, getFileKey(previewMsg)) != null
                && DownloadManager.getFilePath(getCacheFileName()) != null) {
            startDownload();
        } else {
            verifyFile();
        }

    }

    /**
     * Used when the download returns 404. It hides every control and puts an error image 30% of
     * the way down the space below the title bar. A 2000-pixel screen with a 150-pixel title bar
     * gives 1850 * 0.3 = 555 pixels of top margin.
     */
    public final void showUnavailable() {
        progressText.setVisibility(View.GONE);
        controllerLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams) fileIcon.getLayoutParams();
        iconParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        iconParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final int top = Math.round((DeviceUtil.screenHeight - titleBar.getHeight()) * 0.3f);
        iconParams.setMargins(0, top, 0, 0);
        fileIcon.setImageResource(R.drawable.wchat_ic_album_image_error);
        fileIcon.setLayoutParams(iconParams);
        LinearLayout.LayoutParams fileNameParams = (LinearLayout.LayoutParams) fileName.getLayoutParams();
        fileNameParams.setMargins(0, UiUtil.dpToPx(25.0F), 0, 0);
        fileName.setText(R.string.file_unavailable);
        fileName.setTextColor(Color.GRAY);
        fileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        fileName.setLayoutParams(fileNameParams);
    }

    /**
     * Returns unless the status is idle, so a paused screen doesn't restart until prepareDownload
     * runs again.
     */
    public final void startDownload() {
        GLog.i(TAG, "startDownloading currentStatus " + downloadStatus);
        if (downloadStatus != idleStatus) {
            return;
        }
        DownloadManager.startDownload(new FileRequest(previewMsg.url, getFileKey(previewMsg), getCacheFileName()), new DownloadCallback<String>() {

            // Formatted once on the first progress call and reused, since the total doesn't change
            // between calls.
            public String totalSize;


            @Override
            public void onProgress(long total, long current) {
                Formatter formatter = new Formatter();
                // Bytes are shown as megabytes with two decimals; 5,242,880 bytes gives "5.00".
                formatter.format("%.2f", current / 1024f / 1024f);
                String currentStr = formatter.toString();
                formatter.close();
                if (totalSize == null) {
                    Formatter formatterTotal = new Formatter();
                    formatterTotal.format("%.2f", total / 1024f / 1024f);
                    totalSize = formatterTotal.toString();
                    formatterTotal.close();
                }
                progressText.setText(getString(R.string.file_downloading, currentStr, totalSize));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Percent done: 2,621,440 of 5,242,880 bytes gives 50. API N and up use the
                    // overload that animates the bar.
                    progressBar.setProgress(Math.round(current * 100f / total));
                } else {
                    progressBar.setProgress(Math.round(current * 100f / total), true);
                }
            }

            @Override
            public void onSuccess(String object) {
                // The size text and the open button come back. The tap handler then finds the file
                // through the finished download state in getLocalFilePath.
                progressText.setText(ImageFileUtil.formatSize(previewMsg.size));
                controllerLayout.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(R.string.file_open_with_other_apps);
            }

            @Override
            public void onError(int errorCode) {
                // A 404 means the file is no longer on the server, so the screen switches to the
                // unavailable view. Any other code offers a resume and shows the code in a toast.
                if (errorCode == 404) {
                    showUnavailable();
                } else {
                    controllerLayout.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.file_resume_downloading);
                    ToastUtil.showToastText("下载失败：" + errorCode);
                }
            }
        });
    }
}
