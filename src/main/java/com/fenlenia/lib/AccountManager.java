/*
 * Holds the signed-in UserInfo as LiveData, persists it as JSON in SharedPreferences and mirrors
 * its ticket, IM token and business user id in fields. The constructor loads the saved account,
 * then observes itself forever, so each value change reaches onChanged, which refreshes the fields
 * and rewrites preferences. fetchUserInfo chains a user-info request, result checks, an IM token
 * request and updateAccount. Every write also hands the value to AppGlobals.init.
 */
package com.fenlenia.lib;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.fenlenia.lib.http.ApiClient;
import com.fenlenia.lib.http.api.ApiService;
import com.fenlenia.lib.http.response.Result;
import com.fenlenia.lib.http.response.UserInfo;
import com.fenlenia.lib.util.AppGlobals;

import io.reactivex.ae;
import io.reactivex.c.g;
import io.reactivex.f.b;
import io.reactivex.z;

public class AccountManager extends LiveData implements Observer {

    private final String TAG = "AccountManager";
    private final String FILE_NAME = "account-manager";
    private final String KEY = "account";

    private Context mContext;

    private String imToken;
    private String authTicket;
    private String bizUserId;
    private SharedPreferences preferences;

    public AccountManager(Application context) {
        mContext = context;

        preferences = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // Loading before observeForever means the saved value is delivered to onChanged once the
        // observer is added, filling the fields.
        loadFromPreferences();
        observeForever(this);
        // Only a previously saved account triggers a server refresh.
        if (getValue() != null) {
            syncAccount();
        }
    }

    @Override
    public void onChanged(Object o) {
        // A null value, as after logout, clears the fields.
        applyInfo((UserInfo) o);
    }


    /**
     * The account is updated inside fetchUserInfo through applyUserInfo; these callbacks only log.
     */
    public void syncAccount() {
        fetchUserInfo()
                .m(b.adO())
                .b(this::onSyncSuccess, this::onSyncFailure);
    }

    private void onSyncSuccess(@NonNull UserInfo info) throws Exception {
        Log.d(TAG, "用户信息同步成功:" + info.toString());
    }

    private void onSyncFailure(@NonNull Throwable e) throws Exception {
        Log.e(TAG, "用户信息同步失败", e);
    }


    @NonNull
    public z<UserInfo> fetchUserInfo() {
        ApiService apiService = ApiClient.createService(ApiService.class);
        // Order: checkSuccess and checkDataNonNull on the Result, extractUserInfo, fetchImToken,
        // then applyUserInfo with the token attached.
        return apiService.getUserInfo()
                .w(AccountManager::checkSuccess)
                .w(AccountManager::checkDataNonNull)
                .av(AccountManager::extractUserInfo)
                .aq(info -> fetchImToken(apiService, info))
                .w(this::applyUserInfo)
                .o(b.adO());
    }

    private static void checkSuccess(Result result) throws Exception {
        result.assertSuccess();
    }

    private static void checkDataNonNull(Result<UserInfo> result) throws Exception {
        result.assertDataNonNull();
    }

    private static UserInfo extractUserInfo(Result<UserInfo> result) throws Exception {
        return result.getData();
    }

    private static ae fetchImToken(ApiService apiService,
                                                       UserInfo info) throws Exception {
        return apiService.getImToken()
                .w(AccountManager::checkTokenSuccess)
                .w(AccountManager::checkTokenNonNull)
                .aq(result -> bindImToken(info, result));
    }

    private static void checkTokenSuccess(Result<String> result) throws Exception {
        result.assertSuccess();
    }

    private static void checkTokenNonNull(Result<String> result) throws Exception {
        result.assertDataNonNull();
    }

    private static ae bindImToken(UserInfo userInfo,
                                                      Result<String> result) throws Exception {
        // The same UserInfo object carries the token on to applyUserInfo.
        userInfo.setImToken(result.getData());
        return z.by(userInfo);
    }

    private void applyUserInfo(@NonNull UserInfo info) throws Exception {
        updateAccount(info);
    }


    public void logout() {
        imToken = null;
        authTicket = null;
        bizUserId = null;
        // postValue is asynchronous, so getValue may still hold the old account; preferences
        // change only when onChanged later runs with null.
        postAccount(null);
    }

    @Override
    protected void setValue(Object o) {
        // Routes direct LiveData writes through storeAccount so AppGlobals stays in step.
        storeAccount((UserInfo) o);
    }

    protected void storeAccount(@Nullable UserInfo info) {
        super.setValue(info);
        // Needs BaseApplication.get() already set, which attachBaseContext does.
        AppGlobals.init(BaseApplication.get(), (UserInfo) getValue());
    }

    @Override
    protected void postValue(Object value) {
        postAccount((UserInfo) value);
    }

    protected void postAccount(@Nullable UserInfo info) {
        super.postValue(info);
        AppGlobals.init(BaseApplication.get(), info);
    }


    public void setAuthTicket(String ticket) {
        authTicket = ticket;
    }

    public void updateAccount(UserInfo info) {
        // Copies the ticket from setAuthTicket into the account so it is saved and restored with
        // it.
        info.setJzAuthTicket(authTicket);
        postAccount(info);
        // Set directly because the posted value reaches onChanged only later.
        imToken = info.getImToken();
        bizUserId = info.getBizUserId();
    }

    public UserInfo getUserInfo() {
        return (UserInfo) getValue();
    }

    public String getAuthTicket() {
        return authTicket;
    }

    public String getImToken() {
        return imToken;
    }

    public String getBizUserId() {
        return bizUserId;
    }

    public void applyInfo(@Nullable UserInfo info) {
        if (info == null) {
            authTicket = null;
            imToken = null;
            bizUserId = null;
        } else {
            authTicket = info.getJzAuthTicket();
            imToken = info.getImToken();
            bizUserId = info.getBizUserId();
        }
        saveToPreferences();
    }

    /**
     * commit writes synchronously, saving whatever getValue holds at that moment.
     */
    private void saveToPreferences() {
        preferences.edit()
                .putString(KEY, JSON.toJSONString(getValue()))
                .commit();
    }

    private void loadFromPreferences() {
        String value = preferences.getString(KEY, null);
        if (!TextUtils.isEmpty(value)) {
            storeAccount(JSON.parseObject(value, UserInfo.class));
        }
    }

}
