/*
 * A vertical LinearLayout that shows a child TextView clipped to a maximum line count, with a
 * toggle child that expands and collapses it through a height animation. The two children are
 * found by id once inflation finishes, and the toggle is bound to an ExpandToggle that is either
 * an image button or a text view, chosen by an attribute. setText or setCollapsed raises a flag,
 * and the next onMeasure uses it to count lines, record the full and collapsed heights, and show
 * the toggle only for text that is too long. A click flips the state, stores it in an optional
 * per-position array for reused list rows, animates this view's height, and then notifies the
 * listener.
 */
package com.rentafen.android.decorate.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentafen.android.decorate.common.R;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * Every method that touches textView or toggleView relies on the id lookup in onFinishInflate
 * having already run.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "ExpandableTextView";

    public static final int TOGGLE_TYPE_IMAGE_BUTTON = 0;
    public static final int TOGGLE_TYPE_TEXT_VIEW = 1;
    private static final int ORIENTATION_HORIZONTAL = 0;
    /**
     * These defaults apply when the matching XML attribute is absent: 8 lines, 300 ms, and text
     * alpha starting at 0.7 during the animation.
     */
    private static final int DEFAULT_MAX_COLLAPSED_LINES = 8;
    private static final int DEFAULT_ANIM_DURATION = 300;
    private static final float DEFAULT_ANIM_ALPHA_START = 0.7f;

    private TextView textView;
    private View toggleView;
    private ExpandToggle toggle;
    private int maxCollapsedLines;
    private int animDuration;
    private float animAlphaStart;
    /**
     * The view starts collapsed, so the first measure clips long text.
     */
    private boolean collapsed = true;
    /**
     * Supplied only through the three-argument setText, and null until then. The caller's array is
     * written on every click, keyed by position.
     */
    private SparseBooleanArray collapsedStates;
    private int position;
    /**
     * Set on click and cleared when the animation ends; onInterceptTouchEvent returns it.
     */
    private boolean animating;
    private boolean toggleOnTextClick;

    /**
     * Reads expandToggleType, which defaults to the image button. For the image type, a missing
     * indicator falls back to the built-in down or up arrow; the text type keeps whatever strings
     * and drawables are set, even null ones. Any other type value throws IllegalStateException.
     */
    public static ExpandToggle createToggle(@NonNull Context context, TypedArray a) {
        int toggleType = a.getInt(R.styleable.ExpandableTextView_expandToggleType, TOGGLE_TYPE_IMAGE_BUTTON);
        ExpandToggle toggle;
        switch (toggleType) {
            case TOGGLE_TYPE_IMAGE_BUTTON:
                Drawable expandIndicator = a.getDrawable(R.styleable.ExpandableTextView_expandIndicator);
                Drawable collapseIndicator = a.getDrawable(R.styleable.ExpandableTextView_collapseIndicator);
                toggle = new ImageExpandToggle(
                        expandIndicator == null ? getDrawableCompat(context, R.drawable.comm_propdetail_icon_downarrow) : expandIndicator,
                        collapseIndicator == null ? getDrawableCompat(context, R.drawable.comm_propdetail_icon_uparrow) : collapseIndicator
                );
                break;
            case TOGGLE_TYPE_TEXT_VIEW:
                String expandText = a.getString(R.styleable.ExpandableTextView_expandText);
                String collapseText = a.getString(R.styleable.ExpandableTextView_collapseText);
                Drawable expandIndicatorDrawableRight = a.getDrawable(R.styleable.ExpandableTextView_expandIndicatorDrawableRight);
                Drawable collapseIndicatorDrawableRight = a.getDrawable(R.styleable.ExpandableTextView_collapseIndicatorDrawableRight);
                toggle = new TextExpandToggle(expandText, collapseText, expandIndicatorDrawableRight, collapseIndicatorDrawableRight);
                break;
            default:
                throw new IllegalStateException("Must be of enum: ExpandableTextView_expandToggleType, one of EXPAND_INDICATOR_IMAGE_BUTTON or EXPAND_INDICATOR_TEXT_VIEW.");
        }

        return toggle;
    }

    private static boolean isAlphaSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * On API 11 and above this sets the alpha property directly. Older versions get a zero-length
     * AlphaAnimation with fillAfter, which holds the alpha as a visual transform without changing
     * any view property.
     */
    public static void applyAlpha(View view, float alpha) {
        if (isAlphaSupported()) {
            view.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            // make it instant
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            view.startAnimation(alphaAnimation);
        }
    }

    private static boolean isDrawableThemeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static Drawable getDrawableCompat(@NonNull Context context, @DrawableRes int id) {
        final Resources resources = context.getResources();
        return isDrawableThemeSupported() ? resources.getDrawable(id, context.getTheme()) : resources.getDrawable(id);
    }

    /**
     * @return TextView's fully measured height including compound top and bottom padding
     */
    private static int getTextHeight(@NonNull TextView view) {
        // getLineTop(lineCount) is the bottom of the last line, so with maxLines lifted this is
        // the whole text. For example, 12 lines of 40 px plus 8 px compound padding at top and
        // bottom gives 496. getLayout is only available once the text view has been measured.
        Layout layout = view.getLayout();
        return layout.getLineTop(view.getLineCount()) +
                view.getCompoundPaddingTop() +
                view.getCompoundPaddingBottom();
    }

    /**
     * fullHeight is the unclipped text height, collapsedHeight is this whole view's measured
     * height while collapsed, and extraHeight is the part of this view's height outside the text
     * view.
     */
    private int fullHeight;
    private int collapsedHeight;
    private int extraHeight;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Instance initializers run right after super() and before initAttributes, so these defaults
     * do not overwrite the ids read from attributes.
     */
    @IdRes
    private int expandableTextId = R.id.expandable_text;

    @IdRes
    private int expandCollapseId = R.id.expand_collapse;

    /**
     * All attributes come from one TypedArray, and createToggle must read its attributes before
     * the recycle. setOrientation(VERTICAL) stacks the text above the toggle.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, DEFAULT_MAX_COLLAPSED_LINES);
        animDuration = a.getInt(R.styleable.ExpandableTextView_animDuration, DEFAULT_ANIM_DURATION);
        animAlphaStart = a.getFloat(R.styleable.ExpandableTextView_animAlphaStart, DEFAULT_ANIM_ALPHA_START);
        expandableTextId = a.getResourceId(R.styleable.ExpandableTextView_expandableTextId, R.id.expandable_text);
        expandCollapseId = a.getResourceId(R.styleable.ExpandableTextView_expandCollapseToggleId, R.id.expand_collapse);
        toggleOnTextClick = a.getBoolean(R.styleable.ExpandableTextView_expandToggleOnTextClick, true);

        toggle = createToggle(getContext(), a);

        a.recycle();

        setOrientation(VERTICAL);
    }

    /**
     * Both ids must resolve to children, and the toggle view's type must match the toggle: an
     * ImageButton for the image type, a TextView for the text type. Otherwise bindView's cast
     * fails. With toggleOnTextClick false, the text view's listener is cleared, so only the toggle
     * flips state. The toggle is painted for the current state before any text is set.
     */
    private void findViews() {
        textView = findViewById(expandableTextId);
        if (toggleOnTextClick) {
            textView.setOnClickListener(this);
        } else {
            textView.setOnClickListener(null);
        }
        toggleView = findViewById(expandCollapseId);
        toggle.bindView(toggleView);
        toggle.updateState(collapsed);
        toggleView.setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // onMeasure makes the toggle visible only when the text exceeds maxCollapsedLines, so
        // clicks on short text change nothing.
        if (toggleView.getVisibility() != View.VISIBLE) {
            return;
        }

        collapsed = !collapsed;
        toggle.updateState(collapsed);

        // A reused row that later calls the three-argument setText with the same array and
        // position gets this state back.
        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }

        animating = true;

        Animation animation;
        // Collapsing animates to the collapsedHeight recorded at the last collapsed measure.
        // Expanding adds the hidden part of the text: a 300 px view whose text shows 200 of a full
        // 500 grows to 300 + 500 - 200 = 600.
        if (collapsed) {
            animation = new ExpandAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new ExpandAnimation(this, getHeight(), getHeight() + fullHeight - textView.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text dims to animAlphaStart as the animation starts, and ExpandAnimation
                // raises it back to 1.
                applyAlpha(textView, animAlphaStart);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The final height already sits in the layout params, so clearing the filled-after
                // animation does not change the size. The listener is told only after the
                // animation ends.
                clearAnimation();
                animating = false;
                notifyExpandStateChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // do nothing.
            }
        });

        clearAnimation();
        startAnimation(animation);
    }

    private void notifyExpandStateChanged() {
        if (stateListener != null) {
            stateListener.onExpandStateChanged(textView, !collapsed);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while animating keeps touches from reaching either child, so no second
        // toggle can start until onAnimationEnd resets the flag.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Lines are only recounted after setText or setCollapsed set textChanged. Otherwise the
        // plain LinearLayout measure keeps whatever height the animation left in the layout
        // params.
        if (!textChanged) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The flag is cleared first so this work runs once per change. The toggle is hidden and
        // the line limit lifted so the first pass measures the full text; if the text fits, the
        // method returns with the toggle left gone.
        textChanged = false;
        toggleView.setVisibility(GONE);
        textView.setMaxLines(Integer.MAX_VALUE);

        // Measure with all lines shown.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With maxCollapsedLines at 8, a 6-line text returns here. A 12-line text continues,
        // records fullHeight, and is clipped to 8 lines if collapsed.
        if (textView.getLineCount() <= maxCollapsedLines) return;

        // If the text is longer than maxCollapsedLines, we re-measure.
        fullHeight = getTextHeight(textView);
        // When the state is expanded, for example when restored from collapsedStates, the text
        // keeps every line and only the toggle is shown.
        if (collapsed) {
            textView.setMaxLines(maxCollapsedLines);
        }
        toggleView.setVisibility(VISIBLE);

        // Re-measure with new setup.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a collapsed measure defines collapsedHeight. extraHeight is taken in a posted call
        // because heights are only final after layout, and ExpandAnimation subtracts it to get the
        // text's max height.
        if (collapsed) {
            // After layout, record the height taken by everything besides the text.
            textView.post(this::updateExtraHeight);

            collapsedHeight = getMeasuredHeight();
        }
    }

    @Nullable
    public CharSequence getText() {
        // Before inflation finishes there is no text view, so an empty string is returned instead
        // of null.
        if (textView == null) {
            return "";
        }
        return textView.getText();
    }

    /**
     * Null or empty text hides the whole widget. The height is reset to WRAP_CONTENT because
     * ExpandAnimation leaves a fixed pixel height in the layout params, so layout params must
     * already exist. textChanged makes the next measure recount lines.
     */
    public void setText(@Nullable CharSequence text) {
        textChanged = true;
        textView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        clearAnimation();
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Starts true so the very first measure computes the line counts.
     */
    private boolean textChanged = true;

    /**
     * A position missing from the array counts as collapsed. The state and toggle are set before
     * setText so the measure it triggers clips or expands accordingly.
     */
    public void setText(@Nullable CharSequence text, @NonNull SparseBooleanArray collapsedStates, int position) {
        this.collapsedStates = collapsedStates;
        this.position = position;
        boolean isCollapsed = collapsedStates.get(position, true);

        clearAnimation();
        collapsed = isCollapsed;
        toggle.updateState(isCollapsed);
        setText(text);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void collapse() {
        setCollapsed(true);
    }

    public void expand() {
        setCollapsed(false);
    }

    /**
     * Switches state without animation. textChanged makes the next measure apply or lift the line
     * limit, and forceLayout plus requestLayout make sure that measure happens. Neither
     * collapsedStates nor the listener is touched.
     */
    public void setCollapsed(boolean isCollapsed) {
        this.collapsed = isCollapsed;
        toggle.updateState(isCollapsed);
        textChanged = true;
        postInvalidate();
        forceLayout();
        requestLayout();
    }

    @Override
    public void setOrientation(int orientation) {
        // Horizontal (0) is refused with IllegalArgumentException, because the height arithmetic
        // treats the toggle as stacked below the text.
        if (ORIENTATION_HORIZONTAL == orientation)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(orientation);
    }

    /**
     * While collapsed it shows expandText with expandIndicator on the right; while expanded it
     * shows the collapse pair. A null drawable shows none. bindView must run before updateState,
     * as findViews does.
     */
    private static class TextExpandToggle implements ExpandToggle {

        final String expandText;
        final String collapseText;
        final Drawable expandIndicator;
        final Drawable collapseIndicator;

        TextView textView;

        public TextExpandToggle(String expandText, String collapseText, Drawable expandIndicator, Drawable collapseIndicator) {
            this.expandText = expandText;
            this.collapseText = collapseText;
            this.expandIndicator = expandIndicator;
            this.collapseIndicator = collapseIndicator;
        }

        @Override
        public void updateState(boolean collapsed) {
            textView.setText(collapsed ? expandText : collapseText);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapsed ? expandIndicator : collapseIndicator, null);
        }

        @Override
        public void bindView(View view) {
            textView = (TextView) view;
        }
    }

    /**
     * Swaps the button image: the expand drawable while collapsed, the collapse drawable while
     * expanded. bindView must run before updateState.
     */
    private static class ImageExpandToggle implements ExpandToggle {
        final Drawable expandDrawable;
        final Drawable collapseDrawable;

        ImageButton imageButton;

        public ImageExpandToggle(Drawable expandDrawable, Drawable collapseDrawable) {
            this.expandDrawable = expandDrawable;
            this.collapseDrawable = collapseDrawable;
        }

        @Override
        public void updateState(boolean collapsed) {
            imageButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        }

        @Override
        public void bindView(View view) {
            imageButton = (ImageButton) view;
        }
    }

    public void setOnExpandStateChangeListener(@Nullable ExpandStateListener listener) {
        stateListener = listener;
    }

    /**
     * Being an inner class, it reads animDuration from the enclosing view when constructed, and
     * textView, extraHeight and animAlphaStart on each frame.
     */
    private class ExpandAnimation extends Animation {
        private final View target;
        private final int startHeight;
        private final int endHeight;

        public ExpandAnimation(View target, int startHeight, int endHeight) {
            this.target = target;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            setDuration(animDuration);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The height is interpolated linearly: from 300 to 600, time 0.5 gives 450. The text's
            // max height is that value minus extraHeight, which leaves room for the toggle.
            int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(newHeight - extraHeight);
            // Alpha is ramped only when it does not already start at 1; from 0.7, time 0.5 gives
            // 0.7 + 0.5 × 0.3 = 0.85.
            if (Float.compare(animAlphaStart, 1.0f) != 0) {
                applyAlpha(textView, animAlphaStart + interpolatedTime * (1.0f - animAlphaStart));
            }
            // Writing into the layout params is what resizes the view, and the last frame leaves
            // endHeight there.
            target.getLayoutParams().height = newHeight;
            target.requestLayout();
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

    public interface ExpandToggle {
        void updateState(boolean collapsed);

        void bindView(View view);
    }

    public interface ExpandStateListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    private ExpandStateListener stateListener;

    /**
     * For example, a 340 px view whose text view is 280 px tall gives an extraHeight of 60.
     */
    private void updateExtraHeight() {
        extraHeight = getHeight() - textView.getHeight();
    }
}
