/*
 * Shows the about screen: a fixed version label and two agreement links, each opened in
 * DecoWebViewActivity with a URL and title. onCreate inflates the binding first, then initView
 * wires the views.
 */
package com.rentafen.android.decorate.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater

import androidx.databinding.DataBindingUtil

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.LayoutMyAboutUsBinding
import com.dortefen.wchat.activity.DecoWebViewActivity

class AboutUsActivity : BaseActivity() {
    private lateinit var binding: LayoutMyAboutUsBinding

    private fun initView(){
        binding.run {
            // The version is a hard-coded literal and is not read from the package info, so it
            // changes only when this line does.
            textView1.text = "v2.15.0"
            tvAgreement1.setOnClickListener { startWebViewActivity("https://agreements.example/richcontent/agreement?id=126",
                "示例应用会员服务协议") }
            tvAgreement2.setOnClickListener { startWebViewActivity("https://agreements.example/richcontent/agreement?id=67",
                "示例应用隐私政策") }
        }
    }

    /**
     * Builds an explicit intent to DecoWebViewActivity that carries the page URL and toolbar title
     * as extras.
     */
    private fun startWebViewActivity(url: String, title: String) {
        startActivity(Intent(this@AboutUsActivity, DecoWebViewActivity::class.java).apply {
            putExtra(DecoWebViewActivity.EXTRA_URL, url)
            putExtra(DecoWebViewActivity.EXTRA_TITLE, title)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_my_about_us, null, false)
        setMyContentView(binding.root)
        initView()
    }

}
