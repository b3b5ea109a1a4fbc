/*
 * Shows the companies carried by a passport result and logs into the one the user taps. launch()
 * puts the result in a static field and starts this screen; onCreate builds the title bar and the
 * list, then initData fills the adapter from that field and fetches the SAAS service. A tap sends
 * the row's token to saasAccountLogin: code 0 hands the result to UserCenter as a success and
 * closes the screen, and any other outcome shows a toast. Back or the title back button reports a
 * failure bean to UserCenter before closing.
 */
package com.dortefen.loginsdk.saas.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.external.ILoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.saas.model.CompanyBean;
import com.dortefen.loginsdk.saas.service.ISaasService;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

import login2.LoginSettings;

public class CompanyListActivity extends LoginBaseActivity implements View.OnClickListener {

    public static final String TAG = "EnterpriseListActivity";
    public AlertBusiness alertBusiness = new AlertBusiness();
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CompanyListAdapter adapter;
    public RequestLoadingView loadingView;

    // Handed over from launch() to the started activity, cleared in onDestroy() when finishing
    public static PassportCommonBean passportBean;

    /**
     * Taken from LoginClient in initData; while it is null, taps on rows do nothing and no loading
     * state is shown.
     */
    public ISaasService saasService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loginsdk_saas_account_select);

        // Order matters: initView must create the adapter before initData, because showCompanies
        // writes into it.
        initTitleBar();
        initView();
        initData();
    }

    public final void initTitleBar() {
        View titleContainer = findViewById(R.id.title_container);
        titleContainer.setBackgroundResource(R.color.loginsdk_enterprise_main_color);

        ImageButton backView = findViewById(R.id.title_left_btn);

        backView.setImageResource(R.drawable.loginsdk_common_white_back);
        backView.setOnClickListener(this);
        TextView titleView = titleContainer.findViewById(R.id.title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("选择账号");
        titleView.setTextColor(getResources().getColor(R.color.loginsdk_enterprise_role_text_color));

        View rightView = findViewById(R.id.title_right_btn);
        // Only the back button is wired to onClick; the right button stays hidden.
        rightView.setVisibility(View.GONE);
    }

    public final void initView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = findViewById(R.id.account_list);
        adapter = new CompanyListAdapter();

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CompanyListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // getItem returns null for RecyclerView.NO_POSITION, so a tap on a row that is no
                // longer laid out is ignored here.
                CompanyBean bean = adapter.getItem(position);
                if (bean != null) {
                    loginWithCompany(bean);
                }
            }
        });

        loadingView = findViewById(R.id.request_loading);
    }

    public final void initData() {
        // When nothing was handed over, the list stays empty and the user can only go back.
        if (passportBean != null) {
            showCompanies(passportBean);
        }

        this.saasService = LoginClient.getSaasService();
    }

    public final void showCompanies(PassportCommonBean bean) {
        ArrayList<CompanyBean> companyBeans = bean.getCompanyBeans();
        // A null or empty list is only logged, so the adapter keeps whatever it showed before.
        if (companyBeans != null && companyBeans.size() > 0) {
            adapter.setData(companyBeans);
            adapter.notifyDataSetChanged();
        } else {
            LOGGER.d(TAG, "handleResult:data is null");
        }
    }

    public final void loginWithCompany(CompanyBean bean) {
        if (bean == null) {
            return;
        }
        if (saasService != null) {
            // The loading state is set before the request and cleared first in the callback, so it
            // ends whatever the outcome.
            onLoading();
            saasService.saasAccountLogin(bean.getToken(), new ILoginCallback<PassportCommonBean>() {
                @Override
                public void onResult(PassportCommonBean result) {
                    onLoadFinished();
                    if (result != null) {
                        // Code 0 is the only success case; any other code shows the server's
                        // message, and a null result shows the generic message for -999.
                        if (result.getCode() == 0) {
                            UserCenter.getUserInstance().doSaasLoginSuccess(result);
                            // Skips finish() when the user has already left the screen while the
                            // request was running.
                            if (isNotFinishing()) {
                                finish();
                            }
                        } else {
                            ToastUtils.showToast(result.getMsg());
                        }
                    } else {
                        ToastUtils.showToast(ErrorCode.getErrorMsg(-999));
                    }
                }
            });
        }
    }

    public final boolean isNotFinishing() {
        if (isFinishing()) {
            LOGGER.d(TAG, "activity is finishing");
            return false;
        }
        return true;
    }

    /**
     * The bean goes through the static field rather than the intent. FLAG_ACTIVITY_NEW_TASK is
     * required because the start comes from the application context, not from an activity.
     */
    public static void launch(PassportCommonBean bean) {
        try {
            Context context = LoginSettings.appContext;
            CompanyListActivity.passportBean = bean;
            Intent intent = new Intent(context, CompanyListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            LOGGER.d(TAG, "startSaasCompanyListActivity", e);
            // If the activity cannot be started, the caller's bean is reported to UserCenter as a
            // failed jump, so the flow still ends.
            UserCenter.getUserInstance().setJumpToOtherFail(bean);
        }
    }

    public void exitWithFailure() {
        // Builds the failure result with code -1 and the message for error 101.
        PassportCommonBean bean = new PassportCommonBean();
        bean.setCode(-1);
        bean.setMsg(ErrorCode.getErrorMsg(101));
        UserCenter.getUserInstance().setJumpToOtherFail(bean);
        if (isNotFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Failure is still reported after the super call. Its finish() is skipped if the super
        // call has already started finishing.
        exitWithFailure();
    }

    public void onLoading() {
        if (loadingView != null) {
            loadingView.stateToLoading();
        }
    }

    public void onLoadFinished() {
        if (loadingView != null) {
            loadingView.stateToNormal();
        }
    }


    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);

        int id = v.getId();

        // Only the title back button is handled; it ends the flow the same way as the system back
        // key.
        if (id == R.id.title_left_btn) {
            exitWithFailure();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static bean so it is not kept after the screen is gone. A recreation (e.g. on
        // rotation) keeps it for the new instance.
        if (isFinishing()) {
            passportBean = null;
        }
    }
}
