/*
 * Uploads user profile fields (avatar file, nickname, tag, sex, info) through
 * RequestManager.uploadNameAvatar and reports one NameAvatarResponse per attempt to a single
 * settable callback. The four public upload methods only choose the URL and which arguments are
 * filled, then pass everything to doUpload. doUpload validates the fields, builds and executes the
 * request, and keeps it in the shared request field so cancelRequest can stop it. Set the callback
 * before uploading, or results are dropped.
 */
package com.dortefen.loginsdk.activity.account;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.network.RequestManager;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.task.callback.ICallback;

import app.passport.PassportUrls;
import app.passport.ResultCallback;

import java.io.File;

public class UploadUserInfoController{

    public static final String TAG = "UploadUserInfoController";

    /**
     * Holds only the most recent request; each doUpload overwrites it, so cancelRequest can stop
     * just the latest upload.
     */
    public WuBaRequest request;

    public ICallback<NameAvatarResponse> callback;

    public UploadUserInfoController (){

    }

    public void cancelRequest(){
        if(request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Every outcome, including the local validation failure, comes through here; with no callback
     * set the response is discarded.
     */
    public final void deliverResponse(NameAvatarResponse response) {
        if (callback != null) {
            callback.call(response);
        }
    }

    public void setCallback(ICallback<NameAvatarResponse> callback){
        this.callback = callback;
    }

    /**
     * Uses the user-info URL rather than the name-avatar URL, and uname is passed in doUpload's
     * tag position.
     */
    public void uploadAvatar(@Nullable File avatar, @Nullable String nickName , @Nullable String uname , String usex, @Nullable String uinfo) {
        doUpload(null, PassportUrls.getUserInfoUrl(), avatar, nickName, uname, usex, uinfo);
    }
    
    public void uploadFileWithToken(String token, String tag, File avatar){
        doUpload(token, PassportUrls.getNameAvatarUrl(), avatar, null, tag, null, null);
    }
    
    public void uploadNickname(String tag, String nickname){
        doUpload(null, PassportUrls.getNameAvatarUrl(), null, nickname, tag, null, null);
    }
    
    public void uploadFile(String tag, File avatar){
        doUpload(null, PassportUrls.getNameAvatarUrl(), avatar, null, tag, null, null);
    }

    public final void doUpload(String token, String url, @Nullable File avatar, @Nullable String nickName, @Nullable String tag , String usex, @Nullable String uinfo){

        // Rejects only when all five content fields are absent; token and url are not checked. For
        // example, avatar null, nickName "", tag null, usex null and uinfo null gives code -10
        // without any network call.
        if(TextUtils.isEmpty(tag) && avatar == null && TextUtils.isEmpty(nickName) && TextUtils.isEmpty(usex) && TextUtils.isEmpty(uinfo)){
            deliverResponse(new NameAvatarResponse(-10, "参数不合法"));
            return;
        }
        request = RequestManager.uploadNameAvatar(token,
                url, tag, avatar, nickName,usex,uinfo,
                new ResultCallback<NameAvatarResponse>() {

                    @Override
                    public void onSuccess(NameAvatarResponse nameAvatarResponse) {
                        deliverResponse(nameAvatarResponse);
                    }

                    @Override
                    public void onCancel() {
                        deliverResponse(new NameAvatarResponse(-12, "上传取消"));
                    }

                    @Override
                    public void onError(Exception e) {
                        deliverResponse(new NameAvatarResponse(-11, "上传异常"));
                    }
                }).execute();
    }
}
