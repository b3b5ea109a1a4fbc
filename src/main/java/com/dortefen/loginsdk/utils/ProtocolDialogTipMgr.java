/*
 * Decides whether the user must agree to the login protocols and runs a two-dialog flow to get
 * that agreement. showIfNeeded checks the showing flag and shouldShowDialog. shouldShowDialog
 * applies a remote force-show or force-hide switch for each scene, and otherwise compares the
 * server's protocol version with the one last agreed. Agreeing closes the dialog, stores the
 * server version and runs the DismissCallback. Disagreeing opens a refusal dialog, which either
 * reopens the protocol dialog or ends the flow through handleRefuse; that path reports a failure
 * and does not run the callback. All state lives on the single instance: the showing flag and the
 * dialog held in protocolDialog.
 */
package com.dortefen.loginsdk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginResultDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.views.base.CommonDialog3;
import com.dortefen.wmda.autobury.WmdaAgent;

import remoteconfig.RemoteConfig;
import app.login.LoginEventDispatcher;
import login2.LoginPrefs;
import tracking.ActionLogger;

/**
 * 协议弹窗管理类
 */
public final class ProtocolDialogTipMgr {

    public static final String TAG = "ProtocolDialogTipMgr";

    /**
     * Preference key for the last agreed server version. When nothing is stored it reads as -1, so
     * any server version from 0 upward asks for agreement.
     */
    public static final String AGREE_VERSION_KEY = "agree-protocol-version";

    public static ProtocolDialogTipMgr instance;

    public static final int SCENE_LOGIN = 0;

    public static final int SCENE_GATEWAY = 1;

    public static final int SCENE_REGISTER = 2;

    /**
     * Holds whichever of the protocol and refusal dialogs was created last, since both are stored
     * here, so dismissDialogs closes the one on screen.
     */
    public CommonDialog3 protocolDialog;
    public CommonDialog3 tipDialog;

    /**
     * Set before the first dialog opens and cleared by dismissDialogs, which runs after
     * agreeing or choosing to exit. While it is true, showIfNeeded neither shows anything nor
     * calls back. Back on either dialog or a failure while building one clears it.
     */
    public boolean showing = false;

    /** Back on either dialog clears showing, so the next showIfNeeded asks again. */
    private final DialogInterface.OnCancelListener clearShowing = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            showing = false;
        }
    };

    public static ProtocolDialogTipMgr getInstance(){
        if(instance == null){
            instance = new ProtocolDialogTipMgr();
        }
        return instance;
    }


    public interface DismissCallback{
        void onComplete();
    }

    /**
     * 不需要callback的统一入口
     */
    public void showProtocolTip(Activity activity,Bundle args,int scene){
        showIfNeeded(activity,args,scene,null);
    }


    /**
     * 弹窗条件是否满足
     * @param callback    回调执行业务逻辑
     */
    public void showIfNeeded(Activity activity,Bundle args,int scene,DismissCallback callback){
        LOGGER.d(TAG,"show Protocol Dialog Tip");
        // While a flow is open the call is ignored and its callback never runs, not even after the
        // open flow ends.
        if(showing){
            //已经在展示了
            return;
        }

        // The flag is set before the dialog is built, so a repeated call during building is
        // ignored. showProtocolDialog clears the flag again if building fails.
        if(shouldShowDialog(scene)){
            showing = true;
            showProtocolDialog(activity,args,scene,callback);
        }else{
            LOGGER.d(TAG,"条件满足，不用弹窗");
            // When no dialog is needed, the callback runs at once on the calling thread.
            if(callback != null){
                callback.onComplete();
            }
        }
    }


    /**
     * For the login and gateway scenes, login-protocol-dialog-status decides; for the register
     * scene, register-protocol-dialog-status decides. A status of 1 forces the dialog and 2
     * suppresses it. Any other status, and any other scene, falls back to
     * isProtocolVersionUpdated.
     */
    public final boolean shouldShowDialog(int scene){

        if(scene == LoginProtocolController.LOGIN_TIPS || scene == LoginProtocolController.GATEWAY_TIPS){
            //登录页面做单独处理
            if(RemoteConfig.getInt("login-protocol-dialog-status") == 1){
                LOGGER.d(TAG,"登录页面强开，直接弹");
                return true;
            }else if(RemoteConfig.getInt("login-protocol-dialog-status") == 2){
                LOGGER.d(TAG,"登录页面强关，不用弹");
                return false;
            }
        }else if(scene == LoginProtocolController.REGISTER_TIPS){
            if(RemoteConfig.getInt("register-protocol-dialog-status") == 1){
                LOGGER.d(TAG,"注册页强开，直接弹");
                return true;
            }else if(RemoteConfig.getInt("register-protocol-dialog-status") == 2){
                LOGGER.d(TAG,"注册页强关，不用弹");
                return false;
            }
        }
        return isProtocolVersionUpdated();//默认情况下
    }

    public final void showProtocolDialog(final Activity activity, final Bundle args, final int scene, final DismissCallback callback) {
        ActionLogger.log(10190L);
        try {
            CommonDialog3.Builder builder = new CommonDialog3.Builder(activity);
            builder.setTitle("温馨提示", false)
                    .setProtocolData(new ProtocolDialogData(args,scene))
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WmdaAgent.onDialogClick(dialog, which);
                            ActionLogger.log(10191L);
                            // Dismissing first clears showing, so a showIfNeeded call made from
                            // the callback starts a fresh flow.
                            dismissDialogs();
                            acceptProtocol(ProtocolDialogTipMgr.this);//同意协议
                            if(callback != null){
                                callback.onComplete();
                            }
                        }
                    })
                    .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WmdaAgent.onDialogClick(dialog, which);
                            ActionLogger.log(10192L);
                            // Only this dialog is closed. showing stays true while the refusal
                            // dialog is up, so new showIfNeeded calls are still ignored.
                            dialog.dismiss();
                            showRefuseDialogFrom(ProtocolDialogTipMgr.this,activity, args, scene,callback);
                        }
                    }).setTextSize(17.0f, 15.0f).setContentGravity(3).setButtonTextSize(15.0f, 15.0f).setCancelable(true).setCanceledOnTouchOutside(false);
            protocolDialog = builder.create();
            protocolDialog.setOnCancelListener(clearShowing);
            // 显示协议说明框
            protocolDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }

    }

    /**
     * Reports the refusal in two ways: as an exit event to LoginEventDispatcher, and as a failure
     * for the request carried in the activity's intent. If reading that request throws, a request
     * built with operate 1 is used instead.
     */
    public final void handleRefuse(Activity activity) {
        LoginEventDispatcher.notifyCallback(LoginEventDispatcher.TYPE_EXIT_LOGIN_PROCESS, true, "未同意相关协议", null);
        Request request = new Request.Builder().setOperate(1).create();
        try {
            request = LoginResultDispatcher.getRequest(activity.getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        LoginResultDispatcher.dispatchFailure("未同意相关协议", request);
    }

    /**
     * 同意协议
     */
    public static void acceptProtocol(final ProtocolDialogTipMgr mgr) {
        mgr.saveAgreedVersion();
    }

    /**
     * 拒绝协议
     */
    public static void refuseProtocol(final ProtocolDialogTipMgr mgr,Activity activity) {
        mgr.handleRefuse(activity);
    }


    public static void showRefuseDialogFrom(final ProtocolDialogTipMgr mgr,final Activity activity,
                                             final Bundle args,final int scene , final DismissCallback callback) {
        mgr.showRefuseDialog(activity,args,scene,callback);
    }


    public static void showProtocolDialogFrom(final ProtocolDialogTipMgr mgr,final Activity activity,
                                               final Bundle args,final int scene , final DismissCallback callback) {
       mgr.showProtocolDialog(activity,args,scene,callback);
    }


    /**
     * 所有弹窗dismiss 掉
     */
    public void dismissDialogs(){
        // Cleared first, so the flow counts as finished even when no dialog is held.
        showing = false;
        if(protocolDialog != null){
            protocolDialog.dismiss();
            protocolDialog = null;
        }

        if(tipDialog != null){
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    public final void showRefuseDialog(final Activity activity, final Bundle args, final int scene, final DismissCallback callback){
        ActionLogger.log(10193L);
        try {
            CommonDialog3.Builder builder = new CommonDialog3.Builder(activity);
            builder.setMessage(RemoteConfig.getString("RefuseProtocol"))
                    .setPositiveButton("继续流程", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WmdaAgent.onDialogClick(dialog, which);
                            ActionLogger.log(10194L);
                            dialog.dismiss();
                            // The same args, scene and callback are passed on, so agreeing after a
                            // refusal still runs the original callback.
                            showProtocolDialogFrom(ProtocolDialogTipMgr.this,activity, args, scene,callback);
                        }
                    })
                    .setNegativeButton("退出流程", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            WmdaAgent.onDialogClick(dialog, which);
                            ActionLogger.log(10195L);
                            dismissDialogs();
                            refuseProtocol(ProtocolDialogTipMgr.this,activity);//拒绝协议
                        }
                    }).setTextSize(17.0f, 15.0f).setButtonTextSize(15.0f, 15.0f).setCancelable(true).setCanceledOnTouchOutside(false);

            protocolDialog = builder.create();
            protocolDialog.setOnCancelListener(clearShowing);
            protocolDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }
    }

    /**
     * 服务端协议版与客户端保存版本比较，确认是否增加了新协议
     */
    public final boolean isProtocolVersionUpdated() {
        // Example: with nothing stored the agreed version is -1, so a server version of 3 shows
        // the dialog. After agreeing, 3 is stored and the dialog stays away until the server
        // raises the version to 4.
        long agreeVersion = LoginPrefs.getLong(AGREE_VERSION_KEY,-1L);
        long serviceVersion = RemoteConfig.getLong("protocol-dialog-version");
        LOGGER.d(TAG,"protocolVersionHasUpdate , agreeVersion:" + agreeVersion + " , serviceVersion:" + serviceVersion);
        if(serviceVersion > agreeVersion){
            return true;
        }
        return false;
    }

    /**
     * 保存服务端返回的version
     */
    public final void saveAgreedVersion() {
        // Stores the version remote config holds at the moment of agreeing, which may differ from
        // the one in effect when the dialog opened.
        LoginPrefs.putLong(AGREE_VERSION_KEY, RemoteConfig.getLong("protocol-dialog-version"));
    }


}
