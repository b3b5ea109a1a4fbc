package com.rentafen.android.decorate.common.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

/** The paging rules the list screens rest on: first page, load more, last page, failures. */
@RunWith(RobolectricTestRunner.class)
public class PagedDataSourceTest {

    /** Three pages of two items; page 2 fails once when asked to. */
    static class Numbers extends PagedDataSource<Integer> {
        final List<Integer> requested = new ArrayList<>();
        boolean failNext;

        private Disposable answer(int page, PageCallback<Integer> callback) {
            requested.add(page);
            if (failNext) {
                failNext = false;
                callback.onError(new IllegalStateException("down"));
            } else {
                callback.onSuccess(3, Arrays.asList(page * 10 + 1, page * 10 + 2));
            }
            return Disposable.empty();
        }

        @Override
        public Disposable onLoadMore(int nextPage, @NonNull PageCallback<Integer> callback) {
            return answer(nextPage, callback);
        }

        @Override
        public Disposable onRefresh(int firstPage, @NonNull PageCallback<Integer> callback) {
            return answer(firstPage, callback);
        }
    }

    /** The same pages, each answered only when the test runs it; a disposed request never answers. */
    static class Later extends PagedDataSource<Integer> {
        final List<Runnable> pending = new ArrayList<>();

        private Disposable answer(int page, PageCallback<Integer> callback) {
            Disposable request = Disposable.empty();
            pending.add(() -> {
                if (!request.isDisposed()) {
                    callback.onSuccess(3, Arrays.asList(page * 10 + 1, page * 10 + 2));
                }
            });
            return request;
        }

        @Override
        public Disposable onLoadMore(int nextPage, @NonNull PageCallback<Integer> callback) {
            return answer(nextPage, callback);
        }

        @Override
        public Disposable onRefresh(int firstPage, @NonNull PageCallback<Integer> callback) {
            return answer(firstPage, callback);
        }
    }

    @Test
    public void refreshThenLoadMoreUntilTheLastPage() {
        Numbers source = new Numbers();
        source.refresh();
        source.loadMore();
        source.loadMore();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(1, 2, 3), source.requested);
        assertEquals(Arrays.asList(11, 12, 21, 22, 31, 32), new ArrayList<>(source.getData()));
        assertEquals(PagedDataSource.LoadState.STATE_NO_MORE, source.getState().getState());

        source.loadMore();
        assertEquals("no request past the last page", 3, source.requested.size());

        source.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(11, 12), new ArrayList<>(source.getData()));
    }

    @Test
    public void aFailedLoadMoreKeepsThePagesAndCanBeRetried() {
        Numbers source = new Numbers();
        source.refresh();
        source.failNext = true;
        source.loadMore();
        ShadowLooper.idleMainLooper();

        assertEquals(PagedDataSource.LoadState.STATE_LOAD_MORE_FAILED, source.getState().getState());
        assertEquals(Arrays.asList(11, 12), new ArrayList<>(source.getData()));

        source.loadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 2, 2), source.requested);
        assertEquals(Arrays.asList(11, 12, 21, 22), new ArrayList<>(source.getData()));
    }

    @Test
    public void aLoadMoreAfterAFailedRefreshStartsAgainAtTheFirstPage() {
        Numbers source = new Numbers();
        source.refresh();
        source.loadMore();
        source.failNext = true;
        source.refresh();
        ShadowLooper.idleMainLooper();
        assertEquals(0, source.getData().size());

        source.loadMore();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(1, 2, 1, 1), source.requested);
        assertEquals(Arrays.asList(11, 12), new ArrayList<>(source.getData()));
    }

    @Test
    public void aRefreshDuringALoadMoreShowsTheFirstPage() {
        Later source = new Later();
        source.refresh();
        source.pending.remove(0).run();
        source.loadMore();
        source.refresh(); // the user pulls to refresh while page 2 is still on its way
        Runnable lateLoadMore = source.pending.remove(0);
        Runnable refresh = source.pending.remove(0);
        lateLoadMore.run();
        refresh.run();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList(11, 12), new ArrayList<>(source.getData()));
    }

    @Test
    public void aFailedRefreshEmptiesTheListAndKeepsTheError() {
        Numbers source = new Numbers();
        source.failNext = true;
        source.refresh();
        ShadowLooper.idleMainLooper();

        assertEquals(PagedDataSource.LoadState.STATE_REFRESH_FAILED, source.getState().getState());
        assertEquals("down", source.getState().getError().getMessage());
        assertEquals(0, source.getData().size());
    }
}
