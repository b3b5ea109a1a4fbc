/*
 * Shows one image from a URL full-screen, with a title and a close button. start puts the title
 * and URL into the intent extras; onCreate reads them back, sets a dark status bar and a fixed
 * navigation bar colour, and loads the URL into the image view with Glide.
 */
package com.rentafen.android.decorate.ui.order

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.rentafen.android.decorate.R
import com.bumptech.glide.Glide
import app.util.StatusBarUtil

class ImagePreviewActivity : AppCompatActivity() {

    private lateinit var mTitle: String
    private lateinit var mImageUrl: String

    companion object {
        private const val TITLE = "title"
        private const val URL = "url"

        fun start(activity: Activity, title: String, url: String) {
            val intent = Intent(activity, ImagePreviewActivity::class.java)
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarDarkMode(this)
        setContentView(R.layout.activity_image_preview)
        window.navigationBarColor = Color.parseColor("#15181A")
        // Falling back when an extra is absent keeps both lateinit fields set, so later reads
        // never throw.
        mTitle = intent.getStringExtra(TITLE) ?: ""
        mImageUrl = intent.getStringExtra(URL) ?: ""
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.title).apply {
            text = mTitle
        }

        findViewById<ImageView>(R.id.image).apply {
            // Passing the view to Glide.with ties the request to that view's lifetime, so the load
            // follows this screen.
            Glide.with(this).load(mImageUrl).into(this)
        }
    }

}
