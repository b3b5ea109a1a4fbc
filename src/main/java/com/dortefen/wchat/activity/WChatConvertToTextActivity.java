/*
 * Converts the media at the intent's "url" to text and shows the result in a full-screen overlay.
 * initData calls requestConvert with no session id, which first asks RequestEngine for a session
 * id. sessionCallback then calls requestConvert again with that id to fetch text. convertCallback
 * shows any text and, until the reply reports isEnd, schedules a new fetch 3 seconds later through
 * PollHandler, which calls requestConvert with the latest session id. Any non-zero code shows the
 * error message and closes the screen.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.response.ConvertToTextResponseInfo;
import com.dortefen.wchat.response.SessionIdResponseInfo;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.im.RequestEngine;

import app.wchat.WChatConstants;

/**
 * 调用该activity来翻译
 */
public class WChatConvertToTextActivity extends BaseActivity {
    public static final String logTag = WChatConvertToTextActivity.class.getSimpleName();

    /**
     * Created with the activity and holds it only weakly. A delayed poll message therefore does
     * not keep a closed activity in memory, and a message that arrives after the activity is
     * collected is dropped.
     */
    public PollHandler pollHandler = new PollHandler(this);
    /**
     * Identifies poll messages; msg.obj carries the session id as a String.
     */
    public static final int MSG_POLL_SESSION = 109;

    public TextView textView;
    public RelativeLayout rootLayout;
    public ProgressBar progressBar;
    public TextView cancelView;

    public static class PollHandler extends Handler {
        public WeakReference<WChatConvertToTextActivity> activityRef;

        public PollHandler(WChatConvertToTextActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            WChatConvertToTextActivity host = activityRef.get();
            if (host == null) return;

            // Only poll messages are acted on. Params are null because only the first request
            // carries the url.
            if (msg.what == MSG_POLL_SESSION) {
                String sessionId = (String) msg.obj;
                host.requestConvert(null, sessionId);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认以activity style， 隐藏标题并全屏
        setTitleBarHidden(true);
        setContentView(R.layout.wchat_activity_convert_to_text);
        // Hides the status bar and lays content out full screen. Sticky immersive mode lets system
        // bars swiped into view hide again on their own.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentFitsSystemWindows(false);
    }



    @Override
    public void initView() {
        textView = findViewById(R.id.tv_convert_text);
        rootLayout = findViewById(R.id.rl_convert_text_root);
        progressBar = findViewById(R.id.progress_bar);
        cancelView = findViewById(R.id.tv_cancel_convert);
    }

    @Override
    public void initData() {
        textView.setText(getString(R.string.convert_text));
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        // The url extra becomes the only request parameter of the session request, and later polls
        // do not repeat it.
        String url = intent.getStringExtra("url");

        HashMap<String, String> params = new HashMap<>();
        params.put("url", url);

        // An empty session id selects the session-request branch of requestConvert.
        requestConvert(params, "");

        // The cancel view closes the screen while waiting. Once text arrives it is hidden, and a
        // tap anywhere on the root closes the screen instead.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                finish();
            }
        });
    }

    /**
     * With a session id, the text endpoint URL gets the token, the app env and "&sessionId=" plus
     * the id appended, and the reply goes to convertCallback. Without one, the session endpoint is
     * called and sessionCallback continues the chain. Example: requestConvert(params, "") leads to
     * a session request, then requestConvert(null, id), then a text request.
     */
    public final void requestConvert(Map<String, String> params, String sessionId) {
        String urlBase;
        if (!TextUtils.isEmpty(sessionId)) {
            GLog.d(logTag, "sessionId=" + sessionId);
            urlBase = WChatConstants.ApiUrls.getToTextUrl() + WChatConstants.ApiUrls.getTokenParam(clientIndex) + WChatConstants.ApiUrls.getAppEnvParam() + "&sessionId=" + sessionId;
            RequestEngine.getInstance().convertToText(urlBase, params, convertCallback);
        } else {
            urlBase = WChatConstants.ApiUrls.getCvt2TextUrl() + WChatConstants.ApiUrls.getTokenParam(clientIndex) + WChatConstants.ApiUrls.getAppEnvParam();
            RequestEngine.getInstance().requestSessionId(urlBase, params, sessionCallback); // 请求完毕后，再调用requestConvert
        }
    }

    public RequestEngine.SessionIdCallback sessionCallback = new RequestEngine.SessionIdCallback() {

        @Override
        public void onResult(int code, String errorMessage, SessionIdResponseInfo sessionIdResponseInfo) {
            // Code 0 is success, and the returned session id starts the first text fetch. Any
            // other code toasts the error and closes the screen.
            if (code == 0) {
                requestConvert(null, sessionIdResponseInfo.sessionId);
            } else {
                /** 请求失败 */
                ToastUtil.showToastText(errorMessage);
                WChatConvertToTextActivity.this.finish();
            }
        }
    };

    public RequestEngine.ConvertToTextCallback convertCallback = new RequestEngine.ConvertToTextCallback() {

        @Override
        public void onResult(int code, String errorMessage, ConvertToTextResponseInfo convertToTextResponseInfo) {
            if (code == 0) {
                // Each reply's text replaces the previous one. Empty text changes the display only
                // when isEnd is set, showing a fixed "nothing was translated" message.
                final boolean isEnd = convertToTextResponseInfo.data.isEnd;
                final String text = convertToTextResponseInfo.data.text;
                final String sessionId = convertToTextResponseInfo.data.sessionId;

                // View changes are posted with runOnUiThread, so they run on the main thread
                // whichever thread delivers the result.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(text)) {
                            textView.setText(text);
                            cancelView.setVisibility(View.GONE);
                            rootLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WmdaAgent.onViewClick(v);
                                    finish();
                                }
                            });
                        } else {
                            if (isEnd) {
                                textView.setText("什么都没有翻译出来！！！");
                            }
                        }
                    }
                });

                // Polling continues while the reply is not final and finish() has not been called,
                // and the next request uses the session id from this reply. Otherwise the progress
                // bar is hidden.
                if (!isEnd && !isFinishing()) {
                    // 轮询，每次间隔3s
                    pollHandler.sendMessageDelayed(pollHandler.obtainMessage(MSG_POLL_SESSION, sessionId), 3000);
                } else {
                    // 不需要再轮询了
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            } else if (code == RequestEngine.NETWORK_ERROR_CODE) {
                ToastUtil.showToastText(errorMessage);
                WChatConvertToTextActivity.this.finish();
            } else {
                /** 请求失败 */
                ToastUtil.showToastText(errorMessage);
                WChatConvertToTextActivity.this.finish();
            }
        }
    };
}
