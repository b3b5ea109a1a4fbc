/*
 * Runs the profile screen: it shows user data through a data-bound ProfileViewModel, routes clicks
 * to avatar picking, nickname editing, phone binding, the about page and logout, and handles
 * results from a FillProfileComponent. The component is built in onCreate, attached in
 * onCreateView, fed activity results, and detached in onDestroy; this fragment is its
 * FillProfileListener, so picked photos and profile-save outcomes come back through the callbacks.
 * Logout asks for confirmation in a BrokerDialog before signing out and starting login again.
 * Lifecycle overrides call WmdaAgent before the superclass.
 */
package com.rentafen.android.decorate.ui.home.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.rentafen.android.decorate.Passport;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.databinding.FragmentProfileBinding;
import com.rentafen.android.decorate.ui.AboutUsActivity;
import com.rentafen.broker.widget.BrokerDialog;
import com.dortefen.loginsdk.activity.account.ResetNickNameActivity;
import com.dortefen.loginsdk.api.LoginApiConstant;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.router.FillProfileComponent;
import com.dortefen.loginsdk.router.FillProfileListener;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.Date;

/**
 * 个人中心
 */
public class ProfileFragment extends Fragment implements View.OnClickListener ,FillProfileListener{

    private final String TAG = "ProfileFragment";

    private ProfileViewModel viewModel;

    private FragmentProfileBinding binding;

    private FillProfileComponent fillProfileComponent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);

        // Created before any view exists so that onCreateView can attach it; getActivity() is
        // non-null here because onCreate runs after the fragment is attached.
        fillProfileComponent = new FillProfileComponent(getActivity(),this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field so onViewCreated can wire the view model and listeners
        // after inflation.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.fragment_profile,container,false);
        fillProfileComponent.attach(this);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment-scoped model survives configuration changes; setLifecycleOwner lets binding
        // expressions observe its LiveData and refresh on their own.
        viewModel = ViewModelProviders.of(this).get(ProfileViewModel.class);
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);

        binding.logoutButton.setOnClickListener(this);
        binding.aboutUsLayout.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
        fillProfileComponent.detach();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result unfiltered; any matching of request codes is left to the
        // component.
        fillProfileComponent.onActivityResult(requestCode,resultCode,data);

    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Nickname text and the modify button share one branch; unknown ids fall to default and do
        // nothing.
        switch (v.getId()) {
            // 头像
            case R.id.avatar:
                pickAvatar();
                break;
            // 昵称
            case R.id.nick_name:
            case R.id.modify_nickname:
                openResetNickname();
                break;

            case R.id.mobile_number:
                bindMobileNumber();
                break;

            case R.id.about_us_layout:
                Intent intent = new Intent(getActivity(), AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.logout_button:
                logout();
                break;
            default:
                break;
        }
    }

    // 选择头像照片
    private void pickAvatar() {
        fillProfileComponent.showPhotoPicker();
    }

    /**
     * 修改名字
     */
    private void openResetNickname() {
        startActivity(new Intent(getActivity(), ResetNickNameActivity.class));
    }

    /**
     * 修改密码
     */
    private void openModifyPassword() {
        String url = LoginApiConstant.H5_MODIFY_PWD_PAGE();
        final Request request = new Request.Builder()
                .setOperate(22)
                .setJumpLoginUrl(url)
                .setJumpLoginTitle("修改密码")
                .create();
        LoginClient.launch(getActivity(), request);
    }

    // 绑定手机
    private void bindMobileNumber() {
        LoginClient.launch(getActivity(), 5);
    }

    // 退出登陆
    private void logout() {

        BrokerDialog dialog = new BrokerDialog();
        dialog.setMessageWithColor("\n确认退出登录\n", Color.parseColor("#000000"));
        dialog.setPrimaryTextWithColor("确认退出", Color.parseColor("#007aff"));
        dialog.setSecondaryTextWithColor("取消", Color.parseColor("#007aff"));
        // The lambda captures dialog so handleLogoutChoice can dismiss it on cancel.
        dialog.setOnButtonClickListener(((dialogInterface, which) ->
                handleLogoutChoice(dialog, dialogInterface, which)
        ));
        // Shown with an empty tag through the activity's framework FragmentManager, not the
        // support one.
        dialog.show(getActivity().getFragmentManager(), "");
    }

    @Override
    public void onFillProfileResult(NameAvatarResponse nameAvatarResponse, ErrorCode errorCode) {
        Log.d(TAG,"onFillProfileResult:" + JSON.toJSONString(errorCode));
        Log.d(TAG,"onFillProfileResult:" + JSON.toJSONString(nameAvatarResponse));
        // User info is reloaded when the response succeeds or carries code -17; a null response or
        // any other code leaves the screen unchanged.
        if (nameAvatarResponse != null && (nameAvatarResponse.isSucc() || nameAvatarResponse.getCode() == -17)) {
          LoginClient.requestUserInfo(getActivity());
        }
    }

    /**
     * Birthday and Weixin sync callbacks are required by FillProfileListener but are ignored on
     * this screen.
     */
    @Override
    public void onBirthdaySelected(Date birthday) {

    }

    @Override
    public void onSyncWeixinResult(ErrorCode errorCode) {

    }

    @Override
    public void onCheckPhotoResult(Uri uri) {
        Log.d(TAG,"onCheckPhotoResult:" + uri);

        if (uri != null) {
            // Requires userInfo to already hold a value; the current nickname is sent with the new
            // avatar uri, then fillUserProfile(true) submits both, while a null uri skips the
            // update entirely.
            String nickName = viewModel.userInfo.getValue().getNickName();
            fillProfileComponent.updateNickname(nickName);
            fillProfileComponent.updateAvatar(uri);
            fillProfileComponent.fillUserProfile(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    //logout 使用函数
    private void handleLogoutChoice(BrokerDialog dialog, BrokerDialog dialogInterface, int which) {
        // BUTTON_NEUTRAL is the confirming choice: it logs out, starts login, then finishAffinity
        // finishes this activity and those below it with the same affinity, so back cannot return
        // to the signed-in screens; BUTTON_NEGATIVE only dismisses.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                LoginClient.logoutAccount(getActivity());
                Passport.getInstance().startLogin(getActivity());
                getActivity().finishAffinity();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

}
