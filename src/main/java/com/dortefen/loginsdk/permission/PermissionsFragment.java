/*
 * Hosts runtime permission requests for a page and sends each result back to the callback that
 * asked for it. askPermissions draws a random request code, stores the callback under that code in
 * pendingCallbacks and starts the request. onRequestPermissionsResult looks the code up, removes
 * it, and reports either onGranted or onDenied with the names that were refused. The fragment is
 * retained across configuration changes, so the pending map outlives a recreated activity. Each
 * lifecycle override passes the event to WmdaAgent before calling super.
 */
package com.dortefen.loginsdk.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.rentafen.android.decorate.common.privacy.Permission;
import com.dortefen.wmda.autobury.WmdaAgent;

import lib.login.core.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 在目标页面动态添加，集中处理权限请求和结果回调
 */
public final class PermissionsFragment extends Fragment {
    /**
     * Maps request code to callback; an entry lives from askPermissions until its result arrives.
     */
    private SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();
    private Random random = new Random();

    /**
     * Draws codes in 0..65534 so they fit in 16 bits, redrawing while the code is already pending;
     * after the tenth draw it returns that code regardless.
     */
    private int nextRequestCode() {
        int code;
        int retry = 0;
        do {
            code = random.nextInt(0xFFFF);
            retry++;
        } while (pendingCallbacks.indexOfKey(code) >= 0 && retry < 10);
        return code;
    }

    public static PermissionsFragment newInstance() {
        return new PermissionsFragment();
    }

    public void askPermissions(String[] permissions, PermissionCallback callback) {
        int code = nextRequestCode();
        pendingCallbacks.put(code, callback);
        Permission.request(this, permissions, code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removing the entry before dispatch makes each code fire at most once; results whose code
        // was never stored here are dropped.
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        pendingCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean isAllGranted = true;
        boolean isAllDontNotify = true;
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedList.add(permissions[i]);
                // Stays true only if every denied permission has no rationale to show, which
                // callers read as a permanent denial. Example: CAMERA denied with rationale false
                // and STORAGE denied with rationale true gives false.
                isAllDontNotify = isAllDontNotify && !shouldShowRequestPermissionRationale(permissions[i]);
                isAllGranted = false;
            }
        }
        if (isAllGranted) {
            callback.onGranted();
        } else {
            String[] deniedPermissions = deniedList.toArray(new String[0]);
            callback.onDenied(isAllDontNotify, deniedPermissions);
        }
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
}
