/*
 * Connects the case list screen to a CaseListDataSource. It creates the source, maps header and
 * case row types to their layouts, and turns the screen's search and filter calls into source
 * setters. The filter strings are converted here, with the style and room arrays parsed into
 * Integer lists.
 */
package com.rentafen.android.decorate.ui.cases;

import com.alibaba.fastjson.JSON;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.CaseInfo;
import com.rentafen.android.decorate.common.http.response.CaseVerifyStatusCount;
import com.rentafen.android.decorate.common.source.CaseListDataSource;
import com.rentafen.android.decorate.common.viewmodel.PagedDataSourceViewModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

public class CaseListViewModel extends PagedDataSourceViewModel<CaseListDataSource> {

    @NotNull
    @Override
    public CaseListDataSource createPagedDataSource() {
        return new CaseListDataSource();
    }

    @Override
    public void onMapBindClass(@NotNull OnItemBindClass<Object> map) {
        // Status counts bind to the header layout and each CaseInfo binds to a row, both under
        // binding variable id 29.
        map.map(CaseVerifyStatusCount.class, 29, R.layout.layout_case_list_header)
                .map(CaseInfo.class, 29, R.layout.item_case_list);
    }

    public String getSearchKeyword() {
        return getSource().getTitle();
    }

    public boolean isSearchActive() {
        return getSource().getKeywordSearch();
    }

    public void setSearchId(String id) {
        getSource().setKeyword(id);
    }

    public void setSearchKeyword(String keyword) {
        getSource().resetFilters(keyword);
    }

    public void applyFilters(String status, String style, String room, String area) {
        // Style and room arrive as text such as "[2, 5]" from onFilterSelected; status and area
        // are passed on as plain strings.
        List<Integer> styleList = JSON.parseArray(style, Integer.class);
        List<Integer> roomList = JSON.parseArray(room, Integer.class);

        getSource().setFilters(status, styleList, roomList, area);
    }

    public void setFromSearch(boolean fromSearch) {
        getSource().setVerifiedOnly(fromSearch);
    }

}
