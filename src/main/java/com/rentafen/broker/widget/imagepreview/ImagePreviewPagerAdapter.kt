/*
 * Binds each URI in a ViewPager2 page to a PhotoView through Glide, and adds an optional overlay
 * from ImageCover. Each bind starts two loads. A display load, sized to twice the view's measured
 * size, reports its position through onImageReady when it finishes, whether it succeeded or
 * failed. A background file download reads the image's pixel size and raises PhotoView's maximum
 * zoom so that full resolution can be reached. That result is posted back to the view and dropped
 * if the holder has since been bound to another position.
 */
package com.rentafen.broker.widget.imagepreview

import android.app.Activity
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import com.rentafen.broker.widget.R
import com.rentafen.broker.widget.photoview.PhotoView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.dortefen.house.unify.utils.executors.AppExecutors

import kotlin.math.min

internal class ImagePreviewPagerAdapter(
    private val uris: List<Uri>,
    private val cover: ImagePreview.ImageCover?
) : androidx.recyclerview.widget.RecyclerView.Adapter<ImagePreviewViewHolder>() {

    /**
     * Called with the bound position when the display load ends; it does nothing until the
     * activity replaces it.
     */
    var onImageReady: (Int) -> Unit = {}

    override fun getItemCount(): Int {
        return uris.size
    }

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        val p = holder.adapterPosition
        val uri = uris[p]
        cover?.onBindImageCover(holder.cover, p, uris)
        Glide.with(holder.image.context.applicationContext)
            .load(uri)
            .addListener(GlideRequestListener {
                onImageReady(p)
            })
            .override(holder.image.measuredWidth * 2, holder.image.measuredHeight * 2)
            .into(holder.image)
        // submit().get() blocks, so this runs on a background executor; any failure becomes null
        // and the zoom stays unchanged.
        AppExecutors.execute {
            val file = runCatching { Glide.with(holder.image).asFile().load(uri).submit().get() }
                .getOrNull()
            if (file != null) {
                // With inJustDecodeBounds set, only outWidth and outHeight are filled and no
                // pixels are decoded.
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(file.absolutePath, opts)
                holder.image.post {
                    // The holder may have been recycled for another page while downloading, so a
                    // stale result is dropped.
                    if (holder.adapterPosition != p) return@post
                    // Scale at which the image is shown at its full resolution
                    val maxScale =
                        1 / min(
                            holder.image.measuredWidth / opts.outWidth.toFloat(),
                            holder.image.measuredHeight / opts.outHeight.toFloat()
                        )
                    // Example: a 1080x1920 view and a 4320x2880 image give ratios 0.25 and 0.667,
                    // so maxScale is 4. A zero measured size gives an infinite result, which
                    // isFinite rejects. The maximum is only raised, never lowered.
                    if (maxScale.isFinite() && maxScale > holder.image.maximumDoubleTapScale) {
                        holder.image.setMaximumScale(maxScale)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePreviewViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView =
            inflater.inflate(R.layout.broker_widget_image_preview_image_item, parent, false)
                    as FrameLayout
        val image = itemView.findViewById<PhotoView>(R.id.image_preview_image)
        // Tapping the image closes the screen and plays the return transition.
        image.setOnClickListener { (parent.context as? Activity)?.finishAfterTransition() }
        val cover = cover?.onCreateImageCover(inflater, itemView)?.also {
            itemView.addView(it)
        }
        return ImagePreviewViewHolder(itemView, image, cover)
    }

    class GlideRequestListener(
        private val onLoaded: () -> Unit,
    ) : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean,
        ): Boolean {
            // Failure also counts as loaded, so the enter transition is not left waiting;
            // returning false lets Glide go on with its normal failure handling.
            onLoaded()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            onLoaded()
            return false
        }
    }
}
