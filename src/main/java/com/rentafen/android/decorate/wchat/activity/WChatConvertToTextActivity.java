/*
 * Converts the audio at the intent's "url" to text in two stages, on a full-screen overlay without
 * a title bar. requestText with an empty sessionId posts the url to the conversion endpoint, and
 * sessionCallback passes the returned sessionId back into requestText. That call posts to the
 * result endpoint and reports to convertCallback. convertCallback shows any text and, until the
 * body reports finished, schedules another poll with the same sessionId through ConvertHandler
 * 3000 ms later. A non-zero result code from either stage shows the server message and closes the
 * screen.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.utils.ToastUtils2;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.WChatSettings;
import com.rentafen.android.decorate.wchat.helper.RequestEngine;
import com.rentafen.android.decorate.wchat.model2.SendMessageRequest;
import com.rentafen.android.decorate.wchat.model2.SessionRequest;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class WChatConvertToTextActivity extends BaseActivity {

    private final static String TAG = WChatConvertToTextActivity.class.getSimpleName();
    /**
     * The message's obj carries the sessionId string to poll with.
     */
    private final static int MSG_POLL_RESULT = 109;

    private TextView resultView;
    private TextView cancelView;
    private RelativeLayout rootLayout;
    private ProgressBar progressBar;

    /**
     * Holds the activity only through a weak reference, so a pending delayed poll does not keep a
     * destroyed activity reachable.
     */
    private ConvertHandler handler = new ConvertHandler(this);

    @Override
    protected void initView() {

        resultView = (TextView) findViewById(R.id.tv_convert_text);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_convert_text_root);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        cancelView = (TextView) findViewById(R.id.tv_cancel_convert);
    }

    @Override
    protected void initData() {
        // A placeholder text and spinner are shown before the first request is sent.
        resultView.setText(getString(R.string.convert_text));
        progressBar.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        Map<String, String> params = new HashMap<>();
        params.put("url", intent.getStringExtra("url"));
        // An empty sessionId selects the first stage, which uploads the url.
        requestText(params, "");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarHidden(true);

        setContentView(R.layout.wchat_activity_convert_to_text);
        if(Build.VERSION.SDK_INT >= 21){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
        setContentFitsSystemWindows(false);
    }

    private RequestEngine.ConfigCallback convertCallback = new RequestEngine.ConfigCallback() {
        @Override
        public void onResult(int ret, String msg, SendMessageRequest sendMessageRequest) {
            switch (ret) {
                case 0:
                    // Read outside the Runnable and captured as finals; the view updates are
                    // posted with runOnUiThread so they run on the main thread whichever thread
                    // delivers the callback.
                    final boolean isFinish = sendMessageRequest.body.finished;
                    final String text = sendMessageRequest.body.text;
                    final String sessionId = sendMessageRequest.body.sessionId;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each non-empty text replaces the previous one. Once text appears,
                            // cancel is hidden and a tap anywhere on the root closes the screen. A
                            // finished result with empty text shows a fixed message instead.
                            if (!TextUtils.isEmpty(text)) {
                                resultView.setText(text);
                                cancelView.setVisibility(View.GONE);
                                rootLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        WmdaAgent.onViewClick(view);
                                        finish();
                                    }
                                });
                            } else if (isFinish) {
                                resultView.setText("什么都没有翻译出来！！！");
                            }
                        }
                    });
                    // Polling ends when the body says finished or the activity is finishing;
                    // otherwise each poll starts 3000 ms after the previous response.
                    if (isFinish || isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        handler.sendMessageDelayed(handler.obtainMessage(MSG_POLL_RESULT, sessionId), 3000);
                    }
                    break;
                // -1024 is handled exactly like any other non-zero code.
                case -1024:
                    ToastUtils2.showToast(msg);
                    finish();
                    break;
                default:
                    ToastUtils2.showToast(msg);
                    finish();
                    break;
            }
        }
    };

    private RequestEngine.ParamsCallback sessionCallback = new RequestEngine.ParamsCallback() {
        @Override
        public void onResult(int ret, String msg, SessionRequest sessionRequest) {
            switch (ret) {
                case 0:
                    // Params are null from here on; only the sessionId in the url identifies the
                    // job.
                    requestText(null, sessionRequest.sessionId);
                    break;
                default:
                    ToastUtils2.showToast(msg);
                    finish();
                    break;
            }
        }
    };


    private void requestText(Map<String, String> params, String sessionId) {
        String url;
        if (!TextUtils.isEmpty(sessionId)) {
            GLog.d(TAG, "sessionId=" + sessionId);
            // For example, sessionId "abc" gives the result endpoint followed by the token and
            // environment parameters and then "&sessionId=abc".
            url = WChatSettings.ApiUrls.getToTextUrl()
                    + WChatSettings.ApiUrls.getTokenParam(clientIndex)
                    + WChatSettings.ApiUrls.getAppEnvParam()
                    + "&sessionId=" + sessionId;
            // The config variant reports to convertCallback; the else branch reports to
            // sessionCallback.
            RequestEngine.getInstance().postMapRequestWithConfig(url, params, convertCallback);

        } else {
            url = WChatSettings.ApiUrls.getCvt2TextUrl()
                    + WChatSettings.ApiUrls.getTokenParam(clientIndex)
                    + WChatSettings.ApiUrls.getAppEnvParam();
            RequestEngine.getInstance().postMapRequest(url, params, sessionCallback);

        }
    }

    private static class ConvertHandler extends Handler {
        private WeakReference<WChatConvertToTextActivity> activityRef;

        ConvertHandler(WChatConvertToTextActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WChatConvertToTextActivity activity = activityRef.get();
            // If the activity has been collected, the poll is dropped and the chain stops.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_POLL_RESULT:
                    activity.requestText(null, (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }
}
