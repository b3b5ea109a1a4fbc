/*
 * Fetches pages of call-back records from the account API and hands each page to a PageCallback.
 * Refresh and load-more both go through load, which builds a query map from the optional connect
 * filter, the page number and the page size. It runs the request on the IO scheduler and delivers
 * results on the main-looper scheduler. A response that fails the success or non-null-data check
 * reaches the callback's onError; otherwise handlePage turns the total record count into a page
 * count.
 */
package com.rentafen.android.decorate.common.source;

import android.text.TextUtils;

import com.rentafen.android.decorate.common.http.response.Page;
import com.rentafen.android.decorate.common.http.response.Result;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.paging.PagedDataSource.PageCallback;
import com.rentafen.android.decorate.common.source.remote.CallBackRecord;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import app.http3.HttpManager;

import api.AccountApi;

import schedulers.MainLooperScheduler;

/**
 * 【文件说明】：回电详单数据源
 */
public class CallBackRecordDataSource extends PagedDataSource<CallBackRecord> {

    public AccountApi service;

    public String connectType;


    public CallBackRecordDataSource() {
        this("");
    }

    public CallBackRecordDataSource(String connectType) {
        // The connect filter is kept as text and is parsed only when load builds a request, so a
        // value that is not a number is still accepted here.
        setConnectType(connectType);
        this.service = HttpManager.getService(AccountApi.class);
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public Disposable load(int page, final PageCallback<CallBackRecord> callback) {

        HashMap<String, Object> params = new HashMap<>();
        // An empty or null connectType leaves out connect. A value that is not a number, such as
        // "abc", prints the exception, and the request goes out without the filter.
        if (!TextUtils.isEmpty(connectType)) {
            try {
                params.put("connect", Integer.valueOf(connectType));
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        params.put("page", page);
        params.put("size", getPageSize());
        // subscribeOn still moves the request to the IO scheduler although it follows observeOn.
        // The two doOnNext checks run after the switch to the main-looper scheduler, so a failed
        // check becomes onError there.
        return service
                .getCallBackRecordList(params)
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .subscribeOn(Schedulers.io())
                .doOnNext(Result::assertSuccess)
                .doOnNext(Result::assertDataNonNull)
                .subscribe(result -> handlePage(callback, result), (e) -> handleError(callback, e));
    }

    private void handlePage(final PageCallback<CallBackRecord> callback, Result<Page<CallBackRecord>> result) throws Throwable {
        // Float division keeps the remainder before rounding up: count 45 with page size 20 gives
        // 2.25, so 3 pages; count 0 gives 0.
        int totalPage = (int) Math.ceil(result.getData().getCount() / (float) getPageSize());
        callback.onSuccess(totalPage, result.getData().getList());
    }

    public static void handleError(final PageCallback<CallBackRecord> callback, Throwable e) throws Throwable {
        callback.onError(e);
    }

    public static void checkSuccess(Result r) throws Throwable {
        r.assertSuccess();
    }

    public static void checkDataNonNull(Result r) throws Throwable {
        r.assertDataNonNull();
    }

    @Override
    public Disposable onRefresh(int page, PageCallback<CallBackRecord> callback) {
        return load(page, callback);
    }

    @Override
    public Disposable onLoadMore(int page, PageCallback<CallBackRecord> callback) {
        return load(page, callback);
    }
}
