/*
 * Builds a top bar from an inflated layout with a left slot, a title and two right slots. Each
 * slot is a FrameLayout whose single child is swapped out by the type properties. Most public
 * properties store their value and then push it into the matching child, so XML attributes read in
 * initialize pass through the same setters a caller would use. The order of those assignments
 * therefore decides what each new child ends up showing. Colors, icons and the painted background
 * come from the current Animator rather than from the fields; the animator is rebuilt when
 * backgroundAnimated or either scroll bound is set. Scroll offsets from an observed list, scroll
 * view or AppBarLayout reach updateOffset, which feeds the animator and then refreshes every
 * color-dependent part.
 */
package com.rentafen.broker.widget.topappbar

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.rentafen.broker.widget.R
import com.google.android.material.appbar.AppBarLayout
import statusbar.StatusBarStyler

/**
 * 自定义的 AppBar 组件
 *
 * 左中右布局
 *
 * 左按钮：图标按钮、文本按钮（取消、关闭），也可隐藏
 * 中间标题：可配置，可隐藏
 * 右按钮：简单文本按钮、图标按钮和主文本按钮，也可隐藏
 * 左按钮与右按钮可以设置不透明度
 * 整体背景有不透明度属性，页面滚动时可调整这项属性，实现渐变效果
 */
open class TopAppBar : ConstraintLayout {

    /**
     * Each of the four constructors lets the superclass apply its attributes, then calls
     * initialize with the same attrs and style arguments. Kotlin runs all property initializers
     * before the constructor body, so the default colors below already exist as fallbacks when
     * initialize reads the XML.
     */
    constructor(context: Context) : super(context) {
        initialize(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context, attrs, 0, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs, defStyleAttr, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initialize(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Resource id of a view to observe for scrolling, read from the setupWith attribute; -1 is the
     * default, and onAttachedToWindow resolves it.
     */
    private var setupWithViewId: Int = -1

    /**
     * Source of the state-dependent colors, icons, opacity and background read by the update
     * methods; updateAnimation replaces the whole object instead of changing it.
     */
    private var animator: Animator = NoAnimationAnimator(this)

    var animateBackgroundColorOnly: Boolean = false

    /**
     * The value selects which animator class updateAnimation builds; assigning the current value
     * again still builds a fresh animator.
     */
    var backgroundAnimated: Boolean = false
        set(backgroundAnimated) {
            field = backgroundAnimated
            updateAnimation()
        }

    var backgroundHide: Boolean = false

    var transitionAnimation: Int = 0

    /**
     * Only a real change triggers updateLucencyMode, which re-reads colors and icons from the
     * animator; assigning the current value does nothing.
     */
    var isLucencyMode: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                updateLucencyMode()
            }
        }

    /**
     * Every assignment rebuilds the left child, even when the value is unchanged: 0 and 1 give the
     * same icon, 2 and 3 give text buttons, and other values keep the old child.
     */
    var leftButtonType: Int = 1
        set(value) {
            field = value
            updateLeftButtonType(value)
        }

    /**
     * Writes the left container's visibility directly; updateLeftButtonType forces VISIBLE, so a
     * hide only sticks if it is set after the type.
     */
    var leftButtonHide: Boolean = false
        set(value) {
            field = value
            updateLeftButtonHide(value)
        }

    var titleText: CharSequence = ""
        set(value) {
            field = value
            updateTitleText(value)
        }

    /**
     * The setter refreshes the title from animator.titleColor, not from this field, so the color
     * shown is whatever the animator returns.
     */
    var titleDefaultColor: Int = ContextCompat.getColor(context, R.color.brokerTitleTextColor)
        set(value) {
            field = value
            updateTitleColor()
        }

    /**
     * Same path as titleDefaultColor: setting it triggers a refresh through animator.titleColor.
     */
    var titleLucencyColor: Int = ContextCompat.getColor(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateTitleColor()
        }

    var titleHide: Boolean = false
        set(value) {
            field = value
            updateTitleHide(value)
        }

    var leftButtonOpacity: Float = 0f
        /**
         * 0f 表示不透明度为 100%，1f 表示不透明度为 0%
         * 所以，用 1 减去传入的数值
         */
        set(value) {
            // Worked example: 0.25 stores 0.25 here and gives the container alpha 0.75.
            field = value
            updateLeftButtonAlpha(1 - value)
        }

    /**
     * Like the title colors, the setter repaints from animator.leftButtonColor rather than from
     * this field.
     */
    var leftButtonDefaultColor: ColorStateList? =
        ContextCompat.getColorStateList(context, R.color.brokerNormalTextColor)
        set(value) {
            field = value
            updateLeftButtonColor()
        }

    var leftButtonLucencyColor: ColorStateList? =
        ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateLeftButtonColor()
        }

    /**
     * Written into the right-first child only when that child is a TextView;
     * updateRightFirstButtonType also uses it as the initial label when it builds a text or
     * primary button.
     */
    var rightFirstButtonText: CharSequence = ""
        set(value) {
            field = value
            updateRightFirstButtonText(value)
        }

    /**
     * Every assignment rebuilds the right-first child: 0 text, 1 icon, 2 primary button; other
     * values keep the existing child.
     */
    var rightFirstButtonType: Int = 0
        set(value) {
            field = value
            updateRightFirstButtonType(rightFirstButtonType)
        }

    /**
     * 为 0 时按钮可用，其他值时按钮不可用
     */
    var rightFirstButtonStatus: Int = 0
        set(value) {
            field = value
            // Takes effect only when the child is a TextView; an icon child is left as it is.
            updateRightFirstButtonStatus()
        }

    var rightFirstButtonDefaultColor: ColorStateList? =
        ContextCompat.getColorStateList(context, R.color.brokerNormalTextColor)
        set(value) {
            field = value
            updateRightFirstButtonTextColor()
        }

    var rightFirstButtonLucencyColor: ColorStateList? =
        ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateRightFirstButtonTextColor()
        }

    /**
     * The stored drawable is not applied directly: updateRightFirstButtonIcon shows
     * animator.rightFirstButtonIcon, and only when the child is an ImageView (type 1).
     */
    var rightFirstButtonDefaultIcon: Drawable? = null
        set(value) {
            field = value
            updateRightFirstButtonIcon()
        }

    var rightFirstButtonLucencyIcon: Drawable? = null
        set(value) {
            field = value
            updateRightFirstButtonIcon()
        }

    /**
     * No backing field: the getter derives opacity from the container's alpha, so alpha 0.6 reads
     * back as 0.4.
     */
    var rightFirstButtonOpacity: Float
        get() = 1 - mRightFirstButton.alpha
        set(value) {
            updateRightFirstButtonAlpha(1 - value)
        }

    /**
     * No backing field; it reads and writes the container's visibility, and a later type
     * assignment makes the container VISIBLE again.
     */
    var rightFirstButtonHide: Boolean
        get() = mRightFirstButton.visibility == View.GONE
        set(hide) {
            updateRightFirstButtonHide(hide)
        }

    var rightSecondButtonText: CharSequence = ""
        set(value) {
            field = value
            updateRightSecondButtonText(value)
        }

    /**
     * Same mapping as rightFirstButtonType, applied to the second container.
     */
    var rightSecondButtonType: Int = 0
        set(value) {
            field = value
            updateRightSecondButtonType(value)
        }

    var rightSecondButtonStatus: Int = 0
        set(value) {
            field = value
            // 0 enables a TextView child; any other value disables it.
            updateRightSecondButtonStatus()
        }

    var rightSecondButtonDefaultColor: ColorStateList? =
        ContextCompat.getColorStateList(context, R.color.brokerNormalTextColor)
        set(value) {
            field = value
            updateRightSecondButtonTextColor()
        }

    var rightSecondButtonLucencyColor: ColorStateList? =
        ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateRightSecondButtonTextColor()
        }

    /**
     * As with the first slot, what is shown comes from animator.rightSecondButtonIcon, and only
     * for an ImageView child.
     */
    var rightSecondButtonDefaultIcon: Drawable? = null
        set(value) {
            field = value
            updateRightSecondButtonIcon()
        }

    var rightSecondButtonLucencyIcon: Drawable? = null
        set(value) {
            field = value
            updateRightSecondButtonIcon()
        }

    /**
     * Derived from the second container's alpha, e.g. alpha 1 reads back as opacity 0.
     */
    var rightSecondButtonOpacity: Float
        get() = 1 - mRightSecondButton.alpha
        set(value) {
            updateRightSecondButtonAlpha(1 - value)
        }

    var rightSecondButtonHide: Boolean
        get() = mRightSecondButton.visibility == View.GONE
        set(hide) {
            updateRightSecondButtonHide(hide)
        }

    /**
     * Shared by both right slots, but only a slot whose type is 2 receives it.
     */
    var rightButtonPrimaryTextColor: ColorStateList? =
        ContextCompat.getColorStateList(context, R.color.brokerSecondaryWhiteColor)
        set(value) {
            field = value
            updateRightButtonTextColor()
        }

    /**
     * A Drawable set as the background of any type 2 right child.
     */
    var rightButtonPrimaryBgColor: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.drawable_broker_button_primary)
        set(value) {
            field = value
            updateRightButtonBackgroundColor()
        }

    /**
     * Scroll bound passed to DefaultAnimationAnimator; getDimension converts XML dp values to
     * pixels, and -1 stays when the attribute is absent. Each change rebuilds the animator.
     */
    var scrollChangedStartValue: Float = -1f
        set(value) {
            field = value
            updateAnimation()
        }

    var scrollChangedEndValue: Float = -1f
        set(value) {
            field = value
            updateAnimation()
        }

    /**
     * 可用方法：
     * 1. setupWithListView
     * 2. setupWithRecyclerView
     * 3. setupWithNestedScrollView
     * 4. setupWithScrollView
     * 5. setupWithAppBarLayout
     */
    private val scrollOffsetObserver = ScrollOffsetObserver { offset: Int ->
        updateOffset(offset)
    }

    /**
     * Color chosen by XML or by setBackgroundColor; it is kept separately because updateBackground
     * repaints the view from animator.backgroundColor.
     */
    @ColorInt
    private var _backgroundColor: Int = ContextCompat.getColor(context, R.color.brokerDefaultBgColor)

    /**
     * Returns the stored color, which can differ from the painted one after updateBackground has
     * applied the animator's color.
     */
    val backgroundColor: Int
        @ColorInt get() = _backgroundColor

    private lateinit var mTitle: TextView

    /**
     * No backing field: opacity is derived from the whole view's alpha, which also fades the title
     * and buttons; setting 0.2 gives alpha 0.8.
     */
    var backgroundOpacity: Float
        get() = 1 - alpha
        set(value) {
            updateBackgroundAlpha(1 - value)
        }

    private lateinit var mLeftButton: FrameLayout

    private lateinit var mRightFirstButton: FrameLayout

    private lateinit var mRightSecondButton: FrameLayout

    /**
     * Inflates the layout into this view and binds the four slots. It then reads every TopAppBar
     * attribute and routes it through the property setters. Assignment order matters: a type must
     * come before the text, colors, hide flag and status that style the child it creates.
     */
    private fun initialize(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        // A clickable view handles touch events itself, so touches on the bar do not reach views
        // beneath it.
        isClickable = true
        // view
        LayoutInflater.from(context).inflate(R.layout.broker_widget_top_app_bar, this, true)
        // These lookups must follow the inflate call, because every setter below uses the lateinit
        // fields.
        mTitle = findViewById(R.id.top_app_bar_title)
        mLeftButton = findViewById(R.id.top_app_bar_left_button)
        mRightFirstButton = findViewById(R.id.top_app_bar_right_first_button)
        mRightSecondButton = findViewById(R.id.top_app_bar_right_second_button)
        val style = context.obtainStyledAttributes(
            attrs,
            R.styleable.TopAppBar,
            defStyleAttr,
            defStyleRes
        )

        titleText = style.getString(R.styleable.TopAppBar_titleText) ?: ""
        titleDefaultColor =
            style.getColor(R.styleable.TopAppBar_titleDefaultColor, titleDefaultColor)
        titleLucencyColor =
            style.getColor(R.styleable.TopAppBar_titleLucencyColor, titleLucencyColor)
        titleHide = style.getBoolean(R.styleable.TopAppBar_titleHide, titleHide)
        // Only stored here; the color is painted after recycle through setBackgroundColor.
        _backgroundColor = style.getColor(R.styleable.TopAppBar_backgroundColor, _backgroundColor)
        // getFraction with base 100 turns "30%" into 30, and dividing by 100 gives opacity 0.3,
        // i.e. alpha 0.7; a missing attribute gives 0, fully opaque.
        backgroundOpacity =
            style.getFraction(
                R.styleable.TopAppBar_backgroundOpacity,
                100,
                1,
                0f
            ) / 100F
        // Both bounds are read before backgroundAnimated, so the animator built by that later
        // setter receives the XML values.
        scrollChangedStartValue =
            style.getDimension(R.styleable.TopAppBar_scrollChangedStartValue, scrollChangedStartValue)
        scrollChangedEndValue =
            style.getDimension(R.styleable.TopAppBar_scrollChangedEndValue, scrollChangedEndValue)
        backgroundHide = style.getBoolean(R.styleable.TopAppBar_backgroundHide, backgroundHide)
        backgroundAnimated =
            style.getBoolean(R.styleable.TopAppBar_backgroundAnimated, backgroundAnimated)
        // The type is set before the opacity, colors and hide flag, because building the child
        // resets visibility and leaves it with its layout's default colors.
        leftButtonType = style.getInt(R.styleable.TopAppBar_leftButtonType, leftButtonType)
        leftButtonOpacity =
            style.getFraction(R.styleable.TopAppBar_leftButtonOpacity, 100, 1, 0f) / 100F
        leftButtonDefaultColor =
            style.getColorStateList(R.styleable.TopAppBar_leftButtonDefaultColor)
                ?: leftButtonDefaultColor
        leftButtonLucencyColor =
            style.getColorStateList(R.styleable.TopAppBar_leftButtonLucencyColor)
                ?: leftButtonLucencyColor
        leftButtonHide = style.getBoolean(R.styleable.TopAppBar_leftButtonHide, leftButtonHide)
        // The right-first type is read before its text, colors, hide flag and status so that those
        // setters reach the newly created child.
        rightFirstButtonType =
            style.getInt(R.styleable.TopAppBar_rightFirstButtonType, rightFirstButtonType)
        rightSecondButtonOpacity =
            style.getFraction(R.styleable.TopAppBar_rightSecondButtonOpacity, 100, 1, 0f) / 100F
        rightFirstButtonText =
            style.getString(R.styleable.TopAppBar_rightFirstButtonText) ?: ""
        rightFirstButtonDefaultColor =
            style.getColorStateList(R.styleable.TopAppBar_rightFirstButtonDefaultColor)
                ?: rightFirstButtonDefaultColor
        rightFirstButtonLucencyColor =
            style.getColorStateList(R.styleable.TopAppBar_rightFirstButtonLucencyColor)
                ?: rightFirstButtonLucencyColor
        // A missing attribute yields null, which clears the stored icon.
        rightFirstButtonDefaultIcon =
            style.getDrawable(R.styleable.TopAppBar_rightFirstButtonDefaultIcon)
        rightFirstButtonLucencyIcon =
            style.getDrawable(R.styleable.TopAppBar_rightFirstButtonLucencyIcon)
        rightFirstButtonHide =
            style.getBoolean(R.styleable.TopAppBar_rightFirstButtonHide, false)
        rightFirstButtonStatus =
            style.getInt(R.styleable.TopAppBar_rightFirstButtonStatus, rightFirstButtonStatus)
        rightSecondButtonType =
            style.getInt(R.styleable.TopAppBar_rightSecondButtonType, rightSecondButtonType)
        rightFirstButtonOpacity =
            style.getFraction(R.styleable.TopAppBar_rightFirstButtonOpacity, 100, 1, 0f) / 100F
        rightSecondButtonText =
            style.getString(R.styleable.TopAppBar_rightSecondButtonText) ?: ""
        rightSecondButtonDefaultColor =
            style.getColorStateList(R.styleable.TopAppBar_rightSecondButtonDefaultColor)
                ?: rightSecondButtonDefaultColor
        rightSecondButtonLucencyColor =
            style.getColorStateList(R.styleable.TopAppBar_rightSecondButtonLucencyColor)
                ?: rightSecondButtonLucencyColor
        rightSecondButtonDefaultIcon =
            style.getDrawable(R.styleable.TopAppBar_rightSecondButtonDefaultIcon)
        rightSecondButtonLucencyIcon =
            style.getDrawable(R.styleable.TopAppBar_rightSecondButtonLucencyIcon)
        rightSecondButtonHide =
            style.getBoolean(R.styleable.TopAppBar_rightSecondButtonHide, false)
        rightSecondButtonStatus =
            style.getInt(R.styleable.TopAppBar_rightSecondButtonStatus, rightSecondButtonStatus)
        rightButtonPrimaryTextColor = style.getColorStateList(
            R.styleable.TopAppBar_rightButtonPrimaryTextColor
        ) ?: rightButtonPrimaryTextColor
        rightButtonPrimaryBgColor = style.getDrawable(
            R.styleable.TopAppBar_rightButtonPrimaryBgColor
        ) ?: rightButtonPrimaryBgColor
        setupWithViewId = style.getResourceId(R.styleable.TopAppBar_setupWith, setupWithViewId)

        // The default depends on leftButtonType, already read above: icon types 0 and 1 give 0,
        // and text types or other values give 1.
        transitionAnimation = style.getInt(
            R.styleable.TopAppBar_transitionsAnimation,
            if (leftButtonType == 1 || leftButtonType == 0) {
                0
            } else {
                1
            }
        )

        animateBackgroundColorOnly = style.getBoolean(
            R.styleable.TopAppBar_animateBackgroundColorOnly, animateBackgroundColorOnly
        )
        // Every attribute value has been copied into a field by now, so the array can be recycled
        // before the calls below.
        style.recycle()
        // 背景色、transition animation，StatusBar 的设置
        setBackgroundColor(_backgroundColor)
        // Registered after all attributes are applied, so transitionAnimation already holds its
        // XML or derived value.
        TransitionAnimationManager.registerTopAppBar(this)
        (context as? Activity)?.let { activity: Activity ->
            StatusBarStyler.applyStatusBarStyle(activity, true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach. With the default id -1 (View.NO_ID), findViewById returns null and
        // nothing is observed. The search starts at rootView, so the target can sit outside this
        // bar's subtree.
        rootView.findViewById<View>(setupWithViewId)?.let { targetView: View ->
            setupWithView(targetView)
        }
    }

    /**
     * Stores the color, paints the animator's color, then updateBackgroundColor repaints with the
     * stored color. The stored color is what remains until updateBackground runs on the next
     * lucency refresh.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        _backgroundColor = color
        super.setBackgroundColor(animator.backgroundColor)
        updateBackgroundColor()
    }

    /**
     * 背景色设置之后，需要显示出来
     */
    fun updateBackgroundColor() {
        // Paints the stored color directly, bypassing the animator.
        super.setBackgroundColor(_backgroundColor)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // Forces full width and content height, whatever the parent or XML requested; the passed
        // params object is changed in place, and null passes through untouched.
        params?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        super.setLayoutParams(params)
    }

    /**
     * 滚动偏移变化时交给 animator 处理，并刷新各部分的显示
     */
    fun updateOffset(offset: Int) {
        // The animator receives the offset before updateLucencyMode reads its values, so the
        // refresh uses values computed after the new offset.
        animator.onScrollOffsetChanged(offset)
        updateLucencyMode()
    }

    /**
     * 自定义起点、终点的动画
     * 每次调用必定重新创建一个新的 Animator
     * 用第一个条件区分两种 Animator 的使用
     */
    private fun updateAnimation() {
        // Every call builds a new instance, and nothing shown passes the old animator's offset to
        // it. Painted colors stay as they are until the next updateOffset or lucency change.
        animator =
            if (backgroundAnimated) {
                DefaultAnimationAnimator(
                    this,
                    scrollChangedStartValue,
                    scrollChangedEndValue,
                    false
                )
            } else {
                NoAnimationAnimator(this)
            }

    }

    /**
     * LucencyMode 模式下及常态时：
     * 背景色、标题色、左边内容、右边的内容都需要调整显示
     */
    private fun updateLucencyMode() {
        updateLeftButtonTextColor()
        updateTitleColor()
        // Besides the color, this also resets the whole view's alpha from
        // animator.backgroundOpacity.
        updateBackground()
        updateRightFirstButtonTextColor()
        updateRightFirstButtonIcon()
        updateRightSecondButtonTextColor()
        updateRightSecondButtonIcon()
    }

    private fun updateBackground() {
        // The backgroundOpacity setter sets the view alpha to 1 minus the animator's value, e.g.
        // 0.4 gives alpha 0.6, which fades the children too.
        backgroundOpacity = animator.backgroundOpacity
        super.setBackgroundColor(animator.backgroundColor)
    }

    private fun updateBackgroundAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float) {
        setAlpha(alpha)
    }

    private fun updateLeftButtonType(type: Int) {
        // 0 and 1 both produce the icon, and 2 and 3 produce text buttons with fixed labels. Any
        // other value yields null and leaves the current child and visibility untouched.
        when (type) {
            0, 1 -> createLeftButtonIcon()
            2 -> createLeftButtonText("取消")
            3 -> createLeftButtonText("关闭")
            else -> null
        }?.apply {
            // Only the children are replaced; the container stays, so click listeners set on
            // mLeftButton survive the swap. Forcing VISIBLE undoes an earlier leftButtonHide.
            mLeftButton.removeAllViews()
            mLeftButton.addView(this)
            mLeftButton.visibility = View.VISIBLE
        }
    }

    private fun updateLeftButtonAlpha(alpha: Float) {
        mLeftButton.alpha = alpha
    }

    private fun updateLeftButtonHide(hide: Boolean) {
        mLeftButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun updateLeftButtonTextColor() {
        updateLeftButtonColor()
    }

    private fun updateLeftButtonColor() {
        // An ImageView child is tinted with the list's defaultColor only, so pressed or disabled
        // states are ignored; a TextView child gets the whole state list. With no child,
        // getChildAt returns null and neither branch runs.
        val color: ColorStateList? = animator.leftButtonColor
        when (val target: View? = mLeftButton.getChildAt(0)) {
            is ImageView -> if (color != null) {
                target.setColorFilter(color.defaultColor)
            }
            is TextView -> target.setTextColor(color)
        }
    }

    private fun updateTitleText(title: CharSequence) {
        mTitle.text = title
    }

    private fun updateTitleColor() {
        // Reads the animator rather than the title color fields.
        mTitle.setTextColor(animator.titleColor)
    }

    private fun updateTitleHide(hide: Boolean) {
        // INVISIBLE, unlike the buttons' GONE, keeps the title's space in the layout.
        mTitle.visibility = if (hide) View.INVISIBLE else View.VISIBLE
    }

    private fun updateRightButtonTextColor() {
        updateRightFirstButtonTextColor()
        updateRightSecondButtonTextColor()
    }

    private fun updateRightButtonBackgroundColor() {
        updateRightFirstButtonBackgroundColor()
        updateRightSecondButtonBackgroundColor()
    }

    private fun updateRightFirstButtonTextColor() {
        // Type 1 (icon) has no text to color. Type 0 follows the animator, and type 2 takes the
        // shared primary color whatever the scroll state.
        when (rightFirstButtonType) {
            0 -> updateChildTextColor(mRightFirstButton, animator.rightFirstButtonColor)
            2 -> updateChildTextColor(mRightFirstButton, rightButtonPrimaryTextColor)
        }
    }

    private fun updateRightFirstButtonBackgroundColor(
    ) {
        // Only the primary button type gets the drawable; text and icon children keep the
        // backgrounds from their layouts.
        if (rightFirstButtonType == 2) {
            updateChildBackground(mRightFirstButton, rightButtonPrimaryBgColor)
        }
    }

    private fun updateRightFirstButtonAlpha(alpha: Float) {
        mRightFirstButton.alpha = alpha
    }

    private fun updateRightFirstButtonText(text: CharSequence) {
        updateChildText(mRightFirstButton, text)
    }

    private fun updateRightFirstButtonType(actionType: Int) {
        // The new child gets the current rightFirstButtonText but no color, icon, background or
        // status. Those are applied only when their own setters or a lucency refresh run.
        when (actionType) {
            0 -> createRightButtonTypeText(mRightFirstButton, rightFirstButtonText)
            1 -> createActionTypeIcon(mRightFirstButton)
            2 -> createRightButtonTypeButton(
                mRightFirstButton,
                rightFirstButtonText
            )
            else -> null
        }?.let {
            // Forcing VISIBLE overrides any earlier rightFirstButtonHide.
            mRightFirstButton.removeAllViews()
            mRightFirstButton.addView(it)
            mRightFirstButton.visibility = View.VISIBLE
        }
    }

    private fun updateRightFirstButtonIcon() {
        // Only an ImageView child (type 1) takes the icon; for the text types the call does
        // nothing.
        updateChildImageIcon(mRightFirstButton, animator.rightFirstButtonIcon)
    }

    private fun updateRightFirstButtonHide(hide: Boolean) {
        mRightFirstButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun updateRightFirstButtonStatus(
    ) {
        // Status 0 enables the child and any other value disables it; only a TextView child is
        // touched.
        updateChildEnabled(mRightFirstButton, rightFirstButtonStatus == 0)
    }

    private fun updateRightSecondButtonTextColor() {
        // Same rule as the first slot: 0 follows the animator, 2 uses the shared primary color,
        // and 1 is skipped.
        when (rightSecondButtonType) {
            0 -> updateChildTextColor(
                mRightSecondButton, animator.rightSecondButtonColor
            )
            2 -> updateChildTextColor(
                mRightSecondButton, rightButtonPrimaryTextColor
            )
        }
    }

    private fun updateRightSecondButtonBackgroundColor(
    ) {
        if (rightSecondButtonType == 2) {
            updateChildBackground(mRightSecondButton, rightButtonPrimaryBgColor)
        }
    }

    private fun updateRightSecondButtonAlpha(
        alpha: Float
    ) {
        mRightSecondButton.alpha = alpha
    }

    private fun updateRightSecondButtonType(actionType: Int) {
        // Mirrors updateRightFirstButtonType for the second slot, using rightSecondButtonText as
        // the initial label and likewise forcing the container visible.
        when (actionType) {
            0 -> createRightButtonTypeText(mRightSecondButton, rightSecondButtonText)
            1 -> createActionTypeIcon(mRightSecondButton)
            2 -> createRightButtonTypeButton(
                mRightSecondButton,
                rightSecondButtonText
            )
            else -> null
        }?.let {
            mRightSecondButton.removeAllViews()
            mRightSecondButton.addView(it)
            mRightSecondButton.visibility = View.VISIBLE
        }
    }

    private fun updateRightSecondButtonText(text: CharSequence) {
        updateChildText(mRightSecondButton, text)
    }

    private fun updateRightSecondButtonIcon() {
        updateChildImageIcon(mRightSecondButton, animator.rightSecondButtonIcon)
    }

    private fun updateRightSecondButtonHide(hide: Boolean) {
        mRightSecondButton.visibility = if (hide) View.GONE else View.VISIBLE
    }

    private fun updateRightSecondButtonStatus(
    ) {
        updateChildEnabled(mRightSecondButton, rightSecondButtonStatus == 0)
    }


    /**
     * Each child helper looks only at index 0, the single child the type methods install. It does
     * nothing when the container is empty or the child has another type.
     */
    private fun updateChildTextColor(parent: ViewGroup, color: ColorStateList?) {
        if (parent.childCount > 0) {
            val child: View? = parent.getChildAt(0)
            if (child is TextView) {
                child.setTextColor(color)
            }
        }
    }

    private fun updateChildEnabled(parent: ViewGroup, enabled: Boolean) {
        if (parent.childCount > 0) {
            val child: View? = parent.getChildAt(0)
            if (child is TextView) {
                child.isEnabled = enabled
            }
        }
    }

    private fun updateChildText(parent: ViewGroup, text: CharSequence) {
        if (parent.childCount > 0) {
            val child: View? = parent.getChildAt(0)
            if (child is TextView) {
                child.text = text
            }
        }
    }

    private fun updateChildImageIcon(parent: ViewGroup, icon: Drawable?) {
        if (parent.childCount > 0) {
            val child: View? = parent.getChildAt(0)
            if (child is ImageView) {
                child.setImageDrawable(icon)
            }
        }
    }

    private fun updateChildBackground(parent: ViewGroup, background: Drawable?) {
        if (parent.childCount > 0) {
            val child: View? = parent.getChildAt(0)
            // Applies to any view type, so it covers both TextView and ImageView children.
            child?.background = background
        }
    }

    /**
     * Builds the icon child with no drawable; the drawable arrives later from the matching
     * updateRight...ButtonIcon call.
     */
    private fun createActionTypeIcon(parent: FrameLayout): View {
        return (
            LayoutInflater.from(context)
                .inflate(R.layout.broker_widget_top_app_bar_right_icon, parent, false) as ImageView
            ).also { view: ImageView ->
            view.setImageDrawable(null)
        }
    }

    /**
     * Inflated against the container so its layout params resolve, but not attached; the type
     * method adds it after clearing the container.
     */
    private fun createRightButtonTypeText(parent: FrameLayout, text: CharSequence): View {
        return (
            LayoutInflater.from(context)
                .inflate(R.layout.broker_widget_top_app_bar_right_text, parent, false) as TextView
            ).also { view: TextView ->
            view.text = text
        }
    }

    /**
     * Same as the text variant but with the primary button layout; its text color and background
     * come from the type 2 branches.
     */
    private fun createRightButtonTypeButton(parent: FrameLayout, text: CharSequence): View {
        return (
            LayoutInflater.from(context)
                .inflate(R.layout.broker_widget_top_app_bar_right_button, parent, false) as TextView
            ).also { view: TextView ->
            view.text = text
        }
    }

    private fun createLeftButtonText(title: CharSequence): View {
        return (
            LayoutInflater.from(context)
                .inflate(R.layout.broker_widget_top_app_bar_left_button_text, mLeftButton, false) as TextView
            ).also { view: TextView ->
            view.text = title
        }
    }

    /**
     * The icon keeps its layout's drawable; updateLeftButtonColor tints it later.
     */
    private fun createLeftButtonIcon(): View {
        return LayoutInflater.from(context)
            .inflate(R.layout.broker_widget_top_app_bar_left_button_icon, mLeftButton, false) as ImageView
    }

    fun setupWithRecyclerView(recycler: RecyclerView) {
        // Every setupWith method hands its view to the one shared observer, whose callback ends in
        // updateOffset.
        scrollOffsetObserver.observeRecyclerView(recycler)
    }

    fun setupWithListView(listView: AbsListView) {
        scrollOffsetObserver.observeAbsListView(listView)
    }

    fun setupWithNestedScrollView(nestedScrollView: NestedScrollView) {
        scrollOffsetObserver.observeNestedScrollView(nestedScrollView)
    }

    fun setupWithScrollView(scrollView: ScrollView) {
        scrollOffsetObserver.observeScrollView(scrollView)
    }

    fun setupWithAppBarLayout(appBarLayout: AppBarLayout) {
        scrollOffsetObserver.observeAppBarLayout(appBarLayout)
    }

    fun setupWithView(view: View) {
        // Entry used for the setupWith attribute; which kinds of view take effect is decided
        // inside ScrollOffsetObserver.observe.
        scrollOffsetObserver.observe(view)
    }

    fun doOnLeftButtonClick(block: () -> Unit) {
        // Wraps the block in an OnClickListener on the left container, replacing any earlier
        // listener; swapping the child does not remove it.
        setOnLeftButtonClickListener {
            block.invoke()
        }
    }

    fun doOnRightFirstButtonClick(block: () -> Unit) {
        setOnRightFirstButtonClickListener {
            block.invoke()
        }
    }

    fun doOnRightSecondButtonClick(block: () -> Unit) {
        setOnRightSecondButtonClickListener {
            block.invoke()
        }
    }

    fun setOnLeftButtonClickListener(listener: View.OnClickListener) {
        mLeftButton.setOnClickListener(listener)
    }

    fun setOnRightFirstButtonClickListener(listener: View.OnClickListener) {
        mRightFirstButton.setOnClickListener(listener)
    }

    fun setOnRightSecondButtonClickListener(listener: View.OnClickListener) {
        mRightSecondButton.setOnClickListener(listener)
    }

    private fun getColor(@ColorRes color: Int): Int {
        // Resolves against context.theme, so theme-dependent color resources follow the current
        // theme.
        return ResourcesCompat.getColor(resources, color, context.theme)
    }

    private fun getDrawable(@DrawableRes id: Int): Drawable? {
        return ResourcesCompat.getDrawable(resources, id, context.theme)
    }

    /**
     * Supplies the scroll-dependent values the bar paints. TopAppBar calls onScrollOffsetChanged
     * before updateLucencyMode reads the properties.
     */
    interface Animator {

        /**
         * An opacity, not an alpha: TopAppBar applies it as alpha 1 minus this value.
         */
        val backgroundOpacity: Float

        @get:ColorInt
        val backgroundColor: Int

        @get:ColorInt
        val titleColor: Int

        /**
         * Used whole for a text child and only as its defaultColor for an icon child.
         */
        val leftButtonColor: ColorStateList?

        val rightFirstButtonIcon: Drawable?

        val rightFirstButtonColor: ColorStateList?

        val rightSecondButtonColor: ColorStateList?

        val rightSecondButtonIcon: Drawable?

        fun onScrollOffsetChanged(offset: Int)
    }
}
