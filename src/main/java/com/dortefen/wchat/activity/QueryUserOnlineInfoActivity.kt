/*
 * Shows a screen with a user id field, a numeric source field and two buttons that use them.
 * Submit asks the chat client for that user's online info and writes the reply into the result
 * view. Chat opens a normal-type chat with that user through ChatIntentFactory. Both buttons do
 * nothing when either field is empty or the source is not an integer.
 */
package com.dortefen.wchat.activity

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.media.ChatIntentFactory
import com.android.gmacs.activity.BaseActivity
import com.common.gmacs.core.Gmacs
import com.common.gmacs.core.WChatClient
import com.dortefen.wchat.R

class QueryUserOnlineInfoActivity: BaseActivity() {
    private lateinit var mResult: TextView
    private lateinit var mSubmit: Button
    private lateinit var mId: EditText
    private lateinit var mSource: EditText
    private lateinit var mChat: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_query_user_online_info)

        mResult = findViewById<TextView>(R.id.result)
        mSubmit = findViewById<Button>(R.id.submit)
        mId = findViewById<EditText>(R.id.id)
        mSource = findViewById<EditText>(R.id.source)
        mChat = findViewById<Button>(R.id.chat)

        mSubmit.setOnClickListener {
            if (mId.getText() == null || mId.getText().isEmpty()) {
                return@setOnClickListener
            }
            if (mSource.getText() == null || mSource.getText().isEmpty()) {
                return@setOnClickListener
            }
            val id = mId.getText().toString()
            // toIntOrNull turns input like "12a", or a number past Int range, into null, which
            // quietly ends the click.
            val source = mSource.getText().toString().toIntOrNull() ?: return@setOnClickListener

            val client = WChatClient.at(0)
            client.clientManager.getUserOnlineInfo(id, source)
            { state, info, onlineInfo ->
                runOnUiThread {
                    // A state of 0 shows the online info object's string form; any other state
                    // shows the info text instead.
                    if (state == 0) {
                        mResult.setText(onlineInfo.toString())
                    } else {
                        mResult.setText(info)
                    }
                }
            }
        }

        mChat.setOnClickListener {
            if (mId.getText() == null || mId.getText().isEmpty()) {
                return@setOnClickListener
            }
            if (mSource.getText() == null || mSource.getText().isEmpty()) {
                return@setOnClickListener
            }
            val type = Gmacs.TalkType.TALKTYPE_NORMAL.value
            val id = mId.getText().toString()
            val source = mSource.getText().toString().toIntOrNull() ?: return@setOnClickListener
            startActivity(ChatIntentFactory.createIntent(applicationContext, type, id, source))
        }
    }

    /**
     * Left empty; all view setup happens in onCreate.
     */
    override fun initView() {

    }

    override fun initData() {

    }
}
