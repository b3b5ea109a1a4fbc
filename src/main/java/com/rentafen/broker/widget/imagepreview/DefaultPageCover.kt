/*
 * Builds the overlay shown over the preview pages and keeps its title in the "current/total" form.
 */
package com.rentafen.broker.widget.imagepreview

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.rentafen.broker.widget.R
import com.dortefen.house.unify.utils.UIUtils

class DefaultPageCover : ImagePreview.PageCover {
    override fun onCreatePageCover(inflater: LayoutInflater, container: FrameLayout): View? {
        val coverView = inflater.inflate(
                R.layout.broker_widget_image_preview_page_cover,
                container,
                false
        )
        // Top padding equal to the status bar height keeps the title below it.
        coverView.setPadding(0, UIUtils.getStatusBarHeight(container.context), 0, 0)
        return coverView
    }

    override fun onImageChanged(view: View?, position: Int, uris: List<Uri>) {
        // Position is zero-based, so position 0 of 5 images shows "1/5".
        view?.findViewById<TextView>(R.id.title)?.text = "${position + 1}/${uris.size}"
    }
}
