package com.dortefen.wchat.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.chat.view.GmacsChatActivity;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.utils.CloseUtil;
import com.dortefen.house.unify.App;
import com.dortefen.wchat.R;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_about);
    }

    /**
     * Long-press handler. Returning true marks the long press as consumed, so no click fires after
     * it.
     */
    private boolean showSoDebugInfo(View view) {
        new AlertDialog.Builder(this)
                .setMessage(getSoDebugInfo())
                .setTitle("SO Debug INFO")
                .create()
                .show();
        return true;
    }

    /**
     * Runs `file` on libwchat.so in the app's native library directory and collects everything it
     * prints on stdout, reading in 1024-char chunks. Returns an empty string if starting the
     * process or reading fails. On both paths, the finally block closes the reader again and
     * destroys the process.
     */
    public final String getSoDebugInfo() {
        String libPath = getApplicationContext().getApplicationInfo().nativeLibraryDir;
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("file " + libPath + "/libwchat.so");
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            int read;
            char[] buffer = new char[1024];
            StringBuilder output = new StringBuilder();
            while ((read = reader.read(buffer)) != -1) {
                output.append(buffer, 0, read);
            }
            reader.close();
            return output.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            CloseUtil.closeQuietly(reader);
            if (process != null) {
                process.destroy();
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        setTitle("关于");
        ImageView logoImageView = (ImageView) findViewById(R.id.logo);
        ((RelativeLayout.LayoutParams) logoImageView.getLayoutParams()).topMargin = DeviceUtil.screenHeight / 8;
        // Renders as two lines: the app name large and dark, then a grey "Ver. <SDK name>-dbg|rel
        // (<SDK code>-<core code>)". "dbg" is picked when App.isDebug() is true.
        String versionInfo = "<big><font color=#111111>" + getString(R.string.app_name) + "</font></big>"
                + "<br/>"
                + "<font color=#AAAAAA>" + "Ver. " + WChatClient.getSDKVersionName() + "-" + (App.isDebug() ? "dbg" : "rel") + " (" + WChatClient.getSDKVersionCode() + "-" + WChatClient.getCoreSDKVersionCode() + ")" + "</font>";
        TextView versionTextView = (TextView) findViewById(R.id.version);
        versionTextView.setText(Html.fromHtml(versionInfo));
        TextView textViewEnv = (TextView) findViewById(R.id.env);
        String string = "wchat lib version1.8.6.0\n"
                + "build time 2020-12-02 19:01\n" + "so version " + WChatClient.getCoreSDKVersionCode();
        textViewEnv.setText(string);
        logoImageView.setOnLongClickListener(this::showSoDebugInfo);
        TextView copyRightTv = (TextView) findViewById(R.id.copyRight);
        copyRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);

                GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(
                        AboutActivity.this,
                        1);

                builder.setListTexts(new String[]{
                        getString(R.string.listViewChat),
                        getString(R.string.recyclerViewChat)
                }).setListItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        WmdaAgent.onItemClick(parent, view, pos, id);
                        // Position 0 is the list-view chat entry and turns the alternate chat UI
                        // on; position 1 turns it off. The flag is a static field, so the choice
                        // lasts for the process until changed again.
                        switch (pos) {
                            case 0:
                                GmacsChatActivity.useAltChatUi = true;
                                break;
                            case 1:
                                GmacsChatActivity.useAltChatUi = false;
                                break;
                            default:
                                break;
                        }
                        // The listener captures builder, so the dialog closes after any choice,
                        // including a position that matched neither case.
                        builder.dismiss();
                    }
                }).create().show();
            }
        });
    }
}
