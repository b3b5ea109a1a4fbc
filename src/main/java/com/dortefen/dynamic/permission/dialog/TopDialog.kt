/*
 * Full-screen, transparent permission-tip overlay pinned to the top of the window. Callers pass an
 * array of PermissionTip through setPermissionTitleAndMessage. create() renders the tips into one
 * styled text via getPermissionTipMsg, and offsets that text by the status bar height unless the
 * host activity is fullscreen. The button setters are overridden to ignore their arguments, so
 * this variant has no button actions. Tapping the view, touching outside, or pressing back
 * dismisses it.
 */
package com.dortefen.dynamic.permission.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.dortefen.dynamic.permission.R
import com.dortefen.dynamic.permission.data.PermissionTip
import com.dortefen.wmda.autobury.WmdaAgent

/**
 * 权限说明弹窗
 */
class TopDialog : DefaultDialog() {

    /**
     * Null or empty leaves the layout's default message text untouched.
     */
    private var permissionTips: Array<out PermissionTip>? = null
    /**
     * Dark grey shared by the title and message spans.
     */
    private val textColor = Color.parseColor("#333333")

    /**
     * Each tip becomes a bold 16dp title line followed by a 14dp message line, with a blank line
     * between tips and none after the last.
     */
    private fun getPermissionTipMsg(): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()
        if (permissionTips.isNullOrEmpty()) {
            return spannableStringBuilder
        }
        permissionTips?.forEachIndexed { index, permissionTip ->
            val title = permissionTip.title
            val message = permissionTip.message
            spannableStringBuilder.append(title)
            spannableStringBuilder.appendLine()

            // Title "Camera" (6 chars) on an empty builder gives length 7 after the newline, so
            // curStart = 7 - 6 - 1 = 0 and curEnd = 7. The spans cover the title plus its newline.
            val curStart = spannableStringBuilder.length - title.length - 1
            val curEnd = spannableStringBuilder.length

            spannableStringBuilder.setSpan(
                ForegroundColorSpan(textColor),
                curStart,
                curEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // The true argument makes the size dp rather than px.
            spannableStringBuilder.setSpan(
                AbsoluteSizeSpan(16, true),
                curStart,
                curEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                curStart,
                curEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.append(message)
            spannableStringBuilder.appendLine()


            // Continuing the example, message "Needed to scan" (14 chars) plus a newline makes the
            // length 22, so messageStart = 22 - 14 - 1 = 7, which equals curEnd, and messageEnd =
            // 22.
            val messageStart = spannableStringBuilder.length - message.length - 1
            val messageEnd = spannableStringBuilder.length

            spannableStringBuilder.setSpan(
                ForegroundColorSpan(textColor),
                curEnd,
                spannableStringBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(14, true),
            messageStart,
            messageEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

            // Adds a blank separator line between tips only, so the text never ends with an empty
            // line.
            if (index < permissionTips!!.size - 1) {
                spannableStringBuilder.appendLine()
            }
        }
        return spannableStringBuilder
    }

    override fun create(): Dialog {
        val dialog = Dialog(mContext, R.style.RequestDialog)
        val mInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = mInflater.inflate(R.layout.top_default_dialog, null)

        // The root view fills the window, so a tap anywhere on it dismisses the overlay.
        view.setOnClickListener { clickedView ->
            WmdaAgent.onViewClick(clickedView)
            dialog.dismiss()
        }

        val message = view.findViewById<TextView>(R.id.message)

        if (!permissionTips.isNullOrEmpty()) {
            message.text = getPermissionTipMsg()
        }

        val window = activity.window
        val flag = window.attributes.flags
        // Kotlin's infix and binds tighter than !=, so this reads (flag and FLAG_FULLSCREEN) != 0.
        val isFullScreen = flag and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0
        if (!isFullScreen) {
            // The window is laid out behind the status bar (see the flags below), so the message
            // is pushed down by the bar's height to stay visible. A fullscreen host has no status
            // bar, so no margin is added.
            val resourceId: Int = mContext.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight: Int = mContext.resources.getDimensionPixelSize(resourceId)
            (message.layoutParams as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
        }


        dialog.addContentView(
            view,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Returns true for every key, so all key events are consumed; only back dismisses.
        dialog.setOnKeyListener { dialogInterface, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialogInterface?.dismiss()
            }
            true
        }

        val window2 = dialog.window

        window2?.apply {

            val params = attributes
            params.gravity = Gravity.TOP
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // Zero dim leaves the screen behind the overlay unshaded.
            params.dimAmount = 0f


            val sdk = Build.VERSION.SDK_INT
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = decorView
            // LAYOUT_FULLSCREEN extends content beneath the status bar, which is why the top
            // margin is added above.
            var option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView.systemUiVisibility = option

            // 透明状态栏
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // A transparent status bar color takes effect only with
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and the translucent flag cleared, as done
            // above.
            setStatusBarColor(Color.TRANSPARENT)
            // 版本大于等于版本P：全面屏生效
            if (sdk >= Build.VERSION_CODES.P) {
                // SHORT_EDGES lets the window extend into the display cutout area on API 28 and
                // later.
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }

        }
        return dialog
    }

    /**
     * Returns itself without storing anything, so chained calls still compile but no button text
     * or listener is kept.
     */
    override fun setNegativeButton(positiveButtonText: String, listener: DialogInterface.OnClickListener): DefaultDialog {
        return this
    }

    override fun setPositiveButton(positiveButtonText: String, listener: DialogInterface.OnClickListener): DefaultDialog {
        return this
    }

    /**
     * Must be called before the dialog is created, because create() reads the tips only once.
     */
    fun setPermissionTitleAndMessage(permissionTips: Array<out PermissionTip>): TopDialog {
        this.permissionTips = permissionTips
        return this
    }

}
