/*
 * A debug screen that shows the current user id, HTTP host, channel, CPU ABI, IM server name, and
 * the first IM client's user id and source. It also hosts a SettingsFragment in fm_container.
 * Three buttons switch the whole app to another backend environment, and a small form opens a chat
 * for a typed chat id and numeric source. onCreate must assign the lateinit binding before
 * initViews runs, because every view access goes through it.
 */
package com.rentafen.android.decorate.dev

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast

import androidx.databinding.DataBindingUtil

import app.util.DeviceInfo

import com.rentafen.android.decorate.Passport
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.DecorateApp
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.http.Host
import com.rentafen.android.decorate.databinding.ActivityDevSettingsBinding
import app.media.ChatIntentFactory
import com.common.gmacs.core.ClientManager
import com.common.gmacs.core.Gmacs
import com.common.gmacs.core.WChatClient
import com.dortefen.wchat.fragment.SettingsFragment
import report.ServerConfig

class DevSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityDevSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.activity_dev_settings, null, false)
        setMyContentView(binding.root)
        // replace() discards any fragment already in the container, so after recreation the
        // restored SettingsFragment is swapped for a fresh one.
        supportFragmentManager.beginTransaction().replace(R.id.fm_container, SettingsFragment()).commit()
        initViews()
    }

    private fun initViews() {
        // append() keeps the label text from the layout and adds the value after it, unlike
        // tvSupportedAbi below, whose text is overwritten.
        binding.tvUserId.append(DecorateApp.bizUserId)
        binding.tvHost.append(Host.toString())
        binding.tvChannelName.append(DeviceInfo.channel)
        binding.tvSupportedAbi.text = "primaryCpuAbi: ${DeviceInfo.primaryCpuAbi}"
        binding.tvImEnv.append(ServerConfig.getServerName())
        // Both IM fields read the client at index 0 of WChatClient.
        binding.tvWchatId.append(WChatClient.at(0).userId)
        binding.tvWchatSource.append(WChatClient.at(0).source.toString())

        // Each environment button switches host and IM server, logs out and closes the app
        binding.btnOnline.setOnClickListener {
            // Host id and IM server value are set as a pair per button: 2/0 here, 1/4 and 0/2
            // below. Both are set before logout, and finishAffinity() then closes this task's
            // activity stack.
            Host.setId(2)
            ClientManager.getInstance().setServerEnvi(0)
            Passport.getInstance().logout(this@DevSettingsActivity)
            finishAffinity()
        }

        binding.btnIntegrate.setOnClickListener {
            Host.setId(1)
            ClientManager.getInstance().setServerEnvi(4)
            Passport.getInstance().logout(this@DevSettingsActivity)
            finishAffinity()
        }

        binding.btnTest.setOnClickListener {
            Host.setId(0)
            ClientManager.getInstance().setServerEnvi(2)
            Passport.getInstance().logout(this@DevSettingsActivity)
            finishAffinity()
        }

        binding.createChat.setOnClickListener {
            // The chat id is passed exactly as typed; only the source field is validated.
            val cid = binding.chatId.text.toString()
            // toIntOrNull yields null for blank or non-numeric input: "12a" gives null and a toast
            // with no navigation, while "007" gives 7.
            val source = binding.source.text.toString().toIntOrNull()
            if (source == null) {
                Toast.makeText(this, "source must be a number", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            startActivity(ChatIntentFactory.createChatIntent(this, 0, Gmacs.TalkType.TALKTYPE_NORMAL.value, cid, source))
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds an item with id 256, always shown as an action in the toolbar.
        menu.add(0, 256, 0, "扫一扫").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return super.onOptionsItemSelected(item)
    }
}
