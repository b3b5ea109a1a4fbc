/*
 * Load-more contract for list-style chat views: register a listener, then start and end each load
 * or refresh.
 */
package com.android.gmacs.chat.view;

/**
 * 用于listView/recyclerView中的loadmore功能
 */

public interface LoadMoreView {
    void setLoadMoreListener(OnLoadMoreListener listener);

    void startLoadMore();

    void endLoadMore();

    void endRefresh();

    public interface OnLoadMoreListener{
        void onLoadMore();
    }
}
