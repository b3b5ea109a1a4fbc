package com.dortefen.loginsdk.broker.inputusername

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.passport.ResultCallback
import com.dortefen.loginsdk.external.ILoginCallback
import com.dortefen.loginsdk.model.PassportCommonBean
import com.dortefen.loginsdk.network.RequestManager

/**
 * Forgotten password, first step: the user types the account name; the passport confirms it and
 * answers the token the reset goes on with, which goes to the caller's callback.
 */
class InputUserNameActivity : FragmentActivity() {

    companion object {
        private var pendingCallback: ILoginCallback<PassportCommonBean>? = null

        @JvmStatic
        fun launch(context: Context?, callback: ILoginCallback<PassportCommonBean>?) {
            if (context == null) return
            pendingCallback = callback
            context.startActivity(Intent(context, InputUserNameActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(48, 48, 48, 48) }
        val name = EditText(this).apply { hint = "请输入账号" }
        val next = Button(this).apply { text = "下一步" }
        root.addView(name)
        root.addView(next)
        setContentView(root)
        next.setOnClickListener {
            val account = name.text.toString().trim()
            if (account.isEmpty()) return@setOnClickListener
            RequestManager.checkAccount(account, null, null, object : ResultCallback<PassportCommonBean>() {
                override fun onSuccess(result: PassportCommonBean?) {
                    if (result != null && result.code == 0) {
                        pendingCallback?.onResult(result)
                        pendingCallback = null
                        finish()
                    } else {
                        Toast.makeText(this@InputUserNameActivity, result?.msg ?: "账号不存在", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onError(e: Exception?) {
                    Toast.makeText(this@InputUserNameActivity, "网络异常", Toast.LENGTH_SHORT).show()
                }
            }).exec()
        }
    }
}
