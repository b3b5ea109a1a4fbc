/*
 * Merges headers, the source's data and footers into one observable list and keeps the headers in
 * step with the source's load state. Call transform first: it stores the source that
 * wrapSourceData and insertHeaders read, and registers an observer with no lifecycle owner. From
 * then on, each state change calls insertHeaders and then insertFooters, and subclasses override
 * those hooks to change the extra rows.
 */
package com.rentafen.android.decorate.common.paging

import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.Observer
import com.rentafen.android.decorate.common.http.exception.ApiWspChallengeException
import com.rentafen.android.decorate.common.ktx.addOrSet
import com.bumptech.glide.load.HttpException
import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList

open class DataSourceTransformer<T : PagedDataSource<*>> {

    val headers = ObservableArrayList<Any>()
    val footers = ObservableArrayList<Any>()

    lateinit var source: T

    open fun transform(source: T): ObservableList<Any> {
        this.source = source
        source.state.observeForever(mDataSourceObserver)
        return MergeObservableList<Any>()
            .insertList(headers)
            .insertList(wrapSourceData())
            .insertList(footers)
    }

    open fun wrapSourceData(): ObservableList<*> = source.data

    open fun insertHeaders(state: PagedDataSource.LoadState) {
        when (state.state) {
            // 加载失败
            3 -> {
                // A Glide HttpException picks the no-network header, ApiWspChallengeException
                // picks its own header, and any other error picks the generic error header; each
                // one is written to index 0.
                when (state.error) {
                    is HttpException -> headers.addOrSet(0, Header.NetworkUnavailableHeader)
                    is ApiWspChallengeException -> headers.addOrSet(0, Header.WspChallengeHeader)
                    else -> headers.addOrSet(0, Header.NetworkErrorHeader)
                }
            }
            // 加载成功
            2 -> {
                // A successful load with no rows shows the empty-list header; otherwise all
                // headers are cleared, which removes any earlier error header.
                if (source.data.size == 0) {
                    headers.addOrSet(0, Header.EmptyListHeader)
                } else {
                    headers.clear()
                }
            }
        }
    }

    open fun insertFooters(state: PagedDataSource.LoadState) {

    }

    /**
     * Created during construction, so it is ready before transform registers it.
     */
    private val mDataSourceObserver = Observer<PagedDataSource.LoadState> { state ->
        insertHeaders(state)
        insertFooters(state)
    }
}
