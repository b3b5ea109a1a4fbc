/*
 * Base fragment that reports each lifecycle step (create, resume, pause, hide, user-visible hint,
 * destroy) to WmdaAgent before calling the superclass, and offers navigation, keyboard, toast and
 * progress-dialog helpers bound to the host activity. Helpers that call getActivity assume the
 * fragment is attached; only showToast checks with isValid and the activity's state first.
 */
package com.rentafen.android.decorate.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.ToastUtil;

import com.rentafen.android.decorate.common.widget.ProgressDialogFragment;
import com.dortefen.wblog.WLog;
import com.dortefen.wmda.autobury.WmdaAgent;

public class BaseFragment extends Fragment {
    private final String TAG = "BaseFragment";
    private ProgressDialogFragment progressDialog;

    public void dismissProgressDialog() {
        // Dismisses whenever a dialog has been created, whether or not it is currently shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final void gotoActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(getActivity(), activityClass));
    }

    /**
     *  关闭键盘
     */
    public void hideKeyboard() {
        // Requires an attached activity; the keyboard is hidden from the focused view's window
        // only when the input method is active and some view holds focus with a window token.
        final InputMethodManager manager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager.isActive()) {
            if (getActivity().getCurrentFocus() != null
                    && getActivity().getCurrentFocus().getWindowToken() != null) {
                // 关闭键盘
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * fragment 是否已经被添加且未被删除。
     * @return {@code false} 未添加或正在被删除；{@code true} 已添加未删除。
     */
    public boolean isValid() {
        return isAdded() && !isRemoving();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports to WmdaAgent before delegating to the superclass, so the
        // agent records the event before the fragment's own handling runs.
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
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

    /**
     *  弹出progressDialog
     */
    public void showProgressDialog(@NonNull String message) {
        // The dialog is created once per fragment and the message is applied only then; later
        // calls reuse it with the first message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
            progressDialog.setMessage(message);
        }

        progressDialog.showIfNotShowing(getActivity());
    }

    public void showToast(String message) {
        // The toast is dropped when the fragment is detached or being removed, and a warning is
        // logged when the host activity is null, finishing or destroyed.
        if (!isValid()) {
            return;
        }

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            WLog.w(TAG, "toast: activity is null or destroyed");
            return;
        }
        ToastUtil.showToast(getActivity(), message, Toast.LENGTH_SHORT);
    }
}
