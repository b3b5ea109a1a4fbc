/*
 * Shows the signed-in user's profile screen and routes taps to nickname editing, avatar
 * replacement, logout, settings, real-name verification and WeChat binding. A new avatar goes from
 * the media picker to uploadHead, which uploads on a background thread and posts the result to the
 * WeakHandler. handleMsg then passes a successful upload to editUserHead, which saves it to the
 * account and syncs user info. WeChat binding state is written into ProfileViewModel's LiveData on
 * resume, when the fragment becomes visible or unhidden, and when an EventBus event arrives; an
 * observer forwards it to HomeActivity's red dot. The LoginClient and EventBus registrations are
 * made in onCreate and undone in onDestroy.
 */
package com.rentafen.android.decorate.ui.home.profile

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProviders
import app.http.SimpleSubscriber
import app.http3.ApiCall
import app.util.DeviceInfo
import app.util.SpCache
import app.util.Tracker
import app.util.WeakHandler
import com.alibaba.fastjson.JSONObject
import com.rentafen.android.decorate.Passport
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.common.dialog.CommonDialog
import com.rentafen.android.decorate.common.http.image.ImageApi
import com.rentafen.android.decorate.common.http.image.ImageJson
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.common.manager.WechatBindStatusManager
import com.rentafen.android.decorate.common.widget.VisualMediaPicker
import com.rentafen.android.decorate.databinding.FragmentProfileBinding
import com.rentafen.android.decorate.ui.SettingsActivity
import com.rentafen.android.decorate.ui.home.HomeActivity
import com.rentafen.broker.widget.BrokerDialog
import com.rentafen.broker.widget.toast.Toast
import com.dortefen.house.unify.App
import com.dortefen.loginsdk.external.LoginCallback
import com.dortefen.loginsdk.external.LoginClient
import com.dortefen.loginsdk.external.SimpleLoginCallback
import com.dortefen.loginsdk.model.LoginSDKBean
import com.dortefen.wchat.activity.DecoWebViewActivity
import com.dortefen.wmda.autobury.WmdaAgent
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import api.AccountApi

class ProfileFragment : BaseFragment(), View.OnClickListener, WeakHandler.HandlerCallback {

    companion object {
        /**
         * Passed to startActivityForResult in modifyNickName and matched in onActivityResult,
         * which handles no other request code.
         */
        private const val REQUEST_CODE_EDIT_NICK_NAME = 946
        private const val REQUEST_CODE_CAMERA = 100
        private const val TAG = "ProfileFragment"
    }

    /**
     * Set in onCreateView. Other methods use safe calls, so they do nothing if the view has not
     * been created.
     */
    private var mBinding: FragmentProfileBinding? = null

    override fun onClick(v: View) {
        // Every click is reported to the analytics agent before it is dispatched by view id.
        WmdaAgent.onViewClick(v)
        when (v.id) {
            R.id.nick_name, R.id.modify_nickname -> {
                modifyNickName()
            }
            R.id.logout -> logout()
            R.id.avatar -> changeAvatar()
            R.id.settings -> {
                startActivity(Intent(activity, SettingsActivity::class.java))
            }
            R.id.bind_wechat -> {
                // The event carries the device brand and the binding status: "1" when
                // WechatBindStatusManager reports bound, otherwise "2".
                Tracker.trackEventWithFiller(
                    27L,
                    {
                        it.put("phoneBrand", DeviceInfo.brand)
                        it.put(
                            "binding_status",
                            if (WechatBindStatusManager.getInstance().isBound) "1" else "2"
                        )
                    }
                )

                // The flag is stored before BindWechatActivity opens, so it is already set when
                // the user returns.
                SpCache.getInstance(context).putBoolean(
                    "key_has_show_wechat_red_dot",
                    true
                )
                gotoActivity(BindWechatActivity::class.java)
            }
        }
    }

    private fun changeAvatar() {
        // Only images can be picked; the chosen file comes back through the first callback of
        // visualMediaPicker.
        visualMediaPicker.launch(
            mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly
        )
    }

    /**
     * The upload thread in uploadHead posts its results here, and they are delivered to handleMsg.
     */
    private var weakHandler: WeakHandler<ProfileFragment> = WeakHandler(this)

    /**
     * The picker is built during field initialisation, before onCreate. Its success callback shows
     * the picked uri in the avatar view as an immediate preview, then uploads the cached copy.
     */
    private val visualMediaPicker = VisualMediaPicker(
        App.context,
        this,
        lifecycleScope,
        { uri, file ->
            mBinding?.avatarImgView?.setImageURI(uri)

            "Image copied to cache: ${file.absolutePath}".also {}
            uploadHead(file)
        },
        {},
        { e ->
        })

    private fun uploadHead(file: File?) {
        // A null file returns before the progress dialog opens, so nothing is left to dismiss.
        if (file == null) {
            Toast.show("请上传头像")
            return
        }
        // This dialog is closed by handleMsg on a failed upload, or by either callback in
        // editUserHead.
        showProgressDialog("上传头像中……")
        object : Thread() {
            override fun run() {
                // uploadImage blocks, which is why it runs on its own thread. A null result is
                // sent as what 0, and a successful one as what 1 with the ImageJson in obj.
                val uploadedImage = ImageApi.uploadImage(file, null)
                if (uploadedImage == null) {
                    weakHandler.obtainMessage(0).sendToTarget()
                } else {
                    weakHandler.obtainMessage(1, uploadedImage).sendToTarget()
                }
            }
        }.start()
    }

    private fun editUserHead(json: ImageJson) {
        // The uploaded image's id and url are saved to the account. Both outcomes dismiss the
        // dialog that uploadHead opened.
        ApiCall.create(AccountApi::class.java) { it.updateHeadImage(json.imageId, json.url) }
            .execute(object : SimpleSubscriber<JSONObject>() {
                override fun onError(e: Throwable) {
                    dismissProgressDialog()
                    Toast.show("上传头像失败")
                }

                override fun onNext(response: JSONObject) {
                    dismissProgressDialog()
                    AccountManager.syncUserInfo()
                    // On success the server's "msg" text is shown in the prompt dialog, after user
                    // info has been synced.
                    showEditPrompt(response.getString("msg"))
                }
            })
    }

    private var mViewModel: ProfileViewModel? = null;

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The prompt appears only when the nickname screen returns RESULT_OK with data; its "data"
        // extra becomes the prompt text.
        if (requestCode == REQUEST_CODE_EDIT_NICK_NAME && resultCode == Activity.RESULT_OK && data != null) {
            showEditPrompt(data.getStringExtra("data"))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in the view callbacks keeps both listeners active for the
        // fragment's whole life, including while its view is destroyed.
        LoginClient.register(mLoginCallback)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = DataBindingUtil.inflate<FragmentProfileBinding>(
            LayoutInflater.from(context),
            R.layout.fragment_profile,
            container,
            false
        )
        return mBinding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        LoginClient.unregister(mLoginCallback)
        EventBus.getDefault().unregister(this)
    }

    override fun handleMsg(msg: Message) {
        // The codes match uploadHead: 0 means the upload failed, and 1 means obj is the uploaded
        // ImageJson, which is why the cast holds.
        when (msg.what) {
            0 -> {
                dismissProgressDialog()
                Toast.show("上传头像失败")
            }
            1 -> {
                val json = msg.obj as ImageJson
                editUserHead(json)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Covers show and hide transactions, which do not call onResume.
        if (!hidden) {
            refreshWechatStatus()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2) {
            // Only request code 2 is checked. When every permission is granted the picker reopens
            // and the method returns; every other path shows the settings toast.
            val isGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (isGranted) {
                changeAvatar()
                return
            }
        }
        com.rentafen.broker.widget.toast.Toast.show("请在设置中允许读取照片和视频后重试！")
    }

    /**
     * Set when the verification web page is opened, so the next onResume syncs user info once and
     * then clears the flag.
     */
    private var syncUserInfoOnResume = false
    override fun onResume() {
        super.onResume()
        refreshWechatStatus()
        if (syncUserInfoOnResume) {
            AccountManager.syncUserInfo()
            syncUserInfoOnResume = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ViewModel is scoped to this fragment, and its observer is tied to the view
        // lifecycle. The red dot is updated only when the host is HomeActivity.
        mViewModel = ViewModelProviders.of(this).get(ProfileViewModel::class.java).also { model ->
            model.wechatBound.observe(viewLifecycleOwner) {
                val activity = activity
                if (activity is HomeActivity) {
                    activity.setRedDot(2, it)
                }
            }
        }

        // Must run after mViewModel is assigned, because initView binds it into the layout.
        initView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            refreshWechatStatus()
        }
    }

    private fun initView() {
        mBinding?.also {
            // A lifecycle owner lets the binding observe the ViewModel's LiveData in the layout.
            it.lifecycleOwner = this
            it.viewModel = mViewModel
            it.avatarImgView.setOnClickListener(this)
            it.logout.setOnClickListener(this)
            it.modifyNickname.setOnClickListener(this)
            it.bindWechat.setOnClickListener(this)
            it.modifyNickNameTxt.setOnClickListener(this)
            it.settings.setOnClickListener(this)
            it.authState.setOnClickListener {
                val authState = AccountManager.userInfo?.authState
                // Auth states "2" and "3" ignore the tap, and an empty collectionUrl shows a toast
                // instead of opening a page.
                if (authState == "2" || authState == "3") {
                    return@setOnClickListener
                }
                val url = AccountManager.userInfo?.collectionUrl
                if (url.isNullOrEmpty()) {
                    Toast.show("URL为空")
                    return@setOnClickListener
                }
                DecoWebViewActivity.launchSimple(
                    activity,
                    "隐私号实名认证",
                    AccountManager.userInfo?.collectionUrl
                )
                // Marked after launching, so returning from the page triggers a user-info sync in
                // onResume.
                syncUserInfoOnResume = true
            }
        }
    }

    private fun changePhone() {
        LoginClient.launch(activity, 5);
    }

    private fun logout() {
        val brokerDialog = BrokerDialog()
        brokerDialog.setMessageWithColor("\n确认退出登录\n", Color.BLACK)
        brokerDialog.setPrimaryTextWithColor("确认退出", Color.parseColor("#007aff"))
        brokerDialog.setSecondaryTextWithColor("取消", Color.parseColor("#007aff"))
        // BUTTON_NEGATIVE only dismisses the dialog. BUTTON_NEUTRAL logs out through Passport and
        // then finishes every activity in the task.
        brokerDialog.setListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> brokerDialog.dismiss()
                DialogInterface.BUTTON_NEUTRAL -> {
                    Passport.getInstance().logout(activity)
                    activity?.finishAffinity()
                }
            }
        }
        brokerDialog.show(activity?.fragmentManager, "")
    }

    private fun modifyNickName() {
        startActivityForResult(
            Intent(activity, ResetNickNameActivity::class.java),
            REQUEST_CODE_EDIT_NICK_NAME
        )
    }

    private fun modifyPassword() {
        LoginClient.launch(activity, 37)
    }

    private val mLoginCallback: LoginCallback = object : SimpleLoginCallback() {
        // Runs after any login-SDK business function finishes, successful or not, and always
        // requests fresh user info.
        override fun onBizFunctionFinished(isSuccess: Boolean, msg: String, bean: LoginSDKBean) {
            super.onBizFunctionFinished(isSuccess, msg, bean)
            LoginClient.requestUserInfo()
        }
    }

    private fun showEditPrompt(content: String?) {
        // The dialog cannot be closed by tapping outside it; both the close icon and the confirm
        // button dismiss it. content may be null, for example when the nickname result has no
        // "data" extra.
        CommonDialog.newInstance(R.layout.dialog_modify_nickname_prompt)
            .setMargin(37)
            .setOutCancel(false)
            .setConvertListener { holder, _ ->
                holder.setTextString(R.id.tv_title, "提示")
                holder.setTextString(R.id.tv_content, content)
                holder.setOnClickListenerAndDismiss(R.id.iv_close, null)
                holder.setOnClickListenerAndDismiss(R.id.btn_confirm, null)
            }
            .show(activity?.supportFragmentManager)
    }

    private fun refreshWechatStatus() {
        // Does nothing until onViewCreated has set mViewModel. postValue lets it be called from
        // any thread.
        mViewModel?.also { vm ->
            vm.mobile.postValue(WechatBindStatusManager.getInstance().bindStatusText)
            vm.wechatBound.postValue(
                WechatBindStatusManager.getInstance().shouldShowRedDot()
            )
        }
    }

    /**
     * EventBus delivers this on the main thread for as long as the onCreate registration lasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWechatBindStatusRefreshed(event: WechatBindStatusManager.BindStatusEvent?) {
        refreshWechatStatus()
    }
}

private const val TAG = "ProfileFragment"
