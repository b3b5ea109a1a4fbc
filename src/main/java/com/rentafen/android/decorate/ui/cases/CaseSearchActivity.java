/*
 * Searches cases for the list screen in two ways. A name search requests the first page of 20
 * cases, restricted to status "1" when fromShare is set, then highlights the keyword in each title
 * and replaces results. An id search in share mode returns the id at once; otherwise it fetches
 * that case and passes it to onResultSelected, and if the request fails it still returns the id.
 * Each search records tracking event 24 with a source of "1" for name and "2" for id.
 */
package com.rentafen.android.decorate.ui.cases;

import app.http.SimpleSubscriber;
import app.http3.ApiCall;
import app.util.Tracker;

import io.reactivex.rxjava3.core.Observable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;

import app.util.HighlightUtil;

import com.rentafen.android.decorate.common.http.exception.ApiDataNullException;
import com.rentafen.android.decorate.common.http.request.body.CaseListBody;
import com.rentafen.android.decorate.common.http.response.CaseInfo;
import com.rentafen.android.decorate.common.http.response.CaseListEntity;
import com.rentafen.broker.widget.toast.Toast;

import api.AccountApi;

public class CaseSearchActivity extends BaseSearchActivity {

    /**
     * CaseListActivity passes its own fromSearch as fromShare, so picking mode on the list matches
     * share mode here.
     */
    public static void startForResult(Activity activity, boolean fromShare, int requestCode) {
        Intent intent = new Intent(activity, CaseSearchActivity.class);
        intent.putExtra(EXTRA_FROM_SHARE, fromShare);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onSearchByName(final String keyword) {
        Tracker.trackEventWithFiller(24L, map -> {
            map.put("case_search_source", "1");
        });

        CaseListBody caseListBody = new CaseListBody();
        caseListBody.setPage(1);
        caseListBody.setSize(20);
        // Share mode limits results to status "1", the same status CaseListActivity requires
        // before opening a case's detail page.
        caseListBody.setStatus(fromShare ? "1" : null);
        caseListBody.setTitle(keyword);

        showProgressDialog();
        ApiCall.create(AccountApi.class, account -> account.getCaseList(caseListBody)).execute(new SimpleSubscriber<CaseListEntity>() {

            @SuppressLint("CheckResult")
            @Override
            public void onNext(CaseListEntity caseListEntity) {
                dismissProgressDialog();

                // A null entity, null data or an empty page all clear the previous results, so
                // rows from an earlier search are not shown.
                if (caseListEntity == null || caseListEntity.getData() == null || caseListEntity.getData().size() == 0) {
                    CaseSearchActivity.this.results.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                CaseSearchActivity.this.results.clear();
                // The map runs synchronously while subscribing: each case gets its highlighted
                // title and is appended to results. The adapter is notified once per case, for
                // example 20 times for a full page.
                Observable.fromIterable(caseListEntity.getData())
                        .map(data -> {
                            // 高亮标题
                            SpannableString title = HighlightUtil
                                    .highlightKeyword(CaseSearchActivity.this, data.getTitle(), keyword);
                            data.setSearchTip(title);
                            // 添加到数据集
                            results.add(data);
                            return title;
                        })
                        .subscribe(o -> adapter.notifyDataSetChanged());
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();

                CaseSearchActivity.this.results.clear();
                adapter.notifyDataSetChanged();

                // ApiDataNullException is treated as an empty result and shows no toast; other
                // errors also clear the list and show their message.
                if (!(e instanceof ApiDataNullException)) {
                    Toast.show(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onSearchById(final String keyword) {
        Tracker.trackEventWithFiller(24L, map -> {
            map.put("case_search_source", "2");
        });

        if (fromShare) {
            finishWithResult(keyword);
        } else {
            showProgressDialog();
            ApiCall.create(AccountApi.class, account -> account.getCaseInfo(keyword)).execute(new SimpleSubscriber<CaseInfo>() {
                @Override
                public void onNext(CaseInfo caseInfo) {
                    dismissProgressDialog();
                    onResultSelected(caseInfo, keyword);
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    // On failure the typed id is still passed to finishWithResult, the same way
                    // share mode does.
                    finishWithResult(keyword);
                }
            });

        }
    }
}
