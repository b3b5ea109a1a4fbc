package com.rentafen.android.decorate.wchat.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.utils.ThreadUtils;
import com.android.gmacs.utils.FileProviderUtils;
import com.android.gmacs.utils.DirectoryUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.utils.ScreenUtils;
import com.android.gmacs.widget.GmacsDialog;
import com.rentafen.android.decorate.wchat.R;
import com.common.gmacs.core.WChatClient;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.io.File;

public class AboutActivity extends BaseActivity {

    /**
     * Seven quick logo taps in a row make up one full sequence; clickCount and lastClickTime hold
     * the running count and the time of the last counted tap.
     */
    private final int maxClickCount = 7;
    private int clickCount;
    private long lastClickTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks its views up in this layout, so the layout has to be set before those
        // lookups run.
        setContentView(R.layout.wchat_activity_about);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitle("关于");
        ImageView logo = findViewById(R.id.logo);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) logo.getLayoutParams();
        // The logo's own layout params are changed in place, so the new margin applies at the next
        // layout pass; on a 1920 px tall screen the top margin becomes 240 px.
        lp.topMargin = ScreenUtils.screenHeight / 8;

        // Html.fromHtml turns this into a large dark name line and a grey line of the form "Ver.
        // <SDK name>-rel (<SDK code>-<core code>)".
        String versionText = "<big><font color=#111111>" + getString(R.string.app_name)
                + "</font></big><br/><font color=#AAAAAA>Ver. " + WChatClient.getSDKVersionName() + "-rel (" + WChatClient.getSDKVersionCode() + "-" + WChatClient.getCoreSDKVersionCode() + ")</font>";
        TextView versionTextView = findViewById(R.id.version);
        versionTextView.setText(Html.fromHtml(versionText));
        TextView env = findViewById(R.id.env);
        String str = "wchat lib version1.0\nbuild time 2019-07-24 17:43\nso version "
                + WChatClient.getCoreSDKVersionCode();
        env.setText(str);

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // A tap within 500 ms of the previous one adds to the count, and a slower tap
                // restarts it at 1. When the count reaches seven it drops back to 1 and returns
                // before lastClickTime is updated, so the next tap is timed against the sixth tap.
                if (clickCount < maxClickCount) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime < 500) {
                        clickCount++;
                        if (clickCount == maxClickCount) {
                            clickCount = 1;
                            return;
                        }
                    } else {
                        clickCount = 1;
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }
        });

        final TextView copyRight = findViewById(R.id.copyRight);
        copyRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                final String[] items = new String[] {getString(R.string.listViewChat), getString(R.string.recyclerViewChat)};
                final GmacsDialog.ActionSheetBuilder actionSheet = new GmacsDialog.ActionSheetBuilder(AboutActivity.this, 1);
                actionSheet.setItems(items).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        WmdaAgent.onItemClick(parent, view, position, id);
                        // Position 0 picks the ListView chat and position 1 the RecyclerView chat;
                        // any other position leaves the flag unchanged, and the sheet is dismissed
                        // either way.
                        switch (position) {
                            case 0:
                                WChatActivity.useListViewChat = true;
                                break;
                            case 1:
                                WChatActivity.useListViewChat = false;
                                break;
                        }
                        actionSheet.dismiss();
                    }
                }).create().show();
            }
        });
    }

    private void shareDebugLog(final File logDir) {
            // Copying and packing files is disk work, so it runs on the shared executor, and only
            // the share step hops back to the UI thread.
            ThreadUtils.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The database copy is written inside logDir so that packDirectory includes it
                    // in the archive.
                    String dbPath = new File(logDir, "/" + "_log" + "_" + ".db").getPath();
                    String logPath = AboutActivity.this.getDatabasePath("loginfo.db").getPath().toString();
                    DirectoryUtils.copyFile(logPath, dbPath);
                    // A null result from packDirectory leads to the failure toast below instead of
                    // a share.
                    final File shareFile = DirectoryUtils.packDirectory(logDir, DirectoryUtils.getCacheDir(AboutActivity.this, "WChat/share"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shareFile != null) {
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= 24) {
                                    String authority = FileProviderUtils.getAuthority(AboutActivity.this);
                                    uri = FileProvider.getUriForFile(AboutActivity.this, authority, shareFile);
                                } else {
                                    uri = Uri.fromFile(shareFile);
                                }
                                shareIntent.setType("*/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                try {
                                    startActivity(Intent.createChooser(shareIntent, "发送调试信息"));
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtils2.showToast("分享失败");
                                }
                            } else {
                                ToastUtils2.showToast("分享失败");
                            }
                        }
                    });
                }
            });
    }

}
