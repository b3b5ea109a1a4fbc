/*
 * Opens ImagePreviewActivity with image URIs, a start position and optional cover classes,
 * animating a shared element out of the calling list when the context is an Activity. start stores
 * the RecyclerView weakly, with the image view id and position, in this singleton's state.
 * onImageSelected updates that position and swaps which row image is hidden. When the calling
 * Activity's exit shared elements are mapped, its callback points the transition name at the image
 * for the latest position. Params gathers the request through chainable setters.
 */
package com.rentafen.broker.widget.imagepreview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

object ImagePreview {
    /**
     * Read by the exit callback, so it must reflect the page last selected.
     */
    private var position = 0
    private var id: Int = 0
    /**
     * A weak reference keeps the list collectable. Once it is gone, row updates and shared element
     * remapping are skipped.
     */
    private var recyclerRef: WeakReference<RecyclerView?> = WeakReference(null)

    internal const val EXTRA_URIS = "image-uris"
    internal const val EXTRA_CURRENT_POSITION = "image-current-position"
    internal const val EXTRA_IMAGE_COVER = "image-cover"
    internal const val EXTRA_PAGE_COVER = "page-cover"
    internal const val TRANSITION_NAME = "image-preview-transition-image-element"
    const val TAG = "ImagePreview"

    /**
     * view is used only when recyclerView is null. Otherwise the image is looked up by imageId in
     * the row at currentPosition.
     */
    class Params {
        var uris: List<Uri> = ArrayList()
        var currentPosition: Int = 0
        var imageCover: Class<out ImageCover?>? = null
        var pageCover: Class<out PageCover?>? = null
        var recyclerView: RecyclerView? = null
        var view: View? = null
        @IdRes
        var imageId: Int = 0

        fun setCurrentPosition(currentPosition: Int): Params {
            this.currentPosition = currentPosition
            return this
        }

        fun setImageCover(cover: Class<out ImageCover>): Params {
            imageCover = cover
            return this
        }

        fun setImageId(@IdRes imageId: Int): Params {
            this.imageId = imageId
            return this
        }

        fun setPageCover(cover: Class<out PageCover>): Params {
            pageCover = cover
            return this
        }

        fun setRecyclerView(recyclerView: RecyclerView): Params {
            this.recyclerView = recyclerView
            return this
        }

        fun setUris(uris: List<Uri>): Params {
            this.uris = uris
            return this
        }
    }

    interface ImageCover {
        fun onBindImageCover(view: View?, position: Int, uris: List<Uri>)
        fun onCreateImageCover(inflater: LayoutInflater, container: FrameLayout): View?
    }

    interface PageCover {
        fun onCreatePageCover(inflater: LayoutInflater, container: FrameLayout): View?
        fun onImageChanged(view: View?, position: Int, uris: List<Uri>)
    }

    private fun findImageView(params: Params): View? {
        val recyclerView = params.recyclerView
        return if (recyclerView == null) {
            params.view
        } else {
            findImageView(
                    recyclerView,
                    params.currentPosition,
                    params.imageId
            )
        }
    }

    /**
     * Returns null when no holder exists for that position, for example a row scrolled off screen.
     */
    internal fun findImageView(recycler: RecyclerView, position: Int, @IdRes id: Int): View? {
        val holder = recycler.findViewHolderForAdapterPosition(position)
        val target = holder?.itemView
        // Falls back to the whole row when it has no child with the given id.
        return target?.findViewById<View>(id) ?: target
    }

    /**
     * A null view yields no options, and start then launches without a scene animation.
     */
    private fun makeTransition(activity: Activity, view: View?): ActivityOptionsCompat? {
        if (view == null) {
            return null
        }
        return ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                view,
                TRANSITION_NAME
        )
    }

    /**
     * Swiping from page 2 to page 3 shows row 2's image again and hides row 3's. The list then
     * leaves a gap only where the previewed image came from.
     */
    private fun updateSelectImageView(
        recycler: RecyclerView,
        @IdRes id: Int,
        previous: Int,
        current: Int
    ) {
        findImageView(
                recycler,
                previous,
                id
        )?.apply {
            visibility = View.VISIBLE
            // Resets alpha as well, since visibility alone would leave a faded image faded.
            alpha = 1f
        }
        findImageView(
                recycler,
                current,
                id
        )?.apply {
            visibility = View.INVISIBLE
        }
    }

    fun onImageSelected(previous: Int, current: Int) {
        // Stored even when the list is gone, so the state stays consistent.
        position = current
        recyclerRef.get()?.let { recyclerView ->
            updateSelectImageView(
                    recyclerView,
                    id,
                    previous,
                    current
            )
        }
    }

    fun start(context: Context, params: Params) {
        // Overwrites any earlier call's state, so only the latest list is tracked.
        recyclerRef = WeakReference((params.recyclerView))
        id = params.imageId
        position = params.currentPosition
        val intent = Intent(
                context,
                ImagePreviewActivity::class.java
        ).apply {
            // The URIs are copied into an ArrayList because this extra requires one.
            putParcelableArrayListExtra(
                    EXTRA_URIS,
                   ArrayList(params.uris)
            )
            putExtra(
                    EXTRA_CURRENT_POSITION,
                    params.currentPosition
            )
            // The cover classes travel as Serializable extras and may be null.
            putExtra(
                    EXTRA_IMAGE_COVER,
                    params.imageCover
            )
            putExtra(
                    EXTRA_PAGE_COVER,
                    params.pageCover
            )
        }
        // Only an Activity can register an exit callback and use scene options. Any other context
        // needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (context is Activity) {
            context.setExitSharedElementCallback(object : ImagePreviewSharedElementCallback() {
                override fun onMapSharedElements(
                    names: MutableList<String>?,
                    sharedElements: MutableMap<String, View>?
                ) {
                    // Point the shared element back to the image currently shown in the list
                    recyclerRef.get()?.let {
                        // The old mapping is dropped first, so a row that is no longer laid out
                        // leaves no stale view to animate to.
                        sharedElements?.remove(TRANSITION_NAME)
                        val target =
                                findImageView(
                                        it,
                                        position,
                                        id
                                )
                        if (target != null) {
                            sharedElements?.put(
                                    TRANSITION_NAME,
                                    target
                            )
                        }
                    }
                }
            })

            // Uses params.currentPosition, the image tapped at launch, not the shared position.
            val options = makeTransition(
                    context,
                    findImageView(params)
            )
            context.startActivity(intent, options?.toBundle())
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
