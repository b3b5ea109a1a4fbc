/*
 * Shows the enterprise accounts a signed-in user can log into and sends each tap either to a
 * direct authorize call or on to ChoiceAccountActivity. The list is fetched with the user token
 * that start() passes in. onCreate reads that token, builds the title bar and list views, then
 * calls initData. initData switches on the loading view and, when the response arrives, shows the
 * sorted list, shows a tip panel, offers a retry dialog or finishes with the result. In the
 * dialog, positive reruns initData while negative and back cancel the login. currentBean keeps the
 * response shown in the tip panel so the known button can pass it to handleResult.
 */
package com.dortefen.loginsdk.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtils2;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

import login2.LoginSettings;

import app.business.CompanyInfo;

import enterprise.EnterpriseLoginManager;

/**
 * 企业——选择要登录到的企业账号
 */
public class EnterpriseListActivity extends BaseEnterpriseActivity implements View.OnClickListener {

    public static final String TAG = "EnterpriseListActivity";
    public AlertBusiness alertBusiness = new AlertBusiness();
    public RecyclerView recyclerView;
    public EnterpriseListAdapter adapter;
    public RequestLoadingView loadingView;
    public View tipContainer;
    public View contentView;
    public Button knownButton;
    public TextView tipInfo;
    public LinearLayoutManager layoutManager;
    public PassportCommonBean currentBean;

    /**
     * Stays empty until onCreate reads the user_token extra. A missing extra makes it null, and
     * that null goes to the list request as it is.
     */
    public String token = "";

    /**
     * Starts from the application context kept in LoginSettings rather than from an Activity, so
     * FLAG_ACTIVITY_NEW_TASK is needed. The enterprise_login_process extra is always true on this
     * path.
     */
    public static void start(String token) {
        Context context = LoginSettings.appContext;
        Intent intent = new Intent(context, EnterpriseListActivity.class);
        intent.putExtra("enterprise_login_process", true);
        intent.putExtra("user_token", token);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_select);
        Intent intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("user_token");
        }
        // The views must exist before initData runs, because onLoading and the response handler
        // change contentView and tipContainer.
        setupTitleBar();
        initView();
        initData();
    }

    @Override
    public void onDialogPositive() {
        initData();
    }

    @Override
    public void onDialogNegative() {
        cancelLogin();
    }

    @Override
    public void onDialogBack() {
        cancelLogin();
    }

    /**
     * 初始化数据
     */
    public final void initData() {
        // Without a network no request is sent; the retry dialog lets the user run initData again
        // through onDialogPositive.
        if (!NetworkUtils2.isNetworkAvailable()) {
            showRetryDialog(ErrorCode.getErrorMsg(-999));
            return;
        }
        onLoading();
        EnterpriseLoginManager.getInstance().getEnterpriseList(token, new ILoginCallback<PassportCommonBean>() {
            @Override
            public void onResult(PassportCommonBean result) {
                // The response can arrive after the screen has gone away, so views are touched
                // only while the activity is alive.
                if (isActivityAlive()) {
                    onLoadFinished();
                    if (result != null) {
                        // Code 0 shows the list. Code 4115 shows its message in the tip panel and
                        // keeps the response for the known button. Code 4118 finishes with the
                        // response when isEnterpriseLogin is true, and otherwise is handled like
                        // 4115. Any other code offers a retry.
                        if (result.getCode() == 0) {
                            contentView.setVisibility(View.VISIBLE);
                            tipContainer.setVisibility(View.GONE);
                            // A failure while sorting or binding is only logged, so the content
                            // area stays visible with whatever items the adapter already held.
                            try {
                                showEnterprises(result);
                            } catch (Exception e) {
                                LOGGER.e(TAG, "initData", e);
                            }
                        } else if (result.getCode() == 4115) {
                            currentBean = result;
                            showTipInfo(result.getMsg());
                        } else if (result.getCode() == 4118) {
                            if (isEnterpriseLogin) {
                                finishWithResult(result);
                            } else {
                                currentBean = result;
                                showTipInfo(result.getMsg());
                            }
                        } else {
                            showRetryDialog(result.getMsg());
                        }
                    } else {
                        // A null response gets the message for code -145 and a retry dialog.
                        showRetryDialog(ErrorCode.getErrorMsg(-145));
                    }
                }
            }
        });
    }

    public final void initView() {
        layoutManager = new LinearLayoutManager(EnterpriseListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.account_list);
        adapter = new EnterpriseListAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // getItem returns null only when the tapped row reports RecyclerView.NO_POSITION, so such
        // taps are ignored.
        adapter.setOnItemClickListener(new EnterpriseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CompanyInfo item = adapter.getItem(position);
                if (item != null) {
                    selectEnterprise(item);
                }
            }
        });
        loadingView = (RequestLoadingView) findViewById(R.id.request_loading);
        contentView = findViewById(R.id.content_container);
        tipContainer = findViewById(R.id.tip_info_container);
        knownButton = (Button) findViewById(R.id.known_btn);
        knownButton.setOnClickListener(this);
        tipInfo = (TextView) findViewById(R.id.tip_info);
    }

    public final void selectEnterprise(CompanyInfo item) {
        if (item == null) {
            return;
        }
        // A marked entry is authorized at once with its business account token. An unmarked entry
        // opens ChoiceAccountActivity under request code 10001, whose result onActivityResult
        // handles.
        if (item.IS_MARKED) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                showRetryDialog(ErrorCode.getErrorMsg(-999));
                return;
            }
            authorize(item.BUSINESS_ACCOUNT_TOKEN);
        } else {
            Intent intent = new Intent(this, ChoiceAccountActivity.class);
            Request request = LoginResultDispatcher.getRequest(getIntent());
            // The incoming request is passed on only when its operate value is 47.
            if (request != null && request.getOperate() == 47) {
                intent.putExtra("request", request);
            }
            intent.putExtra("enterprise_login_process", isEnterpriseLogin);
            intent.putExtra("enterprise_name", item.COMPANY_NAME);
            intent.putExtra("enterprise_account_token", item.BUSINESS_ACCOUNT_TOKEN);
            intent.putExtra("enterprise_logo", item.COMPANY_LOGO);
            startActivityForResult(intent, 10001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the user refuses in ChoiceAccountActivity and the refused enterprise was the only one
        // listed, nothing is left to choose, so the login is cancelled and the screen closed.
        // Otherwise the list is reloaded. Other request or result codes do nothing here.
        if (requestCode == 10001
                && resultCode == ChoiceAccountActivity.RESULT_REFUSE) {
            if (adapter.getItemCount() == 1) {
                cancelLogin();
                if (isActivityAlive()) {
                    finish();
                }
            } else {
                initData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        cancelLogin();
    }

    @Override
    public void onClick(View v) {
        // The title bar's back button and the known button share this handler, told apart by view
        // id.
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_btn) {
            cancelLogin();
        } else if (v.getId() == R.id.known_btn) {
            // currentBean is set only where initData shows the tip panel; until then it is null.
            handleResult(currentBean);
        }
    }

    @Override
    public void onLoading() {
        // Both panels are hidden while loading, and the initData response decides which one to
        // show again.
        contentView.setVisibility(View.GONE);
        tipContainer.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.stateToLoading();
        }
    }

    @Override
    public void onLoadFinished() {
        if (loadingView != null) {
            loadingView.stateToNormal();
        }
    }

    public final void showTipInfo(String msg) {
        contentView.setVisibility(View.GONE);
        tipContainer.setVisibility(View.VISIBLE);
        tipInfo.setText(msg);
    }

    public final void showEnterprises(PassportCommonBean result) {
        // Rebuilds the list in a fixed group order: the current user's entries first, then admin
        // entries (unmarked before marked), then non-admin entries (unmarked before marked), each
        // group keeping the server order. For example, [A admin marked, B current, C non-admin
        // unmarked, D admin unmarked] becomes [B, D, A, C].
        ArrayList<CompanyInfo> data = result.getEnterpriseModels();
        if (data != null && data.size() > 0) {
            // 排序
            ArrayList<CompanyInfo> newInfoList = new ArrayList<>();
            ArrayList<CompanyInfo> currentUserList = new ArrayList<>();
            ArrayList<CompanyInfo> localLastUserList = new ArrayList<>();
            ArrayList<CompanyInfo> otherLastUserList = new ArrayList<>();
            ArrayList<CompanyInfo> localNotUserList = new ArrayList<>();
            ArrayList<CompanyInfo> otherNotUserList = new ArrayList<>();

            for (CompanyInfo item : data) {
                if (item.IS_CURRENT_USER) {
                    // 当前用户放到最上面
                    currentUserList.add(item);
                    continue;
                }
                if (item.IS_BUSINESS_ADMIN) {
                    if (!item.IS_MARKED) {
                        // 未标记、企业管理员
                        localLastUserList.add(item);
                    } else {
                        // 已标记、企业管理员
                        otherLastUserList.add(item);
                    }
                } else {
                    if (!item.IS_MARKED) {
                        // 未标记、不是企业管理员
                        localNotUserList.add(item);
                    } else {
                        // 已标记、不是企业管理员
                        otherNotUserList.add(item);
                    }
                }
            }
            newInfoList.addAll(currentUserList);
            newInfoList.addAll(localLastUserList);
            newInfoList.addAll(otherLastUserList);
            newInfoList.addAll(localNotUserList);
            newInfoList.addAll(otherNotUserList);

            // 兜底多余参数
            data.removeAll(newInfoList);
            newInfoList.addAll(data);

            // 更新UI
            adapter.setItems(newInfoList);
            adapter.notifyDataSetChanged();
        } else {
            // An empty or null list leaves the adapter showing its previous items.
            LOGGER.d(TAG, "handleResult:data is null");
        }
    }

    /**
     * 初始化标题栏
     */
    public final void setupTitleBar() {
        View titleContainer = findViewById(R.id.title_container);
        titleContainer.setBackgroundResource(R.color.loginsdk_enterprise_main_color);
        ImageButton backBtn = (ImageButton) findViewById(R.id.title_left_btn);
        backBtn.setImageResource(R.drawable.loginsdk_common_white_back);
        // Tapping back here cancels the login through onClick, just as onBackPressed and the
        // dialog's negative button do.
        backBtn.setOnClickListener(this);
        TextView title = (TextView) titleContainer.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText(LoginSettings.brandName + "-企业账号");
        title.setTextColor(getResources().getColor(R.color.loginsdk_enterprise_role_text_color));
        findViewById(R.id.title_right_btn).setVisibility(View.GONE);
    }
}
