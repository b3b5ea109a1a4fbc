package com.dortefen.loginsdk.broker.bind

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.dortefen.loginsdk.external.ILoginCallback
import com.dortefen.loginsdk.model.PassportCommonBean

/**
 * Binds the broker's other account: shows the phone the passport knows for the product and, on
 * "绑定", opens that account for it; the answer goes to the caller's callback.
 */
class BrokerBindOtherAccountActivity : FragmentActivity() {

    companion object {
        private const val EXTRA_PILOT = "is_pilot_city"
        private const val EXTRA_PRODUCT = "bind_account_product_id"
        private var pendingCallback: ILoginCallback<PassportCommonBean>? = null

        @JvmStatic
        fun launch(context: Context?, isPilotCity: Boolean, productId: String?,
                   callback: ILoginCallback<PassportCommonBean>?) {
            if (context == null) return
            pendingCallback = callback
            context.startActivity(Intent(context, BrokerBindOtherAccountActivity::class.java)
                .putExtra(EXTRA_PILOT, isPilotCity)
                .putExtra(EXTRA_PRODUCT, productId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    private var reported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        val info = TextView(this)
        val bind = Button(this).apply { text = "绑定" }
        root.addView(info)
        root.addView(bind)
        setContentView(root)

        val model = ViewModelProvider(this).get(BrokerBindOtherAccountViewModel::class.java)
        model.initResult.observe(this) { bean ->
            info.text = if (bean != null && bean.code == 0) bean.data?.optString("mobile") ?: "" else bean?.msg ?: ""
            bind.isEnabled = bean != null && bean.code == 0
        }
        model.openMobileResult.observe(this) { report(it) }
        bind.setOnClickListener { model.openMobile() }
        model.init(intent.getStringExtra(EXTRA_PRODUCT))
    }

    override fun onBackPressed() {
        super.onBackPressed()
        report(PassportCommonBean().apply { code = -1; msg = "取消绑定" })
    }

    private fun report(bean: PassportCommonBean?) {
        if (reported) return
        reported = true
        pendingCallback?.onResult(bean)
        pendingCallback = null
        finish()
    }
}
