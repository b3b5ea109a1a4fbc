package com.dortefen.loginsdk.broker.retrieveuser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.passport.PassportUrls
import app.passport.ResultCallback
import com.dortefen.loginsdk.external.ILoginCallback
import com.dortefen.loginsdk.model.PassportCommonBean
import com.dortefen.loginsdk.network.RequestManager

/**
 * The account names bound to the verified phone (token from the security check): the user
 * picks the one to retrieve; the pick goes to the caller's callback.
 */
class RetrieveUserListActivity : FragmentActivity() {

    companion object {
        private const val EXTRA_TOKEN = "token"
        private var pendingCallback: ILoginCallback<PassportCommonBean>? = null

        @JvmStatic
        fun launch(context: Context?, token: String?, callback: ILoginCallback<PassportCommonBean>?) {
            if (context == null) return
            pendingCallback = callback
            context.startActivity(Intent(context, RetrieveUserListActivity::class.java)
                .putExtra(EXTRA_TOKEN, token)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        setContentView(list)
        val params = hashMapOf("token" to (intent.getStringExtra(EXTRA_TOKEN) ?: ""))
        RequestManager.postPassportRequest(PassportUrls.forgetUserListUrl(), params,
            object : ResultCallback<PassportCommonBean>() {
                override fun onSuccess(result: PassportCommonBean?) {
                    val users = result?.jsonResult?.let { org.json.JSONObject(it).optJSONObject("data")?.optJSONArray("users") }
                    if (result == null || result.code != 0 || users == null) {
                        report(result)
                        return
                    }
                    for (i in 0 until users.length()) {
                        val name = users.optString(i)
                        list.addView(TextView(this@RetrieveUserListActivity).apply {
                            text = name
                            setPadding(0, 24, 0, 24)
                            setOnClickListener { report(result.apply { uname = name }) }
                        })
                    }
                }

                override fun onError(e: Exception?) {
                    report(PassportCommonBean().apply { code = -145; msg = "网络异常" })
                }
            }).exec()
    }

    private fun report(bean: PassportCommonBean?) {
        pendingCallback?.onResult(bean)
        pendingCallback = null
        finish()
    }
}
