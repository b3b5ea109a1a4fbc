/*
 * Turns a paged list of AppointmentUser into flat rows for one RecyclerView. Each user becomes a
 * header row, one content row per order and a footer row. wrapSourceData attaches a change
 * callback to source.data and hands out wrappedData instead of the source list. Full changes and
 * range changes rebuild wrappedData, and inserts append only the new users. A shared set blanks
 * repeated updateTime values by writing "" into the user objects themselves.
 */
package com.rentafen.android.decorate.ui.order

import android.text.TextUtils
import androidx.databinding.ObservableList
import com.rentafen.android.decorate.common.http.response.AppointmentUser
import com.rentafen.android.decorate.common.http.response.Order
import com.rentafen.android.decorate.common.paging.DataSourceTransformer
import com.rentafen.android.decorate.common.paging.PagedList
import com.rentafen.android.decorate.common.source.OrdersDataSource

open class OrdersDataSourceTransformer : DataSourceTransformer<OrdersDataSource>() {

    /**
     * List the adapter binds to; a user with two orders yields four rows: Header, Content,
     * Content, Footer.
     */
    val wrappedData: PagedList<Any?> = PagedList()

    private val onSourceChangedCallback = object : ObservableList.OnListChangedCallback<PagedList<AppointmentUser>>() {

        // Holds the updateTime values already shown. A repeated time is blanked, so it is shown
        // only on its first user. The set is kept across inserts so appended pages don't repeat a
        // time, and it is cleared before each full refresh.
        val set = HashSet<String>()
        // Example: users A and B both have time "t1" and C has "t2". B's updateTime becomes "", so
        // only A and C show a time. A null orderList gives just a header and a footer.
        private fun transformData(sender: List<AppointmentUser>): ArrayList<Any> {
            val list: ArrayList<Any> = arrayListOf()
            sender.forEach {

                // Null or empty times are never added to the set, so they never blank a later
                // user.
                if (!TextUtils.isEmpty(it.updateTime)) {
                    if (!set.contains(it.updateTime)) {
                        set.add(it.updateTime)
                    } else {
                        /**
                         * 设置重复的updateTime为""
                         */
                        it.updateTime = ""
                    }
                }
                list.add(Item.Header(it))
                it.orderList?.forEach { order: Order ->
                    list.add(Item.Content(order, it))
                }
                list.add(Item.Footer(it))
            }
            return list
        }

        override fun onChanged(sender: PagedList<AppointmentUser>) {
            // The set is cleared first so the rebuilt list starts tracking times from its first
            // user.
            set.clear()
            wrappedData.refresh(transformData(sender))
        }

        override fun onItemRangeChanged(sender: PagedList<AppointmentUser>, positionStart: Int, itemCount: Int) {
            // Range changes are handled as a full rebuild, so positionStart and itemCount are not
            // used here.
            set.clear()
            wrappedData.refresh(transformData(sender))
        }

        override fun onItemRangeInserted(sender: PagedList<AppointmentUser>, positionStart: Int, itemCount: Int) {
            // Only the inserted users, from positionStart up to but not including positionStart +
            // itemCount, are transformed. The set is not cleared, so a time already shown on an
            // earlier page is blanked.
            val subList = sender.subList(positionStart, positionStart + itemCount)
            wrappedData.addAll(transformData(subList))
        }

        override fun onItemRangeMoved(sender: PagedList<AppointmentUser>, fromPosition: Int, toPosition: Int, itemCount: Int) {

        }

        override fun onItemRangeRemoved(sender: PagedList<AppointmentUser>, positionStart: Int, itemCount: Int) {

        }
    }


    override fun wrapSourceData(): ObservableList<*> {
        // source comes from DataSourceTransformer. Once the callback is registered, later changes
        // to source.data flow into wrappedData.
        source.data.addOnListChangedCallback(onSourceChangedCallback)
        return wrappedData
    }

}
