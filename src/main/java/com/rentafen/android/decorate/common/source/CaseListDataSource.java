/*
 * Loads online case listings for a paged list, either as the single case matching a keyword or as
 * a filtered page. The setters keep the filter state that load reads on each call: setKeyword
 * turns keyword mode on for a non-empty keyword, while setFilters and resetFilters turn it off.
 * Each response must pass assertSuccess and arrives on the main-looper scheduler. handleSingleCase
 * or handleCaseList then turns it into a page count and an item list for the PageCallback.
 */
package com.rentafen.android.decorate.common.source;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.rentafen.android.decorate.common.http.request.body.CaseListBody;
import com.rentafen.android.decorate.common.http.response.CaseInfo;
import com.rentafen.android.decorate.common.http.response.CaseListEntity;
import com.rentafen.android.decorate.common.http.response.CaseVerifyStatusCount;
import com.rentafen.android.decorate.common.http.response.Result;
import com.rentafen.android.decorate.common.paging.PagedDataSource;
import com.rentafen.android.decorate.common.paging.PagedDataSource.PageCallback;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import app.http3.HttpManager;

import api.AccountApi;

import schedulers.MainLooperScheduler;

/**
 * 【文件说明】：在线案例列表 数据源
 */

public class CaseListDataSource extends PagedDataSource<CaseInfo> {

    public String title;//案例标题
    public String verify;//审核状态
    public List<Integer> styleIds;//风格id
    public List<Integer> roomNums;//户型
    public String areaType;//面积
    public String keyword;
    public boolean keywordSearch;
    public boolean verifiedOnly;

    public MutableLiveData<CaseVerifyStatusCount> verifyStatusCount = new MutableLiveData<>();//案例状态统计数量

    public CaseListDataSource() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * 判断筛选条件是否全部为空
     */
    public boolean isFilterEmpty() {
        // Only title, verify, styleIds, roomNums and areaType count here; keyword and verifiedOnly
        // are ignored. A null list and an empty list both count as no filter.
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(verify) && (styleIds == null || styleIds.size() == 0)
                && (roomNums == null || roomNums.size() == 0) && TextUtils.isEmpty(areaType);
    }

    public boolean getKeywordSearch() {
        return keywordSearch;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // A null or empty keyword turns keyword mode off, so the next load falls back to the
        // filtered list.
        keywordSearch = !TextUtils.isEmpty(keyword);
    }

    public void setFilters(String verify, List<Integer> styleIds, List<Integer> roomNums, String areaType) {
        this.verify = verify;
        this.styleIds = styleIds;
        this.roomNums = roomNums;
        this.areaType = areaType;
        // Title and keyword text are left as they are; only keyword mode is switched off.
        keywordSearch = false;
    }

    public void setVerifiedOnly(boolean status) {
        this.verifiedOnly = status;
    }

    /**
     * Replaces the title and clears every other list filter to empty or null; verifiedOnly is left
     * unchanged.
     */
    public void resetFilters(String title) {
        this.title = title;
        verify = "";
        styleIds = null;
        roomNums = null;
        areaType = "";
        keywordSearch = false;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    public AccountApi service = HttpManager.getService(AccountApi.class);

    public final Disposable load(int page, final PageCallback<CaseInfo> callback) {
        // Keyword mode ignores the page and every filter, so refresh and load-more both return the
        // same single result.
        if (keywordSearch) {
            return service
                    .getCaseInfo(keyword)
                    .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                    .subscribeOn(Schedulers.io())
                    .doOnNext(Result::assertSuccess)
                    .subscribe(
                            result -> handleSingleCase(callback, result),
                            callback::onError
                    );
        }
        CaseListBody body = new CaseListBody();
        body.setPage(page);
        body.setSize(getPageSize());
        body.setTitle(title);
        // verifiedOnly replaces the chosen verify value with "2" and also sends status "1";
        // otherwise status stays unset.
        body.setVerify(verifiedOnly ? "2" : verify);
        body.setStyle(styleIds);
        body.setRoomNum(roomNums);
        body.setAreaType(areaType);
        if (verifiedOnly) body.setStatus("1");

        return service
                .getCaseList(body)
                .observeOn(MainLooperScheduler.getMainSchedulerSafe())
                .subscribeOn(Schedulers.io())
                .doOnNext(Result::assertSuccess)
                .subscribe(
                        result -> handleCaseList(page, callback, result),
                        callback::onError
                );

    }

    private void handleCaseList(int page, PageCallback<CaseInfo> callback, Result<CaseListEntity> result) throws Throwable {
        // A null data body counts as one empty page. Here page doubles as the total page count.
        if (result.getData() == null) {
            if (verifiedOnly) {
                callback.onSuccess(page, new ArrayList<>());
            } else {
                emitPage(callback, page, new ArrayList<>());
            }
            return;
        }
        // Pages round up: total 45 with page size 20 gives 3, total 40 gives 2.
        int totalPage = (result.getData().getTotal() + getPageSize() - 1) / getPageSize();
        // Both branches pass the same arguments, since emitPage only forwards to onSuccess. A null
        // list is sent as an empty one.
        if (page == 1 && !verifiedOnly && (result.getData() != null && result.getData().getData() != null && result.getData().getData().size() > 0)) {
            emitPage(callback, totalPage, result.getData().getData());
        } else {
            if (result.getData() != null && result.getData().getData() != null) {
                callback.onSuccess(totalPage, result.getData().getData());
            } else {
                callback.onSuccess(totalPage, new ArrayList<>());
            }
        }
    }

    public final void emitPage(PageCallback<CaseInfo> callback, int totalPage, List<CaseInfo> data) {
        callback.onSuccess(totalPage, data);
    }

    /**
     * Reports exactly one page: a list holding the found case, or an empty list when the response
     * carries no data.
     */
    public static void handleSingleCase(PageCallback<CaseInfo> callback, Result<CaseInfo> result) throws Throwable {
        List data = new ArrayList<>();
        if (result.getData() != null) data.add(result.getData());
        callback.onSuccess(1, data);
    }

    @Override
    public Disposable onRefresh(int page, PageCallback<CaseInfo> callback) {
        // Refresh and load-more differ only in the page number the caller passes.
        return load(page, callback);
    }

    @Override
    public Disposable onLoadMore(int page, PageCallback<CaseInfo> callback) {
        return load(page, callback);
    }
}
