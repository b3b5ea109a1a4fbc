/*
 * Adapts BaseSearchActivity for shops, supplying hints, labels and two search paths. An ID search
 * in share mode returns the ID directly; otherwise it fetches the shop and passes it to
 * onResultSelected, returning the ID on failure. A name search loads the first page of up to 20
 * matching shops, restricted to verify "2" in share mode, highlights the query in each name and
 * fills results. onResultSelected uses the base handling only for logged-in users and returns the
 * ID for everyone else.
 */
package com.rentafen.android.decorate.ui.cases;

import app.http.SimpleSubscriber;

import io.reactivex.rxjava3.core.Observable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.widget.TextView;

import app.util.HighlightUtil;
import app.util.Tracker;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.exception.ApiDataNullException;
import com.rentafen.android.decorate.common.http.request.body.ShopListBody;
import com.rentafen.android.decorate.common.http.response.CaseAndShopSearchModel;
import com.rentafen.android.decorate.common.http.response.ShopInfo;
import com.rentafen.android.decorate.common.http.response.ShopListEntity;
import com.rentafen.broker.widget.toast.Toast;

import com.rentafen.android.decorate.Passport;

import api.AccountApi;

import app.http3.ApiCall;

/**
 * 门店搜索，支持按门店ID或名称搜索
 */
public class ShopSearchActivity extends BaseSearchActivity {

    public static void start(Activity context, boolean isFromShare, int requestCode){
        Intent intent = new Intent(context, ShopSearchActivity.class);
        // Stores the share flag under the base class's key; onSearchById and onSearchByName read
        // it through fromShare.
        intent.putExtra(EXTRA_FROM_SHARE, isFromShare);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void initView() {
        // These texts are set before super.initView so they are already in place when the base
        // class initialises.
        this.nameHint = "请输入门店名称";
        this.idHint = "请输入门店ID";
        this.offlineTip = "该门店未上线";
        binding.searchBarBinding.searchTypeText.setText(getString(R.string.shop_name));
        super.initView();
    }

    @Override
    public void onSearchById(String id) {
        Tracker.trackEventWithFiller(21L, map -> map.put("shop_search_source", "2"));
        // Share mode skips the lookup and returns the typed ID as it is.
        if(fromShare){
            finishWithResult(id);
        } else {
            showProgressDialog();
            ApiCall.create(AccountApi.class, api -> api.getShopInfo(id))
                    .execute(new SimpleSubscriber<ShopInfo>() {
                        @Override
                        public void onNext(ShopInfo shopInfo) {
                            dismissProgressDialog();
                            onResultSelected(shopInfo, id);
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissProgressDialog();
                            // On any failure the ID is still returned, so the caller can search by
                            // it.
                            finishWithResult(id);
                        }
                    });
        }
    }

    @Override
    public void onSearchByName(String name) {
        Tracker.trackEventWithFiller(21L, map -> map.put("shop_search_source", "1"));
        ShopListBody queryParams = new ShopListBody();
        queryParams.setPage(1);
        queryParams.setSize(20);
        // Verify "2" matches the passed-review status used in ShopListActivity's filter, and null
        // means no status filter.
        queryParams.setVerify(fromShare ? "2" : null);
        queryParams.setName(name);
        ApiCall.create(AccountApi.class, api -> api.getShopList(queryParams)).
                execute(new SimpleSubscriber<ShopListEntity>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onNext(ShopListEntity shopInfoListEntity) {
                        dismissProgressDialog();
                        // A null entity, null data and an empty list all end in an empty result
                        // list.
                        if(shopInfoListEntity == null || shopInfoListEntity.getData() == null || shopInfoListEntity.getData().size() == 0){
                            results.clear();
                            adapter.notifyDataSetChanged();
                        } else {
                            results.clear();
                            // Maps each shop in response order, storing its highlighted name and
                            // appending it to results, and notifies the adapter once per shop.
                            Observable.fromIterable(shopInfoListEntity.getData())
                                    .map(s -> {return addSearchResult(name, s);})
                                    .subscribe(s -> refreshResults(s));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        results.clear();
                        adapter.notifyDataSetChanged();
                        // An ApiDataNullException just leaves the list empty, while other errors
                        // also show their message.
                        if(!(e instanceof ApiDataNullException)) {
                            Toast.show(e.getMessage());
                        }
                    }

                    private SpannableString addSearchResult(String name, ShopInfo s) throws Throwable{
                        SpannableString shopNameSearchTip = HighlightUtil.highlightKeyword(ShopSearchActivity.this, s.getName(), name);
                        s.setSearchTip(shopNameSearchTip);
                        results.add(s);
                        return shopNameSearchTip;
                    }

                    private void refreshResults(SpannableString spannableString) throws Throwable{
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void customizePopupViews(TextView popupViewDescLeft, TextView popupViewDescRight) {
        popupViewDescLeft.setText(getString(R.string.shop_id));
        popupViewDescRight.setText(getString(R.string.shop_name));
    }

    @Override
    public void onResultSelected(CaseAndShopSearchModel shop, String id) {
        if(Passport.getInstance().isLoggedIn()) {
            super.onResultSelected(shop, id);
        } else {
            finishWithResult(id);
        }
    }

}
