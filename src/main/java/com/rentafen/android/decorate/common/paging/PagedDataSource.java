/*
 * Drives page-by-page loading for a list. refresh() and loadMore() move a LiveState machine into a
 * loading state, then call the subclass's onRefresh or onLoadMore with one shared PageCallback.
 * That callback finishes whichever load is in progress: it replaces or appends to the observable
 * PagedList, updates the page counters, then checks whether the last page has been reached.
 * LiveState keeps the state in an AtomicInteger so each transition is a compare-and-set. It
 * publishes every change as a new LoadState snapshot.
 */
package com.rentafen.android.decorate.common.paging;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.rentafen.android.decorate.common.ktx.ThreadKt;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PagedDataSource<T> {

    private final int DEFAULT_START_PAGE = 1;

    private final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Observable list handed to the UI. The field is never reassigned; refreshes replace its
     * contents and load-more appends to it.
     */
    protected final PagedList<T> mData = new PagedList<>();

    protected final LiveState mState = new LiveState();

    /**
     * Shared by refresh and load-more requests. The outcome is tried as a refresh first and
     * treated as a load-more result only when the state was not REFRESHING.
     */
    protected PageCallback<T> mResultCallback = new PageCallback<T>() {

        @Override
        public void onSuccess(int totalPage, List<T> data) {
            mDisposable = null;

            // replaceData runs only if the state was REFRESHING, and appendData only if it was
            // LOADING_MORE. A result arriving in any other state changes neither data nor
            // counters.
            if (!mState.succeedRefresh(() -> replaceData(data, totalPage))) {
                mState.succeedLoadMore(() -> appendData(data, totalPage));
            }

            // After each success, checks whether the loaded pages cover totalPages and moves to
            // NO_MORE. Example: start 1, current 3, total 3 gives 3 >= 3.
            mState.markAllLoaded(mStartPage, mCurrentPage, mTotalPages, null);
        }

        @Override
        public void onError(Throwable error) {
            mDisposable = null;

            // A failed refresh empties the list and rewinds mCurrentPage to one before the start
            // page, so the next loadMore asks for the start page (0 + 1 = 1). A failed load-more
            // keeps the data and the counter, so the same page is requested again.
            if (!mState.failRefresh(error, this::resetToEmpty)) {
                mState.failLoadMore(error, null);
            }

            if (error != null) {
                error.printStackTrace();
            }
        }

        private void resetToEmpty() {
            dispatchToMain(null);

            mCurrentPage = mStartPage - 1;
        }

        private void replaceData(List<T> data, int totalPages) {
            dispatchToMain(data);

            // After a refresh only the first page is loaded, so the counter resets to the start
            // page.
            mCurrentPage = mStartPage;
            mTotalPages = totalPages;
        }

        private void appendData(List<T> data, int totalPages) {
            // Appends on the calling thread, while replacing and clearing are posted to the main
            // thread.
            mData.addAll(data);

            mCurrentPage++;
            mTotalPages = totalPages;
        }

        // List replacement is posted to the main thread because PagedList notifies data-binding
        // observers; the page counters are updated immediately on the calling thread.
        private void dispatchToMain(List<T> list) {
            ThreadKt.runOnMainThread(() -> refreshData(list));
        }

        private void refreshData(List<T> list) {
            mData.refresh(list);
        }
    };

    /**
     * 起始页码
     */
    private int mStartPage = DEFAULT_START_PAGE;

    /**
     * 当前页码
     */
    private int mCurrentPage = DEFAULT_START_PAGE;

    /**
     * 分页大小
     */
    private int mPageSize = DEFAULT_PAGE_SIZE;

    /**
     * 总页数
     */
    private int mTotalPages = Integer.MAX_VALUE;

    /**
     * Handle of the request in flight; either callback method clears it, and terminate() disposes
     * it.
     */
    protected Disposable mDisposable;

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public PagedList<T> getData() {
        return mData;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getStartPage() {
        return mStartPage;
    }

    public LiveState getState() {
        return mState;
    }

    public void loadMore() {
        // Asks LiveState for the LOADING_MORE transition and passes the request for page
        // mCurrentPage + 1 as its runnable.
        mState.tryStartLoadMore(mStartPage, mCurrentPage, mTotalPages, () -> mDisposable = onLoadMore(mCurrentPage + 1, mResultCallback));
    }

    public abstract Disposable onLoadMore(int nextPage, @NonNull PageCallback<T> callback);

    public abstract Disposable onRefresh(int firstPage, @NonNull PageCallback<T> callback);

    public void refresh() {
        // terminate() runs inside the transition, so an in-flight request is disposed before the
        // new refresh is issued.
        mState.tryStartRefresh(() -> {
            terminate();
            mDisposable = onRefresh(mStartPage, mResultCallback);
        });
    }

    public void terminate() {
        // Only disposes; mDisposable keeps pointing at the disposed handle until the next request
        // replaces it.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    public static class LiveState extends LiveData<LoadState> {

        /**
         * Holds one of the LoadState constants. It changes only through compare-and-set, so two
         * threads cannot both win the same transition.
         */
        public final AtomicInteger state = new AtomicInteger(LoadState.STATE_IDLE);

        /**
         * Last failure. Only finishWithError sets it, and later transitions do not clear it, so
         * later snapshots still carry it.
         */
        public Throwable error;

        public LiveState() {
            // Publishes an initial IDLE snapshot so observers receive a value right away.
            notifyStateChanged(null);
        }

        public boolean markAllLoaded(int startPage, int currentPage, int totalPages, Runnable runnable) {
            // Fires when the loaded page count, currentPage - startPage + 1, reaches totalPages,
            // and only from IDLE, REFRESHED or LOAD_MORE_DONE, so it never replaces a load in
            // progress or a failure. Example: start 1, current 2, total 2 gives 2 >= 2, so the
            // state becomes NO_MORE.
            if ((currentPage - startPage + 1) >= totalPages && (state.compareAndSet(LoadState.STATE_IDLE, LoadState.STATE_NO_MORE) || state.compareAndSet(LoadState.STATE_REFRESHED, LoadState.STATE_NO_MORE) || state.compareAndSet(LoadState.STATE_LOAD_MORE_DONE, LoadState.STATE_NO_MORE))) {
                notifyStateChanged(runnable);

                return true;
            }

            return false;
        }

        public Throwable getError() {
            return error;
        }

        public int getState() {
            return state.get();
        }

        public boolean tryStartLoadMore(int startPage, int currentPage, int totalPages, Runnable runnable) {
            if (markAllLoaded(startPage, currentPage, totalPages, runnable)) {
                return false;
            }

            // LOADING_MORE can be entered from IDLE, REFRESHED, REFRESH_FAILED, LOAD_MORE_DONE or
            // LOAD_MORE_FAILED. While refreshing, loading more or at NO_MORE the call returns
            // false, so repeated triggers are ignored.
            if ((state.compareAndSet(LoadState.STATE_IDLE, LoadState.STATE_LOADING_MORE) || state.compareAndSet(LoadState.STATE_REFRESHED, LoadState.STATE_LOADING_MORE) || state.compareAndSet(LoadState.STATE_REFRESH_FAILED, LoadState.STATE_LOADING_MORE) || state.compareAndSet(LoadState.STATE_LOAD_MORE_DONE, LoadState.STATE_LOADING_MORE) || state.compareAndSet(LoadState.STATE_LOAD_MORE_FAILED, LoadState.STATE_LOADING_MORE))) {
                notifyStateChanged(runnable);

                return true;
            }

            return false;
        }

        public boolean failLoadMore(Throwable error, Runnable runnable) {
            return finishWithError(false, error, runnable);
        }

        public boolean succeedLoadMore(Runnable runnable) {
            return finishWithSuccess(false, runnable);
        }

        public final boolean finishWithError(boolean refresh, Throwable error, Runnable runnable) {
            // Only the in-progress state of the given kind can finish, REFRESHING to
            // REFRESH_FAILED or LOADING_MORE to LOAD_MORE_FAILED. In any other state nothing
            // changes and the runnable is skipped.
            if (state.compareAndSet(refresh ? LoadState.STATE_REFRESHING : LoadState.STATE_LOADING_MORE, refresh ? LoadState.STATE_REFRESH_FAILED : LoadState.STATE_LOAD_MORE_FAILED)) {
                this.error = error;
                notifyStateChanged(runnable);

                return true;
            }

            return false;
        }

        public final boolean finishWithSuccess(boolean refresh, Runnable runnable) {
            // Same rule as finishWithError, moving to REFRESHED or LOAD_MORE_DONE instead.
            if (state.compareAndSet(refresh ? LoadState.STATE_REFRESHING : LoadState.STATE_LOADING_MORE, refresh ? LoadState.STATE_REFRESHED : LoadState.STATE_LOAD_MORE_DONE)) {
                notifyStateChanged(runnable);

                return true;
            }

            return false;
        }

        /**
         * Runs the runnable before publishing, so its changes happen before observers see the new
         * state. setValue on the main thread delivers at once; postValue from other threads
         * delivers later and can merge quick changes into the latest one.
         */
        public final void notifyStateChanged(Runnable runnable) {
            if (runnable != null) {
                runnable.run();
            }

            if (ThreadKt.isOnMainThread()) {
                setValue(new LoadState(state.get(), error));
            } else {
                postValue(new LoadState(state.get(), error));
            }
        }

        /**
         * Every one of the eight states passes the check, REFRESHING included, so a refresh can
         * always start and replaces one already in flight.
         */
        public boolean tryStartRefresh(Runnable runnable) {
            // 加载更多进行中时，先置为加载完成，再转为刷新中
            if (state.compareAndSet(LoadState.STATE_IDLE, LoadState.STATE_REFRESHING) || state.compareAndSet(LoadState.STATE_REFRESHING, LoadState.STATE_REFRESHING) || state.compareAndSet(LoadState.STATE_LOADING_MORE, LoadState.STATE_LOAD_MORE_DONE) && state.compareAndSet(LoadState.STATE_LOAD_MORE_DONE, LoadState.STATE_REFRESHING) || state.compareAndSet(LoadState.STATE_REFRESHED, LoadState.STATE_REFRESHING) || state.compareAndSet(LoadState.STATE_REFRESH_FAILED, LoadState.STATE_REFRESHING) || state.compareAndSet(LoadState.STATE_LOAD_MORE_DONE, LoadState.STATE_REFRESHING) || state.compareAndSet(LoadState.STATE_LOAD_MORE_FAILED, LoadState.STATE_REFRESHING) || state.compareAndSet(LoadState.STATE_NO_MORE, LoadState.STATE_REFRESHING)) {
                notifyStateChanged(runnable);

                return true;
            }

            return false;
        }

        public boolean failRefresh(Throwable error, Runnable runnable) {
            return finishWithError(true, error, runnable);
        }

        public boolean succeedRefresh(Runnable runnable) {
            return finishWithSuccess(true, runnable);
        }
    }

    /**
     * Snapshot of state and error handed to LiveData observers; a new instance is built for each
     * change.
     */
    public static class LoadState {

        public static final int STATE_IDLE = 0;

        public static final int STATE_REFRESHING = 1;

        public static final int STATE_REFRESHED = 2;

        public static final int STATE_REFRESH_FAILED = 3;

        public static final int STATE_LOADING_MORE = 4;

        public static final int STATE_LOAD_MORE_DONE = 5;

        public static final int STATE_LOAD_MORE_FAILED = 6;

        public static final int STATE_NO_MORE = 7;

        public int state;

        public Throwable error;

        public LoadState(int state, Throwable error) {
            this.state = state;
            this.error = error;
        }

        public int getState() {
            return state;
        }

        public Throwable getError() {
            return error;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setError(Throwable error) {
            this.error = error;
        }
    }

    /**
     * totalPage is the number of pages reported for the data set and drives the NO_MORE check.
     */
    public interface PageCallback<T> {

        void onSuccess(int totalPage, List<T> data);

        void onError(Throwable error);
    }
}
