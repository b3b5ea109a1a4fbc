/*
 * Wraps each subclass layout in a shared frame with an optional status-bar spacer, a standard or
 * custom title bar, and swipe-back support. Subclasses set flags and setters before calling
 * setContentView. setContentView builds the frame, inflates their layout into the content
 * container, then calls initView, initData and setupNavigationBar in that order. A client index
 * survives recreation through saved state, or else comes from the launching intent. The paused
 * flag decides whether back finishes the activity at once or first tries the fragment back stack.
 */
package com.android.gmacs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.gmacs.R;
import com.android.gmacs.widget.TitleBar;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.InputMethodLeakFixer;
import app.media.UiUtil;
import swipeback.SwipeBackHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Uses the runtime class, so each subclass tags with its own name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Zero selects the standard title bar. setContentView reads this once.
     */
    private int customTitleLayoutId;

    private boolean titleBarHidden;

    protected TitleBar titleBar;
    protected FrameLayout contentContainer;
    protected View statusBarView;
    protected View customTitleView;

    private SwipeBackHelper dragBackHelper;

    protected boolean paused;

    /**
     * Stays 0 when neither the saved state nor the intent supplies a value.
     */
    protected int clientIndex = 0;

    /**
     * setContentView reads this once, so it must be set before that call.
     */
    protected boolean statusBarTransparent = false;

    /**
     * onCreate reads this before super.onCreate, so a subclass must set it in an initializer or
     * before calling super.
     */
    protected boolean actionBarShown = false;
    protected ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (actionBarShown) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        super.onCreate(savedInstanceState);
        // onPostCreate, findViewById, onDestroy, setDragBackEnabled and handleBack all use this
        // helper.
        dragBackHelper = new SwipeBackHelper(this);
        boolean isResumeState = false;
        // onSaveInstanceState writes the isResumeState flag. It makes a recreated activity prefer
        // the saved index over the intent's launch value.
        if (savedInstanceState != null) {
            isResumeState = savedInstanceState.getBoolean("isResumeState");
        }
        if (isResumeState) {
            clientIndex = savedInstanceState.getInt("clientIndex");
        } else if (getIntent() != null) {
            clientIndex = getIntent().getIntExtra("clientIndex", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isResumeState", true);
        outState.putInt("clientIndex", clientIndex);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The base frame becomes the real content view, and the requested layout is inflated into
        // its content container.
        super.setContentView(R.layout.gmacs_window_base);

        // An invalid intent finishes the activity before initView and initData can run.
        if (!isValidIntent(getIntent())) {
            finish();
            return;
        }

        RelativeLayout baseLayout = findViewById(R.id.relativelayout_base);
        contentContainer = findViewById(R.id.content_container);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(layoutResID, contentContainer);

        // The layout flags let content draw under the status bar. The spacer takes the status bar
        // height only when DeviceUtil reports a nonzero value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarTransparent) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            statusBarView = findViewById(R.id.status_bar_delegate);
            statusBarView.setVisibility(View.VISIBLE);
            int statusBarHeight = DeviceUtil.statusBarHeight;
            if (statusBarHeight != 0) {
                statusBarView.getLayoutParams().height = statusBarHeight;
            }
        }

        // Only setCustomTitleLayout has to come before this call. setTitleBarHidden also works
        // later by changing visibility and the margin.
        if (!titleBarHidden) {
            if (customTitleLayoutId == 0) {
                inflater.inflate(R.layout.gmacs_layout_titlebar, baseLayout);
                titleBar = findViewById(R.id.layout_widget_title_bar);
                // layout 修改
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
                // Places the bar under the status-bar spacer whether or not the spacer is shown.
                lp.addRule(RelativeLayout.BELOW, R.id.status_bar_delegate);
                titleBar.setBackListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        onBackPressed();
                        UiUtil.hideKeyboard(v.getWindowToken());
                    }
                });
            } else {
                customTitleView = inflater.inflate(customTitleLayoutId, null);
                // A custom title gets the standard titlebar_height, so content margins based on
                // that dimension still line up.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.titlebar_height));
                lp.addRule(RelativeLayout.BELOW, R.id.status_bar_delegate);
                baseLayout.addView(customTitleView, lp);
            }
        } else {
            if (statusBarView != null) {
                statusBarView.setVisibility(View.GONE);
            }
            // Clears the top margin so content starts at the top with no title space.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            lp.topMargin = 0;
        }

        // initView runs before initData, so data loading can use the views found in initView.
        initView();

        initData();

        setupNavigationBar();
    }

    public void setupNavigationBar() {
        try {
            // Android 5.1 and earlier get the older color. From 6.0 the light status bar flag asks
            // for dark icons. Any exception, such as one from a missing support action bar, is
            // swallowed.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                setStatusBarColor(this, R.color.bgNavigationColorOld);
            } else {
                setStatusBarColor(this, R.color.bgNavigationColor);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            if (Build.VERSION.SDK_INT >= 21) {
                // 去除系统头部白色立体阴影
                getSupportActionBar().setElevation(0);
            }
        } catch (Exception e) {
            //do nothing.
        }
    }

    /**
     * Does nothing before Android 5.0. The flag is needed for the window to paint the status bar
     * color.
     */
    public void setStatusBarColor(Activity activity, int statusColor) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                window.setStatusBarColor(activity.getResources().getColor(statusColor));
            }
        } catch (Exception e) {
            //do nothing.
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setTitleCenterIcon(int resId) {
        if (titleBar != null) {
            titleBar.setCenterIcon(resId);
        }
    }

    protected void setCustomTitleLayout(int titleLayoutId) {
        customTitleLayoutId = titleLayoutId;
    }

    /**
     * Unlike hideTitleBar, this stores the state and sets the content top margin to 0 or to the
     * title bar height.
     */
    protected void setTitleBarHidden(boolean hide) {
        titleBarHidden = hide;
        if (titleBar != null) {
            titleBar.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        }
        if (customTitleView != null) {
            customTitleView.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(titleBarHidden ? View.GONE : View.VISIBLE);
        }
        if (contentContainer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            lp.topMargin = (titleBarHidden ? 0 : getResources().getDimensionPixelOffset(R.dimen.titlebar_height));
            contentContainer.setLayoutParams(lp);
        }
    }

    /**
     * Requests only permissions not yet granted. It makes no request when all are held, when the
     * array is null, or when ContextCompat lacks checkSelfPermission.
     */
    protected void requestMissingPermissions(String[] permissions, int requestCode) {
        boolean hasPermissionApi = true;
        try {
            ContextCompat.class.getMethod("checkSelfPermission", Context.class, String.class);
        } catch (NoSuchMethodException ne) {
            ne.printStackTrace();
            hasPermissionApi = false;
        }

        if (!hasPermissionApi) {
            return;
        }
        if (permissions == null) {
            return;
        }
        List<String> requestPermissionList = new ArrayList<String>();
        for (int k = 0; k < permissions.length; k++) {
            if (ContextCompat.checkSelfPermission(this, permissions[k]) != PackageManager.PERMISSION_GRANTED) {
                requestPermissionList.add(permissions[k]);
            }
        }

        if (requestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, requestPermissionList.toArray(new String[requestPermissionList.size()]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, so when several permissions are requested together the
        // first one alone decides whether onPermissionsGranted runs.
        if (grantResults.length == 0) {
            return;
        }

        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted();
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    protected void onPermissionsGranted() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, including any setContentView call made there.
        dragBackHelper.attachSelf();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findViewById(int id) {
        // Falls back to the swipe-back helper when the window has no view with this id. The null
        // check covers calls made before onCreate creates the helper.
        View v = super.findViewById(id);
        if (v == null && dragBackHelper != null) {
            return (T) dragBackHelper.findView(id);
        }
        return (T) v;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dragBackHelper.removeFromStack();
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    protected abstract void initData();

    protected abstract void initView();

    /**
     * Subclasses override this to reject the launching intent. Returning false makes
     * setContentView finish the activity.
     */
    protected boolean isValidIntent(Intent intent) {
        return true;
    }

    public void setDragBackEnabled(boolean enabled) {
        dragBackHelper.setGestureEnabled(enabled);
    }

    public void handleBack() {
        dragBackHelper.hideLayout();
    }

    @Override
    public void onBackPressed() {
        // While paused, back skips the fragment stack and finishes the activity directly.
        if (paused) {
            finish();
            return;
        }
        // The default handleBack slides the screen away and finishes the activity.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            handleBack();
        }
    }

    /**
     * Changes visibility only; titleBarHidden and the content margin stay as they are.
     */
    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(View.GONE);
        }
        if (customTitleView != null) {
            customTitleView.setVisibility(View.GONE);
        }
    }

    protected void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
        if (statusBarView != null) {
            statusBarView.setVisibility(View.VISIBLE);
        }
        if (customTitleView != null) {
            customTitleView.setVisibility(View.VISIBLE);
        }
    }

    protected void setContentFitsSystemWindows(boolean fitsSystemWindows) {
        if (contentContainer != null) {
            contentContainer.setFitsSystemWindows(fitsSystemWindows);
        }
    }

    protected void resetContentTopMargin() {
        if (contentContainer != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            lp.topMargin = 0;
            contentContainer.setLayoutParams(lp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }
}
