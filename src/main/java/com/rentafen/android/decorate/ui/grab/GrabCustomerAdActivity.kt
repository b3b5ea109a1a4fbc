package com.rentafen.android.decorate.ui.grab

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivityGrabCustomerAdBinding

/**
 * The customer pool's ad page: the banner's web page under a close button.
 */
class GrabCustomerAdActivity : BaseActivity() {

    companion object {
        private const val EXTRA_URL = "url"

        @JvmStatic
        fun start(context: Context, url: String?) {
            context.startActivity(Intent(context, GrabCustomerAdActivity::class.java).putExtra(EXTRA_URL, url))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityGrabCustomerAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.closeButton.setOnClickListener { finish() }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl(intent.getStringExtra(EXTRA_URL).orEmpty())
    }
}
