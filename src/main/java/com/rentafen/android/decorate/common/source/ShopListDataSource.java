/*
 * Loads shop listings for a paged list, either as one shop looked up by id or as a page filtered
 * by verify state and shop name. The setters keep the state that load reads on each call:
 * setShopId turns id search on for a non-empty id, while setVerify and setShopName turn it off.
 * Each response must pass assertSuccess and arrives on the main-looper scheduler. handleSingleShop
 * or handleShopList then turns it into a page count and an item list for the PageCallback.
 */
package com.rentafen.android.decorate.common.source;

import android.text.TextUtils;

import com.rentafen.android.decorate.common.http.request.body.ShopListBody;
import com.rentafen.android.decorate.common.http.response.Result;
import com.rentafen.android.decorate.common.http.response.ShopInfo;
import com.rentafen.android.decorate.common.http.response.ShopListEntity;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.paging.PagedDataSource.PageCallback;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.http3.HttpManager;

import api.AccountApi;

import schedulers.MainLooperScheduler;

public class ShopListDataSource extends PagedDataSource<ShopInfo> {

    public String verify;

    public String shopName;
    public String shopId;
    /**
     * Set only by setShopId and cleared by setVerify and setShopName. load checks it before
     * building a list request.
     */
    public boolean idSearch;
    public boolean verifiedOnly;

    public ShopListDataSource() {
    }

    public String getShopName() {
        return shopName;
    }

    public boolean getIdSearch() {
        return idSearch;
    }

    public void setVerify(String verify) {
        this.verify = verify;
        // The shop id text is kept; only id search is switched off.
        idSearch = false;
    }

    public void setVerifiedOnly(boolean status) {
        this.verifiedOnly = status;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
        // A new name clears the verify filter as well as id search.
        verify = "";
        idSearch = false;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
        idSearch = !TextUtils.isEmpty(shopId);
    }

    public AccountApi service = HttpManager.getService(AccountApi.class);

    public final Disposable load(int page, final PageCallback<ShopInfo> callback) {
        // Id search needs both the flag and a non-empty shopId. It ignores the page, the name and
        // verify.
        if (idSearch && !TextUtils.isEmpty(shopId)) {
            return service
                    .getShopInfo(shopId)
                    .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(Result::assertSuccess)
                    .subscribe(
                            result -> handleSingleShop(callback, result),
                            callback::onError
                    );
        }
        ShopListBody body = new ShopListBody();
        body.setPage(page);
        body.setSize(getPageSize());
        // verifiedOnly replaces verify with "2". Unlike the case list, no status value is sent.
        body.setVerify(verifiedOnly ? "2" : verify);
        body.setName(shopName);

        return service
                .getShopList(body)
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .subscribeOn(Schedulers.io())
                .doOnNext(Result::assertSuccess)
                .subscribe(
                        result -> handleShopList(page, callback, result),
                        callback::onError
                );
    }

    private void handleShopList(int page, PageCallback<ShopInfo> callback, Result<ShopListEntity> result) throws Throwable {
        // Null data yields one empty page. Here page serves as the total.
        if (result.getData() == null) {
            callback.onSuccess(page, new ArrayList<>());
            return;
        }

        // Pages round up: total 45 with page size 20 gives 3, total 40 gives 2. A null list is sent as an
        // empty one.
        int totalPage = (result.getData().getTotal() + getPageSize() - 1) / getPageSize();
        if (result.getData() != null && result.getData().getData() != null) {
            callback.onSuccess(totalPage, result.getData().getData());
        } else {
            callback.onSuccess(totalPage, new ArrayList<>());
        }
    }

    /**
     * Reports exactly one page: the found shop, or an empty list when the response carries no
     * data.
     */
    public static void handleSingleShop(PageCallback<ShopInfo> callback, Result<ShopInfo> result) throws Throwable {
        List data = new ArrayList<>();
        if (result.getData() != null) data.add(result.getData());
        callback.onSuccess(1, data);
    }

    @Override
    public Disposable onRefresh(int page, PageCallback<ShopInfo> callback) {
        // Refresh and load-more run the same request for the caller's page.
        return load(page, callback);
    }

    @Override
    public Disposable onLoadMore(int page, PageCallback<ShopInfo> callback) {
        return load(page, callback);
    }
}
