package com.dortefen.loginsdk.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortefen.loginsdk.activity.account.UploadUserInfoController;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.ToastUtils;

/**
 * A new account completes its profile (its nickname) before the login ends; saved, the login
 * finishes (UserCenter.setJumpFillUserInfoSuccess).
 */
public class FillProfileFragment extends Fragment {

    private final UploadUserInfoController uploader = new UploadUserInfoController();

    public static FillProfileFragment newInstance() {
        return new FillProfileFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        TextView title = new TextView(getContext());
        title.setText("完善资料");
        final EditText nickname = new EditText(getContext());
        nickname.setHint("请输入昵称");
        Button save = new Button(getContext());
        save.setText("保存");
        root.addView(title);
        root.addView(nickname);
        root.addView(save);
        uploader.setCallback(new ICallback<NameAvatarResponse>() {
            @Override
            public void call(NameAvatarResponse response) {
                if (response != null && response.getCode() == 0) {
                    UserCenter.getUserInstance().setUserNickname(nickname.getText().toString().trim());
                    UserCenter.getUserInstance().setJumpFillUserInfoSuccess();
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.showToast(response != null ? response.getMsg() : "保存失败");
                }
            }
        });
        save.setOnClickListener(v -> {
            String name = nickname.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                uploader.uploadNickname("fillprofile", name);
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        uploader.cancelRequest();
    }
}
