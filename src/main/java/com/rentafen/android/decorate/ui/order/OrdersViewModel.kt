/*
 * View model for a paged list of appointment users. The five-argument constructor copies the
 * filter values into the data source, picks empty, header and footer layouts from the search flag
 * and userStatus, then refreshes. After a phone call, saveUserIntentNew posts the user's intent to
 * the server; on success it updates the passed user in place and posts CodeHolder(0) on the
 * EventBus. setIsAlliance changes one filter and reloads.
 */
package com.rentafen.android.decorate.ui.order

import app.chat.event.CodeHolder
import app.http3.HttpManager
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.ktx.dismissProgress
import com.rentafen.android.decorate.common.ktx.showProgress
import com.rentafen.android.decorate.common.livedata.SingleLiveEvent
import com.rentafen.android.decorate.common.manager.EnableTelephoneCallOutTips
import com.rentafen.android.decorate.common.paging.DataSourceTransformer
import com.rentafen.android.decorate.common.paging.Header
import com.rentafen.android.decorate.common.source.OrdersDataSource
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass
import api.AccountApi
import schedulers.MainLooperScheduler

class OrdersViewModel : PagedDataSourceViewModel<OrdersDataSource> {

    // 保存备注
    val remarkSaveSuccessEvent = SingleLiveEvent<Any>()
    val isSearchResultPage: Boolean

    // 是否允许拨打电话提示是否已关闭
    val hasEnableTelephoneCallOutTipsClosed = EnableTelephoneCallOutTips


    /**
     * Only records the search flag: it maps no extra layouts and does not refresh the source.
     */
    constructor(
        isSearchResultPage: Boolean
    ) : super() {
        this.isSearchResultPage = isSearchResultPage
    }

    constructor(
        userStatus: Int,
        remark: String,
        remarkName: String,
        orderId: String,
        isSearchResultPage: Boolean
    ) : super() {
        this.isSearchResultPage = isSearchResultPage
        // The source fields are set first because the layout choice below reads source.userStatus
        // and the refresh at the end loads with these values.
        source.userStatus = userStatus
        source.remark = remark
        source.remarkName = remarkName
        source.orderId = orderId
        // The search flag is checked first, so a search page with userStatus 1 still gets the
        // search-result empty layout; userStatus 1 gets item_orders_empty, and any other value
        // gets the handled layout.
        val emptyLayout =
            when {
                isSearchResultPage -> R.layout.item_orders_search_result_empty
                source.userStatus == 1 -> R.layout.item_orders_empty
                else -> R.layout.item_orders_handled_empty

            }
        onItemBind.map(Header.EmptyListHeader::class.java, 0, emptyLayout)
            .map(
                Item.Header::class.java, 29,
                if (source.userStatus == 1) R.layout.item_appointment_user_header else R.layout.item_appointment_user_header_user_management
            )
            .map(
                Item.Footer::class.java, 29,
                if (source.userStatus == 1) R.layout.item_appointment_user_footer_to_be_communicate else R.layout.item_appointment_user_footer
            )
        // Refresh comes last so the first load uses every field set above.
        source.refresh()
    }

    override fun createDataSourceTransformer(): DataSourceTransformer<OrdersDataSource> {
        return OrdersDataSourceTransformer()
    }


    override fun onMapBindClass(onItemBindClass: OnItemBindClass<Any>) {
        // 内容布局
        onItemBindClass.map(Item.Content::class.java, 29, R.layout.item_appointment_user_order)
    }

    fun saveUserIntentAfterPhoneCall(user: AppointmentUser) {
        // Only the list with userStatus 1 saves intent after a call; calls from other lists are
        // ignored.
        if (source.userStatus != 1) {
            return
        }
        // A null remark is sent as an empty string.
        saveUserIntentNew(user.userId, user.fromType, user.remark ?: "", user)
    }

    fun saveUserIntentNew(userId: Long, userType: Int, remark: String, user: AppointmentUser) {
        val json = JsonObject().apply {
            addProperty("biz", "app")
            addProperty("userType", userType)
            addProperty("userId", userId)
            addProperty("remark", remark)
            addProperty("contactStatus", 2)
        }
        HttpManager.getService(AccountApi::class.java).saveUserIntent(json)
            .doOnNext { it.assertSuccess() }
            .observeOn(MainLooperScheduler.getMainSchedulerSafe())
            .doOnSubscribe {
                showProgress()
            }
            .doFinally {
                dismissProgress()
            }
            .subscribe({
                // The passed user is changed in place: a null bizId gives id 0, and a null
                // userStatus gives 2.
                user.apply {
                    id = it.data.bizId?.toLong() ?: 0
                    userStatus = it.data.userStatus?.toInt() ?: 2
                }
                // Posted only after a successful save, never on failure.
                EventBus.getDefault().post(CodeHolder(0))
            }, {
                // 失败时不做处理
            })
    }


    override fun createPagedDataSource(): OrdersDataSource {
        return OrdersDataSource()
    }

    fun setIsAlliance(isAlliance: Boolean) {
        // Changing the alliance filter reloads the list from the start.
        source.isAlliance = isAlliance
        source.refresh()
    }


}
