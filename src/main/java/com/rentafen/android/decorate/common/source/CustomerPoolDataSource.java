/*
 * Fetches pages of customer-pool entries for one city and hands each page to a PageCallback.
 * Refresh and load-more both call load, which sends the city id, page and page size and delivers
 * results on the main-looper scheduler. A failed success or non-null-data check goes to onError.
 * No subscribeOn is set, so the request runs on whatever thread the service's observable uses.
 */
package com.rentafen.android.decorate.common.source;

import com.rentafen.android.decorate.common.http.response.Page;
import com.rentafen.android.decorate.common.http.response.Result;
import com.rentafen.android.decorate.common.http.service.CustomerPoolService;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.paging.PagedDataSource.PageCallback;
import com.rentafen.android.decorate.common.source.remote.CustomerPoolItem;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;

import app.http3.HttpManager;

import schedulers.MainLooperScheduler;

/**
 * 【文件说明】：客源池客户列表的数据源
 */
public class CustomerPoolDataSource extends PagedDataSource<CustomerPoolItem> {

    public CustomerPoolService service;

    public int cityId;

    public CustomerPoolDataSource() {
        this(0);
    }

    public CustomerPoolDataSource(int cityId) {
        setCityId(cityId);
        this.service = HttpManager.getService(CustomerPoolService.class);
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public Disposable load(int page, final PageCallback<CustomerPoolItem> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // cityId is always sent, including 0 from the no-argument constructor. The size key here
        // is pageSize.
        params.put("cityId", cityId);
        params.put("page", page);
        params.put("pageSize", getPageSize());

        return service.getPoolList(params)
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .doOnNext(Result::assertSuccess)
                .doOnNext(Result::assertDataNonNull)
                .subscribe(result -> handlePage(callback, result), (e) -> handleError(callback, e));
    }

    private void handlePage(final PageCallback<CustomerPoolItem> callback, Result<Page<CustomerPoolItem>> result) throws Throwable {
        // Rounds up with float division: count 41 with page size 20 gives 2.05, so 3 pages.
        int totalPage = (int) Math.ceil(result.getData().getCount() / (float) getPageSize());
        callback.onSuccess(totalPage, result.getData().getList());
    }

    public static void handleError(final PageCallback<CustomerPoolItem> callback, Throwable e) throws Throwable {
        callback.onError(e);
    }

    public static void checkSuccess(Result r) throws Throwable {
        r.assertSuccess();
    }

    public static void checkDataNonNull(Result r) throws Throwable {
        r.assertDataNonNull();
    }

    @Override
    public Disposable onRefresh(int page, PageCallback<CustomerPoolItem> callback) {
        // Refresh and load-more send the same request; only the caller's page number differs.
        return load(page, callback);
    }

    @Override
    public Disposable onLoadMore(int page, PageCallback<CustomerPoolItem> callback) {
        return load(page, callback);
    }
}
