/*
 * Shows the image URIs passed in the launching intent in a horizontal pager, with a page-wide
 * overlay and optional per-image overlays whose classes also arrive in the intent and are created
 * by reflection. onCreate has to read the intent before building views, because the adapter and
 * page cover use the filled uris list and the chosen covers. The enter transition is held back
 * until the starting image loads. A mostly vertical one-finger drag, caught in dispatchTouchEvent,
 * slides the pager down and fades the window; letting go far enough down closes the screen with
 * RESULT_OK. Each page change is reported to the page cover and to ImagePreview.onImageSelected.
 */
package com.rentafen.broker.widget.imagepreview

import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.rentafen.broker.widget.R
import com.dortefen.house.unify.utils.UIUtils
import com.dortefen.house.unify.utils.executors.AppExecutors

import kotlin.math.abs
import kotlin.math.max

import statusbar.StatusBarStyler

class ImagePreviewActivity : AppCompatActivity() {

    private lateinit var root: ViewGroup
    private lateinit var pager: ViewPager2
    private lateinit var pageCoverContainer: FrameLayout
    private lateinit var pageCover: ImagePreview.PageCover
    private lateinit var adapter: ImagePreviewPagerAdapter
    private var imageCover: ImagePreview.ImageCover? = null
    private var currentPosition: Int = 0
    private var initialPosition = 0
    private var dragStartPoint: PointF? = null
    private val uris = mutableListOf<Uri>()
    private var isDragging: Boolean = false

    private fun handleIntent() {
        // A missing extra adds nothing, which leaves an empty pager; this same list instance is
        // later handed to the adapter.
        uris += intent.getParcelableArrayListExtra<Uri>("image-uris").orEmpty()
        // A missing or non-Class extra makes the cast throw inside runCatching, so
        // DefaultPageCover is used; newInstance sits outside runCatching, so a class without an
        // accessible no-arg constructor throws out of onCreate.
        pageCover = (runCatching {
            intent.getSerializableExtra("page-cover") as Class<ImagePreview.PageCover>
        }.getOrNull() ?: DefaultPageCover::class.java).newInstance()

        // There is no fallback here: null means the adapter creates no per-item overlay.
        imageCover = runCatching {
            intent.getSerializableExtra("image-cover") as Class<ImagePreview.ImageCover>
        }.getOrNull()?.newInstance()

        initialPosition = intent.getIntExtra("image-current-position", initialPosition)
    }

    private fun initPageCover() {
        pageCoverContainer = findViewById(R.id.page_cover_container)
        pageCoverContainer.removeAllViews()
        // onCreatePageCover may return null, in which case nothing is added and null is passed to
        // every onImageChanged call.
        val cover = pageCover.onCreatePageCover(layoutInflater, pageCoverContainer)?.also {
            pageCoverContainer.addView(it)
        }

        // Jumping before the callback is registered means this first selection is not reported
        // through onPageSelected, so it is reported by hand after registering.
        pager.setCurrentItem(initialPosition, false)
        currentPosition = initialPosition
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageCover.onImageChanged(cover, position, uris)
                // currentPosition still holds the previous page here, so swiping from page 2 to
                // page 3 passes (2, 3).
                ImagePreview.onImageSelected(currentPosition, position)
                currentPosition = position
            }
        }); pageCover.onImageChanged(cover, pager.currentItem, uris)
    }

    private fun initStatusAndNavigationBar() {
        StatusBarStyler.applyStatusBarStyle(this, true)
    }

    private fun initViews() {
        root = findViewById(R.id.root)
        pager = findViewById(R.id.pager)

        adapter = ImagePreviewPagerAdapter(uris, imageCover)
        pager.adapter = adapter

        initPageCover()
    }

    private fun onDragFinished(offsetX: Float, offsetY: Float) {
        pager.isUserInputEnabled = true
        // The drag must pass a quarter of the screen height: on a 2000 px screen a 600 px drag
        // closes the screen, while 400 px puts the pager and alpha back.
        if (offsetY > UIUtils.getScreenHeight() / 4) {
            setResult(RESULT_OK, intent)
            finishAfterTransition()
        } else {
            pager.translationY = 0f
            window.decorView.alpha = 1f; }
    }

    private fun onDragging(offsetX: Float, offsetY: Float) {
        // Upward or zero offsets change nothing, so the pager never moves above its resting place.
        if (offsetY <= 0) {
            return; }
        // Paging is switched off while dragging so horizontal swipes cannot compete;
        // onDragFinished turns it back on.
        pager.isUserInputEnabled = false
        pager.translationY = offsetY
        // The fade grows with distance: a 500 px drag on a 2000 px screen gives alpha 0.75.
        window.decorView.alpha = 1f - max(0f, offsetY) / UIUtils.getScreenHeight()
    }

    private fun prepareTransitions() {
        // The listener fires when a load succeeds and when it fails, so a broken starting image
        // still releases the transition.
        adapter.onImageReady = {
            if (it == initialPosition) {
                startPostponedEnterTransition()
            }
        }

        // After 1000 ms the transition starts anyway, in case the starting page never reports.
        AppExecutors.executeOnMainDelayed(1000) {
            startPostponedEnterTransition()
        }

        postponeEnterTransition()
        setEnterSharedElementCallback(object : ImagePreviewSharedElementCallback() {
            override fun onMapSharedElements(
                names: List<String>?,
                sharedElements: MutableMap<String, View>?,
            ) {
                // The shared name is moved to the current page's image, so after swiping the
                // return animation targets the image on screen; if that view holder is not found,
                // the name stays removed.
                sharedElements?.remove("image-preview-transition-image-element")
                val v = (pager.getChildAt(0) as? RecyclerView)
                    ?.findViewHolderForAdapterPosition(pager.currentItem)
                    ?.itemView
                    ?.findViewById<View?>(R.id.image_preview_image)
                if (v != null) sharedElements?.set("image-preview-transition-image-element", v)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initStatusAndNavigationBar()
        setContentView(R.layout.broker_widget_activity_image_preview)

        handleIntent()
        initViews()

        prepareTransitions()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // ev.action is read unmasked, so secondary-pointer down and up events carry a pointer
        // index and fall into else.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Only a one-finger touch starts tracking, so a pinch does not start a drag.
                if (ev.pointerCount == 1) {
                    dragStartPoint = PointF(ev.x, ev.y)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (ev.pointerCount == 1) {
                    dragStartPoint?.let {
                        val dx = ev.x - it.x
                        val dy = ev.y - it.y
                        // A vertical lead is needed only to start; after that isDragging stays
                        // set, so dx 10, dy 30 starts a drag and later sideways moves keep it
                        // going.
                        if (abs(dy) > abs(dx) || isDragging) {
                            isDragging = true
                            onDragging(dx, dy)
                        }
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                // Any tracked release ends here, so even a plain tap goes through onDragFinished,
                // which resets translation and alpha.
                dragStartPoint?.let {
                    val dx = ev.x - it.x
                    val dy = ev.y - it.y
                    onDragFinished(dx, dy)
                    isDragging = false
                    dragStartPoint = null
                }
            }

            else -> {
            }
        }
        // Events are always passed on, so the pager and PhotoView still get them during a drag.
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        finishAfterTransition()
    }

}
