package com.rentafen.android.decorate.bindingadapter;

import androidx.databinding.BindingAdapter;

import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Joins a SmartRefreshLayout to a paged data source: pull to refresh and load more call the
 * source, and the source's load state ends the layout's refresh or load-more animation.
 */
public class SmartRefreshBindingAdapter {

    @BindingAdapter("dataSource")
    public static void setDataSource(SmartRefreshLayout layout, PagedDataSource<?> source) {
        if (source == null) {
            layout.setOnRefreshListener(null);
            layout.setOnLoadMoreListener(null);
            return;
        }
        layout.setOnRefreshListener(refreshLayout -> source.refresh());
        layout.setOnLoadMoreListener(refreshLayout -> source.loadMore());
    }

    @BindingAdapter("loadState")
    public static void setLoadState(SmartRefreshLayout layout, PagedDataSource.LoadState state) {
        if (state == null) {
            return;
        }
        switch (state.getState()) {
            case PagedDataSource.LoadState.STATE_REFRESHED:
                layout.finishRefresh(true);
                layout.setNoMoreData(false);
                break;
            case PagedDataSource.LoadState.STATE_REFRESH_FAILED:
                layout.finishRefresh(false);
                break;
            case PagedDataSource.LoadState.STATE_LOAD_MORE_DONE:
                layout.finishLoadMore(true);
                break;
            case PagedDataSource.LoadState.STATE_LOAD_MORE_FAILED:
                layout.finishLoadMore(false);
                break;
            case PagedDataSource.LoadState.STATE_NO_MORE:
                layout.finishRefresh(true);
                layout.finishLoadMoreWithNoMoreData();
                break;
            default:
                break;
        }
    }
}
