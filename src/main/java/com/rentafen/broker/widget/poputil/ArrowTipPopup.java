/*
 * Shows a bubble tip with an arrow next to an anchor view, inside a PopupWindow.
 * ArrowTipPopupBuilder collects text, colors, sizes, direction and flags, and build() turns them
 * into an ArrowColorsView background and a popup whose constructor creates the window and its
 * content at once. show() posts to the anchor and opens the window at a rough spot with the
 * content invisible. A one-shot layout listener then computes the final spot from the measured
 * size, may flip the arrow vertically and moves the window, after which a second listener makes
 * the content visible. The popup closes through the close button, touch handling, an auto-dismiss
 * timer posted on the anchor, or dismiss().
 */
package com.rentafen.broker.widget.poputil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.broker.widget.R;
import com.rentafen.broker.widget.ktx.NumberKt;
import app.widget.DismissCallback;
import app.widget.TextItemConfig;
import util.DensityUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

/**
 * 带箭头的 气泡提示窗
 */
public class ArrowTipPopup implements PopupWindow.OnDismissListener {
    public final Context context;

    /**
     * The constructor overwrites this with the builder's value, so this 4000 ms default never
     * takes effect on its own.
     */
    public long autoDismissDelay = 4000;
    /**
     * Direction code: 2 places the bubble below the anchor, 4 above it, 1 to its right and 3 to
     * its left. calculatePosition may flip 2 and 4 on the arrow view only, so this field keeps the
     * requested value for every show.
     */
    public final int arrowDirection;
    public final ArrowColorsView arrowView;
    public final CharSequence text;
    public float textSize;
    public int textColor;
    public int padding;
    /**
     * Horizontal padding in pixels on both sides of the content; padding is the vertical
     * counterpart.
     */
    public int arrowWidth;

    public final View anchorView;
    public int offsetX;
    public int offsetY;
    public DismissCallback callback;
    public PositionListener onPositionListener;

    public View customView;
    public boolean useCustomView;
    public boolean outsideTouchable;
    public boolean touchDismissable;
    public boolean autoDismiss;
    public boolean showCloseButton;

    /**
     * Posted on anchorView by show() when autoDismiss is set and removed by dismiss(), so a manual
     * dismissal also cancels the pending timer.
     */
    public Runnable dismissTask;
    public PopupWindow popupWindow;
    /**
     * Outer LinearLayout holding arrowView; it is the PopupWindow's content view and the view both
     * layout listeners attach to.
     */
    public View popupLayout;
    /**
     * Reused on each show() to hold the anchor's screen bounds, which are used only for the
     * provisional showAtLocation coordinates.
     */
    public Rect anchorRect = new Rect();
    public final int[] anchorLocation = new int[2];
    /**
     * Added to the three non-arrow sides of the padding when the arrow points up or down, leaving
     * room for the shadow.
     */
    public float shadowRadius = 0;

    public ArrowTipPopup(ArrowTipPopupBuilder builder) {
        context = builder.context;
        arrowDirection = builder.arrowDirection;
        arrowView = builder.arrowView;
        autoDismissDelay = builder.autoDismissDelay;
        text = builder.text;
        textSize = builder.textSize;
        textColor = builder.textColor;
        padding = builder.padding;
        arrowWidth = builder.arrowWidth;
        anchorView = builder.anchorView;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        callback = builder.callback;
        onPositionListener = builder.onPositionListener;
        customView = builder.contentView;
        useCustomView = builder.useCustomView;
        outsideTouchable = builder.outsideTouchable;
        touchDismissable = builder.touchDismissable;
        autoDismiss = builder.autoDismiss;
        showCloseButton = builder.showCloseButton;
        shadowRadius = builder.shadowRadius;
        // init() must run after the fields above are copied, because createPopupWindow reads
        // outsideTouchable and createContentView reads the text, sizes and custom view.
        init();
        dismissTask = new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        };
    }

    /**
     * Told where the bubble goes once its size is known, before it moves there.
     */
    public interface PositionListener {
        /**
         * position is the window's top-left in screen pixels as computed by calculatePosition,
         * delivered before update() moves the window.
         */
        void onPosition(PointF position);
    }

    /**
     * Fluent builder; setters that take dp values (padding, arrow width, corner radius, sharp
     * size) convert them to pixels, while the field defaults below are used as given.
     */
    public static class ArrowTipPopupBuilder {
        public final Context context;
        public ArrowTipPopup popup;
        public ArrowColorsView arrowView;
        public float relativePosition = 0.5f;

        /**
         * The default 4 opens the bubble above the anchor.
         */
        public int arrowDirection = 4;
        public int bgColor;
        public int arrowWidth = 24;
        public int padding = 15;
        public View anchorView;
        public int offsetX = 0;
        /**
         * Raw pixels, not converted from dp: the gap between anchor and bubble in the vertical
         * directions.
         */
        public int offsetY = 12;

        public DismissCallback callback = null;
        public PositionListener onPositionListener = null;

        public CharSequence text = "";
        public float textSize = 14;
        public int textColor = Color.parseColor("#ffffff");

        public float cornerRadius;
        public boolean gradient = false;
        public float sharpSize = 15;

        public boolean useCustomView = false;
        /**
         * Start and end colors, written by setBgColorStart and setBgColorEnd and handed to the
         * arrow view in build().
         */
        public int[] bgColors = new int[2];
        public View contentView;

        /**
         * Four seconds, in milliseconds.
         */
        public long autoDismissDelay = 4 * 1000l;
        public boolean outsideTouchable = true;
        public boolean touchDismissable = false;
        public boolean autoDismiss = false;
        public boolean showCloseButton = false;

        /**
         * Read only inside setMenuItems, so it must be set before that call; 0 keeps the divider
         * decoration's default color.
         */
        public int dividerColor;

        //shadow
        public float shadowRadius = 0;
        public float shadowDx = 0;
        public float shadowDy = 0;
        @ColorInt
        public int shadowColor = Color.TRANSPARENT;

        public ArrowTipPopupBuilder(Context context) {
            this.context = context;
            // The default corner radius needs the context for the dp conversion, so it is set here
            // rather than in the field initializer.
            cornerRadius = DensityUtil.dpToPx(context, 4);
        }

        /**
         * Passed to the arrow view's shadow layer in build(); shadowRadius also widens the padding
         * in applyArrowPadding.
         */
        public ArrowTipPopupBuilder setShadow(float shadowRadius, float shadowDx, float shadowDy, @ColorInt int shadowColor) {
            this.shadowRadius = shadowRadius;
            this.shadowDx = shadowDx;
            this.shadowDy = shadowDy;
            this.shadowColor = shadowColor;
            return this;
        }

        public ArrowTipPopupBuilder setDividerColor(@ColorInt int color) {
            this.dividerColor = color;
            return this;
        }

        public ArrowTipPopupBuilder setMenuDividerColor(@ColorInt int color) {
            this.dividerColor = color;
            return this;
        }

        /**
         * setOutsideTouchEnabled, setDismissOnOutsideTouch and setCancelOnTouchOutside write this
         * same flag.
         */
        public ArrowTipPopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public ArrowTipPopupBuilder setOutsideTouchEnabled(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public ArrowTipPopupBuilder setDismissOnOutsideTouch(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public ArrowTipPopupBuilder setCancelOnTouchOutside(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /**
         * When true, any ACTION_DOWN reaching the touch interceptor dismisses the popup, including
         * touches on the bubble itself.
         */
        public ArrowTipPopupBuilder setTouchDismissable(boolean touchDismissable) {
            this.touchDismissable = touchDismissable;
            return this;
        }

        /**
         * Enables the timer that show() posts; without it autoDismissDelay is ignored.
         */
        public ArrowTipPopupBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public ArrowTipPopupBuilder setShowCloseButton(boolean showCloseButton) {
            this.showCloseButton = showCloseButton;
            return this;
        }

        public ArrowTipPopupBuilder setAutoDismissDelay(long autoDismissDelay) {
            this.autoDismissDelay = autoDismissDelay;
            return this;
        }

        public ArrowTipPopupBuilder setBgColor(@ColorInt int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        /**
         * Inflated with no parent, so the layout root's layout attributes are dropped; the view is
         * shown only if setUseCustomView(true) is also set.
         */
        public ArrowTipPopupBuilder setContentLayout(@LayoutRes int contentLayout) {
            this.contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(contentLayout, null, false);
            return this;
        }

        public ArrowTipPopupBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /**
         * Custom content replaces the text view only when this is true and contentView is
         * non-null.
         */
        public ArrowTipPopupBuilder setUseCustomView(boolean useCustomView) {
            this.useCustomView = useCustomView;
            return this;
        }

        public ArrowTipPopupBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public ArrowTipPopupBuilder setTipText(CharSequence text) {
            this.text = text;
            return this;
        }

        public ArrowTipPopupBuilder setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public ArrowTipPopupBuilder setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ArrowTipPopupBuilder setTipTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
            return this;
        }

        public ArrowTipPopupBuilder setPadding(int padding) {
            this.padding = DensityUtil.dpToPx(context, padding);
            return this;
        }

        public ArrowTipPopupBuilder setArrowWidth(int arrowWidth) {
            this.arrowWidth = DensityUtil.dpToPx(context, arrowWidth);
            return this;
        }

        public ArrowTipPopupBuilder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * Unlike padding, offsets are stored as raw pixels.
         */
        public ArrowTipPopupBuilder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public ArrowTipPopupBuilder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public ArrowTipPopupBuilder setRelativePosition(float relativePosition) {
            this.relativePosition = relativePosition;
            return this;
        }

        public ArrowTipPopupBuilder setArrowDirection(int arrowDirection) {
            this.arrowDirection = arrowDirection;
            return this;
        }

        // 将方向转换为相反的箭头方向
        public ArrowTipPopupBuilder setArrowDirectionFromSide(int arrowDirection) {
            switch (arrowDirection) {
                case 2:
                    this.arrowDirection = 4;
                    break;
                case 4:
                    this.arrowDirection = 2;
                    break;
                case 1:
                    this.arrowDirection = 3;
                    break;
                case 3:
                    this.arrowDirection = 1;
                    break;
            }
            return this;
        }

        public ArrowTipPopupBuilder setCornerRadius(float cornerRadius) {
            this.cornerRadius = DensityUtil.dpToPx(context, cornerRadius);
            return this;
        }

        public ArrowTipPopupBuilder setGradient(boolean gradient) {
            this.gradient = gradient;
            return this;
        }

        public ArrowTipPopupBuilder setSharpSize(float sharpSize) {
            this.sharpSize = DensityUtil.dpToPx(context, sharpSize);
            return this;
        }

        /**
         * Replaces the array, so colors set earlier through setBgColorStart or setBgColorEnd are
         * lost; later calls write into the passed array.
         */
        public ArrowTipPopupBuilder setBgColors(int[] bgColors) {
            this.bgColors = bgColors;
            return this;
        }

        public ArrowTipPopupBuilder setBgColorStart(@ColorInt int bgColorStart) {
            this.bgColors[0] = bgColorStart;
            return this;
        }

        public ArrowTipPopupBuilder setBgColorEnd(@ColorInt int bgColorEnd) {
            this.bgColors[1] = bgColorEnd;
            return this;
        }

        public ArrowTipPopupBuilder setPositionListener(PositionListener positionListener) {
            this.onPositionListener = positionListener;
            return this;
        }

        public ArrowTipPopupBuilder setCallback(DismissCallback callback) {
            this.callback = callback;
            return this;
        }

        //只适用与展示内容可点击的模式
        public ArrowTipPopupBuilder setMenuItems(List<TextItemConfig> menuItems, MenuListAdapter.OnItemClickListener onItemClickListener) {
            setUseCustomView(true);
            contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.nav_menu_layout, null, false);
            RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            MenuDividerItemDecoration itemDecoration;
            if (dividerColor == 0) {
                itemDecoration = new MenuDividerItemDecoration(context);
            } else {
                itemDecoration = new MenuDividerItemDecoration(context, LinearLayoutManager.VERTICAL, dividerColor);
            }
            itemDecoration.setDrawLastDivider(false);
            // Dividers get a 29 dp left inset when the first item has a resId, judged from that
            // item alone.
            if (menuItems != null && !menuItems.isEmpty() && menuItems.get(0).resId != 0) {
                itemDecoration.setLeftOffset(DensityUtil.dpToPx(context, 29));
            }
            recyclerView.addItemDecoration(itemDecoration);

            RecyclerView.Adapter adapter;
            MenuDataSource dataSource;
            // The adapter is chosen from the first item only: maxLines equal to 17 selects
            // MenuListTextCenterAdapter, and anything else, including a null or empty list,
            // selects MenuListAdapter; both also serve as the MenuDataSource.
            if (menuItems != null && !menuItems.isEmpty() && menuItems.get(0).maxLines == 17) {
                MenuListTextCenterAdapter menuAdapter = new MenuListTextCenterAdapter(context);
                adapter = menuAdapter;
                dataSource = menuAdapter;
            } else {
                MenuListAdapter menuAdapter = new MenuListAdapter(context);
                adapter = menuAdapter;
                dataSource = menuAdapter;
            }
            dataSource.setData(menuItems);
            recyclerView.setAdapter(adapter);

            // Forwards the click and then dismisses the popup that build() stored; with no
            // listener given, clicks do nothing and the popup stays open.
            dataSource.setOnItemClickListener(new MenuListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TextItemConfig itemConfig, int position) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(itemConfig, position);
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }
                }


            });

            return this;
        }

        public ArrowTipPopup build() {
            // A preset arrowView is used as is, so the style fields (colors, corner radius, sharp
            // size, shadow) apply only to one created here.
            if (arrowView == null) {
                arrowView = new ArrowColorsView(context);
                arrowView.setArrowDirection(arrowDirection);
                arrowView.setBgColor(bgColor);
                arrowView.setRelativePosition(relativePosition);
                arrowView.setCornerRadius(cornerRadius);
                arrowView.setGradient(gradient);
                arrowView.setSharpSize(sharpSize);
                arrowView.setBgColors(bgColors);
                arrowView.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                arrowView.applyBackground();
            }

            // Kept so the menu click handler can dismiss the popup built last.
            popup = new ArrowTipPopup(this);
            return popup;
        }
    }

    public final void init() {
        // createPopupWindow must come first, because createContentView ends by setting the
        // window's content view.
        createPopupWindow();
        createContentView();
    }


    /**
     * Runs once per show: it removes itself first so later layout passes do not move the bubble
     * again, and it stops if the window was dismissed before its first layout.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener positionListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            DensityUtil.removeOnGlobalLayoutListener(popupLayout, this);
            if (popupWindow == null || !popupWindow.isShowing()) {
                return;
            }
            // 最后确定气泡的位置
            PointF pos = calculatePosition();
            if (onPositionListener != null) {
                onPositionListener.onPosition(pos);
            }
            // Registered before update(), so it fires on the layout pass the move triggers and the
            // content becomes visible only at its final spot.
            popupWindow.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(visibilityListener);
            // Update the position.
            popupWindow.update((int)pos.x, (int)pos.y, popupWindow.getWidth(), popupWindow.getHeight());
            popupWindow.getContentView().requestLayout();
        }
    };

    /**
     * Reveals popupLayout once the window has been moved, keeping the bubble from flashing at the
     * provisional location.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener visibilityListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            final PopupWindow d = popupWindow;

            if (d == null || !d.isShowing())
                return;

            DensityUtil.removeOnGlobalLayoutListener(d.getContentView(), this);
            popupLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Returns the window's top-left in screen pixels from the anchor's screen rect and the
     * content's measured size, which is known only after the window has laid out. Up and down
     * bubbles are centered horizontally on the anchor and flipped to the other side when they
     * don't fit; left and right bubbles are centered vertically with no fit check.
     */
    public final PointF calculatePosition() {
        // Get the screen dimensions.
        DensityUtil.getScreenWidth(context);
        int screenHeight = DensityUtil.getScreenHeight(context);

        PointF pos = new PointF();
        RectF anchorScreenRect = DensityUtil.getRectOnScreen(anchorView);
        PointF anchorCenter = new PointF(
                anchorScreenRect.centerX(),
                anchorScreenRect.centerY()
        );
        switch (arrowDirection) {
            case 2: {
                // 锚点的 Y 坐标 + 距离
                if (screenHeight - (int) anchorScreenRect.bottom >= popupWindow.getContentView().getHeight()) {
                    pos.x = anchorCenter.x - popupWindow.getContentView().getWidth() / 2.0f + offsetX;
                    pos.y = anchorScreenRect.bottom + offsetY;
                } else {
                    // 反方向, 气泡在上方
                    pos.x = anchorCenter.x - popupWindow.getContentView().getWidth() / 2.0f + offsetX;
                    pos.y = anchorScreenRect.top - popupWindow.getContentView().getHeight() - offsetY;
                    // Flips only the arrow view and its padding; arrowDirection stays 2, so the
                    // next show starts from below again.
                    applyArrowPadding(4);
                    arrowView.setArrowDirection(4);
                    arrowView.applyBackground();
                }
                break;
            }
            case 4: {
                // 锚点的 Y 坐标 - 距离，- pop.getHeight()
                if ((int) anchorScreenRect.top >= popupWindow.getContentView().getHeight()) {
                    pos.x = anchorCenter.x - popupWindow.getContentView().getWidth() / 2.0f + offsetX;
                    pos.y = anchorScreenRect.top - popupWindow.getContentView().getHeight() - offsetY;
                } else {
                    pos.x = anchorCenter.x - popupWindow.getContentView().getWidth() / 2.0f + offsetX;
                    pos.y = anchorScreenRect.bottom + offsetY;
                    applyArrowPadding(2);
                    arrowView.setArrowDirection(2);
                    arrowView.applyBackground();
                }
                break;
            }
            case 1: {
                // 锚点的 X 坐标 + 距离
                pos.x = anchorScreenRect.right + offsetX;
                pos.y = anchorCenter.y - popupWindow.getContentView().getHeight() / 2.0f + offsetY;
                break;
            }
            case 3: {
                // 锚点的 X 坐标 - 距离，- pop.getWidth()
                pos.x = anchorScreenRect.left - popupWindow.getContentView().getWidth() + offsetX;
                pos.y = anchorCenter.y - popupWindow.getContentView().getHeight() / 2.0f + offsetY;
                break;
            }
            default:
                break;
        }

        return pos;
    }

    @Override
    public void onDismiss() {
        // Removes both listeners in case the window closes before they ran, so they don't stay
        // attached to popupLayout.
        DensityUtil.removeOnGlobalLayoutListener(popupLayout, positionListener);
        DensityUtil.removeOnGlobalLayoutListener(popupLayout, visibilityListener);
    }

    public final void createContentView() {
        if (arrowView != null) {
            arrowView.removeAllViews();
        }
        // Padding follows the requested direction; calculatePosition reapplies it if it flips the
        // bubble.
        applyArrowPadding(arrowDirection);

        if (useCustomView && customView != null) {
            arrowView.addView(customView);
        } else {
            TextView textView = new TextView(context);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 0, 0, 0);
            textView.setText(text);
            // The text's minimum height matches the 30 dp close button, so the row is at least as
            // tall as the button.
            final int closeButtonSize = (int)NumberKt.getDp(30);
            textView.setMinHeight((int)NumberKt.getDp(30));
            arrowView.addView(textView);
            if (showCloseButton) {
                final ImageView closeView = new ImageView(context);
                closeView.setLayoutParams(new LinearLayout.LayoutParams(closeButtonSize, closeButtonSize));
                int p = (int) NumberKt.getDp(10);
                closeView.setPadding(p, p, p, p);
                closeView.setImageResource(R.drawable.comm_tips_icon_close);
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the click to WmdaAgent before dismissing.
                        WmdaAgent.onViewClick(v);
                        dismiss();

                        // In this class the DismissCallback is invoked only here, not when the
                        // timer, a touch or dismiss() closes the popup.
                        if (callback != null) {
                            callback.onDismiss();
                        }
                    }
                });
                arrowView.addView(closeView);
            }
        }

        final LinearLayout popupLayout = new LinearLayout(context);
        popupLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popupLayout.setOrientation(LinearLayout.VERTICAL);
        popupLayout.setPadding(0, 0, 0, 0);
        popupLayout.addView(arrowView);
        this.popupLayout = popupLayout;
        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        layoutParam.gravity = Gravity.CENTER;
        arrowView.setLayoutParams(layoutParam);
        // Hidden until visibilityListener runs after the final move.
        popupLayout.setVisibility(View.INVISIBLE);

        popupWindow.setContentView(popupLayout);
    }

    public final void createPopupWindow() {
        popupWindow = new PopupWindow(context);
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A transparent drawable, so only what arrowView draws is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(outsideTouchable);
        popupWindow.setTouchable(true);
        // Returning true consumes the event before PopupWindow's own touch handling; event
        // coordinates are relative to the popup, so values below 0 or past the measured size lie
        // outside the bubble.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // With outside touches disabled, a down outside the measured layout or an
                // ACTION_OUTSIDE event is swallowed and the popup stays open. This check comes
                // before touchDismissable, so such taps don't dismiss even when that flag is set.
                if (!outsideTouchable && event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= popupLayout.getMeasuredWidth() || y < 0 || y >= popupLayout.getMeasuredHeight())) {
                    return true;
                }
                if (!outsideTouchable && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                // Otherwise any down, including one on the bubble itself, closes the popup when
                // touchDismissable is set.
                if (event.getAction() == MotionEvent.ACTION_DOWN && touchDismissable) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 手动调用，手动触发消失
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The timer is posted only when autoDismiss is set, so only then is there a callback to
        // remove.
        if (autoDismiss && anchorView != null) {
            anchorView.removeCallbacks(dismissTask);
        }
    }

    /**
     * Base padding is arrowWidth left and right and padding top and bottom, and the arrow's side
     * gains the arrow view's sharp size. With defaults 24 and 15, a sharp size of 15 and no
     * shadow, direction 2 gives left 24, top 30, right 24, bottom 15; shadowRadius is added only
     * for 2 and 4.
     */
    public final void applyArrowPadding(int arrowDirection) {
        int left = arrowWidth;
        int top = padding;
        int right = arrowWidth;
        int bottom = padding;
        float sharpSize = arrowView.getSharpSize();
        switch (arrowDirection) {
            case 1:
                left = (int) (left + sharpSize);
                break;
            case 2:
                top = (int) (top + sharpSize);
                left = (int) (left + shadowRadius);
                right = (int) (right + shadowRadius);
                bottom = (int) (bottom + shadowRadius);
                break;
            case 3:
                right = (int) (right + sharpSize);
                break;
            case 4:
                bottom = (int) (bottom + sharpSize);
                left = (int) (left + shadowRadius);
                right = (int) (right + shadowRadius);
                top = (int) (top + shadowRadius);
                break;
            default:
                break;
        }
        arrowView.setPadding(left, top, right, bottom);
    }

    public void show() {
        // Does nothing if the window is already showing or the anchor isn't shown (isShown also
        // checks the anchor's ancestors).
        if (!popupWindow.isShowing() && anchorView.isShown()) {
            // Posting lets the anchor finish layout first, so getLocationOnScreen reports its
            // current position.
            anchorView.post(new Runnable() {
                @Override
                public void run() {
                    anchorView.getLocationOnScreen(anchorLocation);
                    anchorRect.set(anchorLocation[0], anchorLocation[1], anchorLocation[0] + anchorView.getWidth(),
                            anchorLocation[1] + anchorView.getHeight());
                    // Registered before showAtLocation, so the content's first layout triggers the
                    // final positioning.
                    popupLayout.getViewTreeObserver().addOnGlobalLayoutListener(positionListener);

                    // These coordinates are provisional, because the content is invisible until
                    // positionListener moves it. For 4, top*2 - bottom equals top minus the anchor
                    // height; for example, top 500 and bottom 580 give 420 + offsetY.
                    switch (arrowDirection) {
                        case 1:
                            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.right + offsetX, anchorRect.top + offsetY);
                            break;
                        case 3:
                            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left - anchorView.getWidth() + offsetX, anchorRect.top + offsetY);
                            break;
                        case 2:
                            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left + offsetX, anchorRect.bottom + offsetY);
                            break;
                        case 4:
                            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorRect.left + offsetX, anchorRect.top * 2 - anchorRect.bottom + offsetY);
                            break;
                    }
                }
            });
            // The timer starts when show() is called, not when the posted runnable runs; it is
            // posted on the anchor so dismiss() can remove it.
            if (autoDismiss) {
                anchorView.postDelayed(dismissTask, autoDismissDelay);
            }
        }
    }
}
