/*
 * Loads and saves a customer remark for the screen that owns this view model. getRemark builds a
 * request from the launch Bundle, fetches the remark and fills the observable fields and tag lists
 * that the layout binds to. It then picks one intention group, whose sub-statuses become the
 * follow-up choices. The user toggles selectFlag on the bound tags. saveRemark reads the first
 * selected tag of each list and sends it back with the edited name and text.
 */
package com.rentafen.android.decorate.ui.remark

import android.os.Bundle
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import api.AccountApi
import me.tatarka.bindingcollectionadapter2.ItemBinding
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.IntentionStatus
import com.rentafen.android.decorate.common.http.response.RemarkSaveResult
import com.rentafen.android.decorate.common.http.response.Tag
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.getMsg
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.ktx.toast
import com.rentafen.android.decorate.common.livedata.SingleLiveEvent
import com.rentafen.android.decorate.common.manager.AccountManager
import com.google.gson.JsonObject
import app.http3.HttpManager
import schedulers.MainLooperScheduler

/**
 * Every request parameter comes from the Bundle by key, so a null Bundle leaves all of them null.
 */
class RemarkViewModel(val extras: Bundle?) : ViewModel() {

    /**
     * Each value is read once, on first use; a missing key gives null.
     */
    private val biz by lazy { extras?.getString("biz") }
    private val bizId by lazy { extras?.getString("bizId") }
    private val chatId by lazy { extras?.getString("chatId") }
    private val userId by lazy { extras?.getString("userId") }
    private val userType by lazy { extras?.getString("userType") }
    private val userStatus by lazy { extras?.getString("userStatus") }
    private val source by lazy { extras?.getString("source") }
    private val manageId by lazy { extras?.getString("manageId") }
    val remarkName = ObservableField<String>()
    val remarkInfo = ObservableField<String>()
    val scope = ObservableArrayList<Tag>()
    val type = ObservableArrayList<Tag>()
    val time = ObservableArrayList<Tag>()
    val purpose = ObservableArrayList<Tag>()
    val cost = ObservableArrayList<Tag>()
    /**
     * One item binding serves all five decoration tag lists, so each row is inflated from the same
     * layout.
     */
    val tagItemBinding = ItemBinding.of<Tag>(29, R.layout.item_remark_tag)
    val intentionStatus = ObservableArrayList<IntentionStatus>()
    val intentStatusItemBinding =
        ItemBinding.of<IntentionStatus>(29, R.layout.item_remark_intent_group)
    val intentionSubStatus = ObservableArrayList<Tag>()
    /**
     * This is the column count for the sub-status grid, copied from the chosen group's rowCount.
     * It stays 0 when no group is chosen.
     */
    val intentionSubStatusSpan = ObservableInt()
    private val remarkSaveResultEvent: SingleLiveEvent<RemarkSaveResult> = SingleLiveEvent<RemarkSaveResult>()
    /**
     * This is the read-only view of the save event that the screen observes.
     */
    val remarkSaveResult: LiveData<RemarkSaveResult> = remarkSaveResultEvent

    fun getRemark() {
        val requestParams = JsonObject()
        requestParams.addProperty("biz", biz)
        // The fields sent depend on the source. im sends chatId and userType; app sends userId,
        // userType and bizId; cp may add manageId. Null and any other value send only bizId. Gson
        // writes a null property as JSON null.
        when (biz) {
            null -> requestParams.addProperty("bizId", bizId)
            "cp" -> {
                if (manageId != null)
                    requestParams.addProperty("manageId", manageId)
                requestParams.addProperty("bizId", bizId)
            }
            "im" -> {
                requestParams.addProperty("chatId", chatId)
                requestParams.addProperty("userType", userType)
            }
            "app" -> {
                requestParams.addProperty("userId", userId)
                requestParams.addProperty("userType", userType)
                requestParams.addProperty("bizId", bizId)
            }
            else -> requestParams.addProperty("bizId", bizId)
        }
        // The asserts turn a failed status or missing data into errors, so these reach the error
        // callback. Progress is shown on subscribe and hidden by doFinally.
        HttpManager.getService(AccountApi::class.java)
            .getRemark(requestParams).doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnSubscribe { showProgress("") }
            .doFinally { dismissProgress() }
            .doOnError { }
            .map { it.data }
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .subscribe({
                // An extra remark from the Bundle is appended on a new line. For example, server
                // text A and extra B become A, a line break, then B.
                val extraRemark = extras?.getString("extraRemark")
                if (extraRemark.isNullOrEmpty())
                    remarkInfo.set(it.remarkInfo)
                else {
                    remarkInfo.set("${it.remarkInfo}\n${extraRemark}")
                }
                remarkName.set(it.remarkName)
                // The lists are appended to, never cleared, so each instance expects a single
                // load. Null entries from the server are dropped.
                scope.addAll(it.decorationScope.orEmpty().filterNotNull())
                type.addAll(it.decorationType.orEmpty().filterNotNull())
                time.addAll(it.houseTime.orEmpty().filterNotNull())
                purpose.addAll(it.decorationPurpose.orEmpty().filterNotNull())
                cost.addAll(it.decorationCost.orEmpty().filterNotNull())
                intentionStatus.addAll(it.intentionStatus.orEmpty().filterNotNull())
                // 取第一个含已选中子状态的意向分组，没有则取第一个分组
                val group = intentionStatus.firstOrNull {
                    it.subStatus?.firstOrNull { it?.selectFlag == true } != null
                } ?: intentionStatus.firstOrNull() ?: return@subscribe

                // Example: group X has no selected sub-status and group Y has one, so Y is chosen.
                // If none is selected, X is chosen. An empty list returns before this line.
                group.selectFlag = true
                intentionSubStatusSpan.set(group.rowCount ?: 0)
                intentionSubStatus.addAll(group.subStatus.orEmpty())
            }, {
                toast(it.getMsg("查询失败"))
            })
    }

    fun saveRemark() {
        // A follow-up status is required; without one the method toasts and sends nothing. Only
        // the first selected status is used.
        val contactStatus = intentionSubStatus.firstOrNull { it.selectFlag == true }?.id
        if (contactStatus == null) {
            toast("未选中跟进状态标签")
            return
        }
        val requestParams = JsonObject()
        requestParams.addProperty("account_id", AccountManager.bizUserId)
        requestParams.addProperty("biz", biz)
        // Unlike getRemark, im also sends source and app sends userStatus. cp falls into the
        // default branch, so manageId is not sent here.
        when (biz) {
            "im" -> {
                requestParams.addProperty("chatId", chatId)
                requestParams.addProperty("userType", userType)
                requestParams.addProperty("source", source)
            }
            "app" -> {
                requestParams.addProperty("userId", userId)
                requestParams.addProperty("userType", userType)
                requestParams.addProperty("userStatus", userStatus)
                requestParams.addProperty("bizId", bizId)
            }
            else -> requestParams.addProperty("bizId", bizId)
        }
        requestParams.addProperty("remarkName", remarkName.get())
        requestParams.addProperty("remark", remarkInfo.get())
        requestParams.addProperty("contactStatus", contactStatus)
        val infoParams = JsonObject()
        // Each category sends the id of its first selected tag, or JSON null if none is selected.
        // All five are nested under decorationInfo.
        infoParams.addProperty("decorationScope", scope.firstOrNull { it.selectFlag == true }?.id)
        infoParams.addProperty("decorationType", type.firstOrNull { it.selectFlag == true }?.id)
        infoParams.addProperty("houseTime", time.firstOrNull { it.selectFlag == true }?.id)
        infoParams.addProperty("decorationPurpose", purpose.firstOrNull { it.selectFlag == true }?.id)
        infoParams.addProperty("decorationCost", cost.firstOrNull { it.selectFlag == true }?.id)
        requestParams.add("decorationInfo", infoParams)
        HttpManager.getService(AccountApi::class.java)
            .saveRemark(requestParams).doOnNext { it.assertSuccess() }
            .doOnNext { it.assertDataNonNull() }
            .doOnSubscribe { showProgress("") }
            .doFinally { dismissProgress() }
            .doOnError { }
            .map { it.data }
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .subscribe({
                // The screen receives this result through remarkSaveResult.
                remarkSaveResultEvent.postValue(it)
            }, {
                toast(it.getMsg("保存失败"))
            })
    }

}
