/*
 * Wraps a ShopListDataSource, created through the paged base view model, and forwards the search
 * name, the shop ID, the review status and the share mode onto it, so the source performs the
 * actual query. onMapBindClass tells the list adapter to bind ShopInfo items with the shop row
 * layout.
 */
package com.rentafen.android.decorate.ui.cases;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.ShopInfo;
import com.rentafen.android.decorate.common.source.ShopListDataSource;
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel;

import org.jetbrains.annotations.NotNull;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

public class ShopListViewModel extends PagedDataSourceViewModel<ShopListDataSource> {

    @NotNull
    @Override
    public ShopListDataSource createPagedDataSource() {
        return new ShopListDataSource();
    }

    public String getSearchKeyword(){
        return getSource().getShopName();
    }

    public boolean hasSearchKeyword(){
        // Returns the source's ID-search flag, not whether a name has been set.
        return getSource().getIdSearch();
    }

    public void setShopId(String shopId){
        getSource().setShopId(shopId);
    }

    public void setSearchName(String name){
        getSource().setShopName(name);
    }

    public void setFilterStatus(String status){
        getSource().setVerify(status);
    }

    public void setFromShare(boolean isFromShare){
        // In share mode the source is limited to verified shops.
        getSource().setVerifiedOnly(isFromShare);
    }

    @Override
    public void onMapBindClass(@NotNull OnItemBindClass<Object> itemBindingMap) {
        itemBindingMap.map(ShopInfo.class, 29, R.layout.item_shop_list);
    }

}
