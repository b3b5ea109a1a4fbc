/*
 * After the shared-element transition ends, restarts every GIF drawable shown in a shared
 * ImageView. The activity extends this class to choose which view is shared.
 */
package com.rentafen.broker.widget.imagepreview

import android.app.SharedElementCallback
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.load.resource.gif.GifDrawable

internal open class ImagePreviewSharedElementCallback : SharedElementCallback() {

    private fun startGifAfterTransition(sharedElements: List<View>?) {
        sharedElements
            .orEmpty()
            .filterIsInstance<ImageView>()
            .map { it.drawable }
            .filterIsInstance<GifDrawable>()
            .forEach { it.setVisible(true, true) }
    }

    override fun onSharedElementEnd(
        sharedElementNames: MutableList<String>?,
        sharedElements: MutableList<View>?,
        sharedElementSnapshots: MutableList<View>?,
    ) {
        startGifAfterTransition(sharedElements)
    }
}
