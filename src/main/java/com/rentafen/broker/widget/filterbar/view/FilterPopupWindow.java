/*
 * Full-width filter popup placed under an anchor view. setContent puts the panel and a weighted
 * spacer in a vertical container and sizes the window from the anchor's bottom edge down to the
 * navigation bar. show animates the panel and background in, and dismissWithAnimation reverses
 * both before closing. The context must be an Activity, because it is cast to one in several
 * places.
 */
package com.rentafen.broker.widget.filterbar.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.rentafen.broker.widget.R;

import util.DensityUtil;

/**
 * Full-width popup below anchorView. Content sits on top, and spacerView takes the remaining
 * height so taps below the content can be caught.
 */
public class FilterPopupWindow {
    public PopupWindow popupWindow;

    public LinearLayout container;
    // 弹窗底部占位区域
    public View spacerView;


    public Context context;
    public View anchorView;

    /**
     * Screen y of the anchor's bottom edge, computed in setContent and used as the y offset in
     * show.
     */
    public int anchorBottom;
    /**
     * Cast from the container's drawable resource, so that resource must be a TransitionDrawable;
     * show runs it forward and animated dismissal reverses it.
     */
    public TransitionDrawable backgroundTransition;

    public Animation hideAnimation; //隐藏动画
    public Animation showAnimation;

    /**
     * Padding put under the content by setContent, so it must be set before setContent to take
     * effect.
     */
    public int bottomPadding = 0;
    /**
     * The animations run on this view, so setContent must precede show and dismissWithAnimation.
     */
    public View currentContentView;

    public FilterPopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        final Activity activity = (Activity) context;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The window starts with an empty placeholder view and receives the container as its
        // content below.
        popupWindow = new PopupWindow(new View(context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //不获取焦点
        popupWindow.setFocusable(false);
        //点击外部弹出窗口是否消失，如果设置为true，PopupWindow会拦截用户的触屏事件，其他的View点击事件就不会被触发。
        popupWindow.setOutsideTouchable(false);
        //设置PopupWindow的内容
        popupWindow.setContentView(container);

        spacerView = new View(this.context);
        spacerView.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));

        container.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.trans_filter_pop_padding_bg));

        showAnimation = AnimationUtils.loadAnimation(this.context, R.anim.ui_popshow_anim);
        hideAnimation = AnimationUtils.loadAnimation(this.context, R.anim.ui_pophidden_anim);
        // Keeps the panel in its hidden end state until the delayed close, instead of snapping
        // back.
        hideAnimation.setFillAfter(true);

        backgroundTransition = (TransitionDrawable) container.getBackground();
    }

    public void dismiss() {
        dismissWithAnimation(false);
    }

    public void dismissWithAnimation(boolean animation) {
        if (animation) {
            // The panel animation, the background reversal and the delayed close all work to 200
            // ms, so the window closes once the fade is done.
            currentContentView.startAnimation(hideAnimation);
            backgroundTransition.reverseTransition(200);
            currentContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                }
            }, 200);
        } else {
            popupWindow.dismiss();
        }
    }


    /**
     * 返回导航栏高度
     */
    public final int getNavigationBarHeight(Context context) {
        // Returns 0 when no bar is detected; otherwise reads the platform's navigation_bar_height
        // dimension in pixels.
        if (!hasNavigationBar((Activity) context)) return 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * 判斷是否存在下方虛擬按鍵
     */
    public boolean hasNavigationBar(Activity activity) {
        Rect rect = new Rect();
        try {
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        } catch (ClassCastException e) {
            e.printStackTrace();
            return false;
        }
        int statusBarHeight = DensityUtil.getStatusBarHeight(activity);
        // A bar is assumed whenever the visible frame differs from screen height minus status bar;
        // for example, a 1920 screen with a 60 status bar expects 1860, so a 1740 frame gives
        // true.
        return rect.height() != DensityUtil.getScreenHeight(activity) - statusBarHeight;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }


    public void updateSpacer(int height) {
        // Only a zero height changes anything: the spacer's weight drops to 0 so it stops filling
        // leftover space. It needs the params set by setContent.
        if (height == 0) {
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) spacerView.getLayoutParams();
            layoutParam.weight = 0;
        }
        container.requestLayout();
    }

    public void setContent(final View contentView) {
        if (currentContentView != null) {
            container.removeAllViews();
        }
        currentContentView = contentView;
        container.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 lets the spacer take whatever height the content leaves.
        container.addView(spacerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                0, 1));

        final int[] outLoc = new int[2];
        anchorView.getLocationOnScreen(outLoc);
        anchorBottom = outLoc[1] + anchorView.getHeight();
        // For example, screen 1920, anchor bottom 300 and navigation bar 126 give a window height
        // of 1494.
        int popHeight = DensityUtil.getScreenHeight((Activity) context) - anchorBottom - getNavigationBarHeight(context);
        popupWindow.setHeight(popHeight);
        // The spacer was just added with height 0, so the padding is applied whenever
        // bottomPadding is positive.
        int spacerHeight = spacerView.getLayoutParams().height;
        if (spacerHeight < bottomPadding) {
            container.setPadding(0, 0, 0, bottomPadding);
            container.requestLayout();
        }

    }

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    public void setOutsideClickListener(final View.OnClickListener clickListener) {
        // The spacer and the container share one listener, so taps outside the panel reach it.
        if (spacerView != null) {
            spacerView.setOnClickListener(clickListener);
        }
        //点击非页面区域性同样有效
        container.setOnClickListener(clickListener);
    }

    public void show() {
        // The entry animations run only when the window is not already up; showAtLocation is
        // posted to the anchor's queue and places the window at the anchor's bottom edge.
        if (!popupWindow.isShowing()) {
            currentContentView.startAnimation(showAnimation);
            backgroundTransition.startTransition(200);
        }
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(container, Gravity.TOP, 0, anchorBottom);
            }
        });
    }
}
