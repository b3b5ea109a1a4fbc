/*
 * Displays a web page under a title, with an optional download button and a back button that
 * closes the screen. start packs the title, url and optional file into the intent. onCreate first
 * reads them back into lateinit fields, replacing missing values with empty strings, and only then
 * builds the views. The download button opens the file string as a URI with ACTION_VIEW.
 */
package com.rentafen.android.decorate.ui.privacy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.rentafen.android.decorate.R

/**
 * Extra keys shared by start and onCreate.
 */
private const val EXTRA_TITLE = "title"

private const val EXTRA_URL = "url"

private const val EXTRA_FILE = "file"

class WebViewActivity : AppCompatActivity() {

    companion object {

        fun start(context: Context, title: String, url: String, file: String? = null) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_URL, url)
            intent.putExtra(EXTRA_FILE, file)
            context.startActivity(intent)
        }

    }

    private lateinit var title: String
    private lateinit var url: String
    private lateinit var file: String

    private fun download() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(file)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        url = intent.getStringExtra(EXTRA_URL) ?: ""
        // A null file from start becomes "", which later hides the download button.
        file = intent.getStringExtra(EXTRA_FILE) ?: ""
        setContentView(R.layout.activity_privacy_web_view)
        findViewById<TextView>(R.id.title).let {
            it.text = title
        }
        findViewById<WebView>(R.id.webview).let {
            // JavaScript is enabled for the loaded page while local file access stays off.
            it.settings.javaScriptEnabled = true
            it.settings.allowFileAccess = false
            it.loadUrl(url)
        }
        findViewById<TextView>(R.id.download).let {
            it.setOnClickListener { download() }
            if (file.isEmpty()) {
                // INVISIBLE, not GONE, so the hidden button still takes up its layout space.
                it.findViewById<TextView>(R.id.download).visibility = View.INVISIBLE
            }
        }
        findViewById<ImageView>(R.id.back).let {
            it.setColorFilter(Color.BLACK)
            it.setOnClickListener { finish() }
        }
    }

}
