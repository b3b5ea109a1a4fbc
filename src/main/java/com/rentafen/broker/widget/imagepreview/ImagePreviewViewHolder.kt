/*
 * Holds the views of one image preview item: a FrameLayout root, its PhotoView and an optional
 * cover view.
 */
package com.rentafen.broker.widget.imagepreview

import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.rentafen.broker.widget.photoview.PhotoView

class ImagePreviewViewHolder(val itemView: FrameLayout, val image: PhotoView, val cover: View?) : RecyclerView.ViewHolder(itemView)
