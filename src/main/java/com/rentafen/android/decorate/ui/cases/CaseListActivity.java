/*
 * Shows a refreshable list of cases with a header row, a read-only search bar and up to four
 * filter tabs. A tapped case either opens its web detail page or, when launched with
 * EXTRA_IS_FROM_SEARCH, is handed back to the caller. onCreate builds the views, then the view
 * model, then the filters, and then starts a refresh. Tapping the search bar opens
 * CaseSearchActivity, whose result reaches the view model through onActivityResult. Filter choices
 * are stored in filterConditions by tabTitles position and pushed to the view model with
 * applyFilters before each refresh. When fromSearch is set the verify tab is absent, so every tab
 * position is shifted by one to reach its slot.
 */
package com.rentafen.android.decorate.ui.cases;

import io.reactivex.rxjava3.core.Observable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import app.http.SimpleSubscriber;
import app.http3.ApiCall;
import app.util.HighlightUtil;
import app.util.Tracker;

import com.alibaba.fastjson.JSON;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.base.BaseActivity;
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding;
import com.rentafen.android.decorate.common.http.response.CaseInfo;
import com.rentafen.android.decorate.common.http.response.CaseTypeList;
import com.rentafen.android.decorate.common.model.ShareEntity;
import com.rentafen.android.decorate.common.model.ShareKeys;
import com.rentafen.android.decorate.databinding.ActivityCaseListBinding;
import com.rentafen.android.decorate.databinding.ItemCaseListBinding;
import com.rentafen.android.decorate.databinding.LayoutCaseListHeaderBinding;
import com.rentafen.android.decorate.ui.order.FilterViewFactory;
import com.rentafen.broker.widget.filterbar.adapter.FilterDataTabAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.MutliSelectFilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData;
import com.rentafen.broker.widget.toast.Toast;
import com.dortefen.wchat.activity.DecoWebViewActivity;

import listener.FilterConfirmListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

import api.AccountApi;

/**
 * 全部案例
 */
public class CaseListActivity extends BaseActivity {

    /**
     * Intent flag read in onCreate; when true a tapped case is returned as a ShareEntity instead
     * of opened, and the verify tab is hidden.
     */
    public static final String EXTRA_IS_FROM_SEARCH = "is_from_search";

    /**
     * Copied from the intent before initViewModel and initFilters run; the verify tab and every
     * tabTitles and filterConditions index offset depend on it.
     */
    public boolean fromSearch;
    public CaseListViewModel viewModel;
    public ActivityCaseListBinding binding;

    // 筛选条件标题
    public final String[] tabTitles = new String[]{
            "审核状态",
            "风格",
            "户型",
            "面积"
    };

    /**
     * One slot per tabTitles entry (status, style, room, area), in the argument order of
     * applyFilters. Tab positions map to index + 1 when fromSearch is true, so slot 0 is never
     * written then and the status condition stays null.
     */
    public final String[] filterConditions = new String[4];

    /**
     * Request code for CaseSearchActivity; onActivityResult ignores results that carry any other
     * code.
     */
    public final int REQ_CODE_SEARCH = 256;

    /**
     * Tab models in display order; built in initFilters, so the field is null before that, which
     * resetAllFilters guards against.
     */
    public ArrayList<FilterData> filterDataList;
    /**
     * The four option lists are created empty, handed to the tab models, and filled later by the
     * case-type request; the tabs see the options only because they share these same list
     * instances.
     */
    public List<BaseFilterType> styleTypes;
    public ArrayList<BaseFilterType> verifyTypes;
    public List<BaseFilterType> roomTypes;
    public List<BaseFilterType> areaTypes;

    /**
     * fromSearch true makes a tapped case finish this screen with RESULT_OK and its ShareEntity
     * instead of opening it.
     */
    public static void startForResult(Activity activity, boolean fromSearch, int requestCode) {
        Intent intent = new Intent(activity, CaseListActivity.class);
        intent.putExtra(EXTRA_IS_FROM_SEARCH, fromSearch);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_case_list);

        fromSearch = getIntent().getBooleanExtra(EXTRA_IS_FROM_SEARCH, false);

        // The adapter is attached first, then the view model that the binding needs, then the
        // filters, which read fromSearch; the refresh comes last so the source already has its
        // verified-only setting.
        initViews();
        initViewModel();
        initFilters();
        binding.refreshLayout.autoRefresh();
    }

    @Override
    public void onBackPressed() {
        // The filter bar's dropdown is collapsed before the default back handling finishes the
        // activity.
        binding.filterBar.collapse(true);
        super.onBackPressed();
    }

    public final void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(CaseListViewModel.class);
        // Hands fromSearch to the source as its verified-only setting, before onCreate triggers
        // the first refresh.
        viewModel.setFromSearch(fromSearch);
        binding.setViewModel(viewModel);
    }

    public final void initViews() {
        binding.recyclerView.setAdapter(adapter);
        binding.setLifecycleOwner(this);
        binding.searchBar.setShowCancelButton(false);
        binding.searchBar.searchContainer.setOnClickListener(this::onSearchClick);
        binding.searchBar.setBackListener(this::onBackClick);

        // The input is disabled so the bar acts only as a button: taps on its container open
        // CaseSearchActivity, and its text is set from onActivityResult.
        binding.searchBar.searchInput.setEnabled(false);
        binding.searchBar.clearButton.setOnClickListener(this::onClearClick);
    }

    private void onSearchClick(View view) {
        CaseSearchActivity.startForResult(this, fromSearch, REQ_CODE_SEARCH);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Clears the shown text and both search criteria; resetAllFilters then triggers the refresh.
     */
    private void onClearClick(View view) {
        binding.searchBar.searchInput.setText("");
        viewModel.setSearchId(null);
        viewModel.setSearchKeyword(null);
        resetAllFilters();
    }


    // 案例列表adapter
    public final RecyclerView.Adapter adapter = new BindingRecyclerViewAdapter<Object>() {
        // Runs the default variable binding first, then branches on the binding type. Case rows
        // get a highlighted title and a click handler, the empty view's title retries with search
        // and filters cleared, and the no-network view's button refreshes the data source.
        @Override
        public void onBindBinding(@NonNull ViewDataBinding binding, int variableId, int layoutRes,
                int position, Object item) {
            super.onBindBinding(binding, variableId, layoutRes, position, item);
            if (binding instanceof ItemCaseListBinding) {
                CaseInfo data = (CaseInfo) item;
                // 日志
                Tracker.trackEventWithFiller(23L, p -> {
                    p.put("caseId", String.valueOf(data.getId()));
                });
                ItemCaseListBinding b = (ItemCaseListBinding) binding;
                // The title is rebuilt on every bind so the highlight follows the view model's
                // current search title. The tracking event above also fires on each bind,
                // including rebinds when recycled rows come back into view.
                b.titleText.setText(HighlightUtil
                        .highlightKeyword(CaseListActivity.this, data.getTitle(), viewModel.getSearchKeyword()));
                // A new listener is set on each bind because the holder's view is reused for other
                // items.
                b.getRoot().setOnClickListener(v -> onItemClick(data, v));
            } else if (binding instanceof ViewCommEmptyBinding) {
                ViewCommEmptyBinding b = (ViewCommEmptyBinding) binding;
                b.titleText.setOnClickListener(this::onEmptyRetry);
            } else if (binding instanceof ViewCommNoNetworkBinding) {
                ViewCommNoNetworkBinding b = (ViewCommNoNetworkBinding) binding;
                b.tvTryAgain.setOnClickListener(this::onNetworkRetry);
            } else if (binding instanceof LayoutCaseListHeaderBinding) {
                LayoutCaseListHeaderBinding b = (LayoutCaseListHeaderBinding) binding;
            }
        }

        // Null items are ignored; otherwise fromSearch decides between returning the case to the
        // caller and opening its detail page.
        private void onItemClick(CaseInfo data, View view) {
            if (data == null) {
                return;
            }

            if (fromSearch) {
                returnShareEntity(data.getShareEntity());
            } else {
                openCaseDetail(data);
            }
        }

        // Does the same reset as onClearClick on the search bar: it clears the text, id and
        // keyword, and resetAllFilters then refreshes.
        private void onEmptyRetry(View view) {
            CaseListActivity.this.binding.searchBar.searchInput.setText("");
            viewModel.setSearchId(null);
            viewModel.setSearchKeyword(null);
            resetAllFilters();
        }

        private void onNetworkRetry(View view) {
            // Retries only the data load; unlike onEmptyRetry, the search text and filters are
            // kept.
            CaseListActivity.this.binding.getViewModel().getSource().refresh();
        }
    };

    /**
     * Only status 1 opens the web page, using the URL from getDetailHFive, the title and the share
     * data; any other status shows a toast instead.
     */
    public final void openCaseDetail(CaseInfo caseInfo) {
        if (caseInfo.getStatus() != 1) {
            toast("该案例未上线");
        } else {
            String caseUrl = caseInfo.getDetailHFive();
            String caseTitle = caseInfo.getTitle();
            ShareEntity shareEntity = caseInfo.getShareEntity();
            DecoWebViewActivity.launchWithShare(this, caseTitle, caseUrl, shareEntity);
        }
    }

    /**
     * Builds the tab models before their options exist. Verify and area are single-select, style
     * and room are multi-select, and the verify tab is left out when fromSearch is true, which is
     * why tab positions elsewhere are shifted by one. The tab adapter is attached at once, and the
     * case-type request then fills the shared option lists.
     */
    public void initFilters() {
        verifyTypes = new ArrayList<>();
        SingleFilterData verifyData = new SingleFilterData();
        verifyData.list = verifyTypes;
        verifyData.tabTitle = tabTitles[0];
        styleTypes = new ArrayList<>();
        MutliSelectFilterData styleData = new MutliSelectFilterData();
        styleData.list = styleTypes;
        styleData.tabTitle = tabTitles[1];
        roomTypes = new ArrayList<>();
        MutliSelectFilterData roomData = new MutliSelectFilterData();
        roomData.list = roomTypes;
        roomData.tabTitle = tabTitles[2];
        areaTypes = new ArrayList<>();
        SingleFilterData areaData = new SingleFilterData();
        areaData.list = areaTypes;
        areaData.tabTitle = tabTitles[3];
        filterDataList = new ArrayList<>();
        // 从搜索进入时不显示审核状态筛选
        if (!fromSearch) {
            filterDataList.add(verifyData);
        }
        filterDataList.add(styleData);
        filterDataList.add(roomData);
        filterDataList.add(areaData);
        FilterViewFactory factory = new FilterViewFactory();
        FilterDataTabAdapter tabAdapter = new FilterDataTabAdapter(this, filterDataList, factory,
                new FilterConfirmListener() {
                    @Override
                    public void onFilterConfirm(int position, String title, BaseFilterType type) {
                        // Every confirmed choice is routed to onFilterSelected; the multi-select
                        // callback below is left empty.
                        onFilterSelected(position, title, type);
                    }

                    @Override
                    public void onMultiFilterConfirm(int position, List<BaseFilterType> list) {
                    }
                });
        binding.filterBar.setFilterTabAdapter(tabAdapter);
        ApiCall.create(AccountApi.class, account -> account.getCaseTypeList()).execute(new SimpleSubscriber<CaseTypeList>() {
            @Override
            public void onError(Throwable e) {
                // A failed request only shows its message, and the tabs keep their empty option
                // lists.
                Toast.show(e.getMessage());
            }

            @Override
            public void onNext(CaseTypeList caseTypeList) {
                // Each subscribe runs synchronously in this callback. It maps every server entry
                // to an unselected BaseFilterType and appends it to the list the matching tab
                // already holds. Verify options are loaded even when that tab is hidden.
                Observable.fromIterable(caseTypeList.getVerify())
                        .map(bean -> new BaseFilterType(bean.getVerifyType(), bean.getVerifyTypeName(), false))
                        .doOnNext(type -> verifyTypes.add(type))
                        .subscribe();
                Observable.fromIterable(caseTypeList.getStyle())
                        .map(bean -> new BaseFilterType(bean.getStyleType(), bean.getStyleTypeName(), false))
                        .doOnNext(type -> styleTypes.add(type))
                        .subscribe();
                Observable.fromIterable(caseTypeList.getRoom())
                        .map(bean -> new BaseFilterType(bean.getRoomType(), bean.getRoomTypeName(), false))
                        .doOnNext(type -> roomTypes.add(type))
                        .subscribe();
                Observable.fromIterable(caseTypeList.getArea())
                        .map(bean -> new BaseFilterType(bean.getAreaType(), bean.getAreaTypeName(), false))
                        .doOnNext(type -> areaTypes.add(type))
                        .subscribe();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is handled, and a keyword takes priority over an id.
        if (requestCode == REQ_CODE_SEARCH && resultCode == RESULT_OK && data != null) {
            String keyword = data.getStringExtra(BaseSearchActivity.EXTRA_KEY_SEARCH);
            String id = data.getStringExtra(BaseSearchActivity.EXTRA_KEY_ID);
            if (!TextUtils.isEmpty(keyword)) {
                viewModel.setSearchKeyword(keyword);
                viewModel.setSearchId(null);
                binding.searchBar.searchInput.setText(keyword);
            } else if (!TextUtils.isEmpty(id)) {
                // The keyword is cleared first: setSearchKeyword leaves id search, so setSearchId
                // must come last.
                viewModel.setSearchKeyword(null);
                viewModel.setSearchId(id);
                binding.searchBar.searchInput.setText(id);
            }
            // Runs on either path, and also when both extras are empty; the reset ends with
            // autoRefresh.
            resetAllFilters();
        }
    }

    /**
     * Ignored once the activity is finishing or destroyed. Otherwise it clears the search text if
     * a search is active, collapses the bar, scrolls to the top, updates the indicator, stores the
     * condition and refreshes with all four slots.
     */
    public final void onFilterSelected(int position, String title, BaseFilterType type) {
        if (!isDestroyed() && !isFinishing()) {
            if (viewModel.isSearchActive()) {
                binding.searchBar.setText("");
            }
            binding.filterBar.collapse(true);
            binding.recyclerView.scrollToPosition(0);
            // Choosing 全部 restores the tab's own title without highlighting; for example, with
            // fromSearch true, position 0 shows tabTitles[1], 风格.
            if (TextUtils.equals(title, "全部")) {
                binding.filterBar.setIndicatorTextAtPosition(position,
                        tabTitles[fromSearch ? position + 1 : position], false);
            } else {
                binding.filterBar.setIndicatorTextAtPosition(position, title, true);
            }
            // 多选条件转换为 id 数组字符串
            if (filterDataList.get(position) instanceof MutliSelectFilterData) {
                // For multi-select tabs, identify holds a JSON array of BaseFilterType and is
                // replaced by the ids in Arrays.toString form. For example, ids 2 and 5 become
                // "[2, 5]", which applyFilters parses back into an Integer list. An empty
                // selection leaves identify unchanged.
                List<BaseFilterType> selected = JSON.parseArray(type.identify, BaseFilterType.class);
                if (selected != null && selected.size() > 0) {
                    String[] ids = new String[selected.size()];
                    for (int index = 0; index < selected.size(); index++) {
                        ids[index] = selected.get(index).identify;
                    }
                    type.identify = Arrays.toString(ids);
                }
            }
            String identify = type.identify;
            // A null identify, or one containing "-1", stores null so that condition is dropped.
            // For example, position 3 (area) with fromSearch false and identify "3" stores "3" in
            // slot 3.
            if (identify != null && !identify.contains("-1")) {
                filterConditions[fromSearch ? position + 1 : position] = type.identify;
            } else {
                filterConditions[fromSearch ? position + 1 : position] = null;
            }
            viewModel.applyFilters(filterConditions[0], filterConditions[1], filterConditions[2],
                    filterConditions[3]);
            binding.refreshLayout.autoRefresh();
        }
    }

    /**
     * Collapses the bar and, for each shown tab, empties its slot, restores its title and clears
     * its selection, then refreshes. applyFilters is not called here, so the view model receives
     * the cleared slots only on the next onFilterSelected.
     */
    public final void resetAllFilters() {
        binding.filterBar.collapse(true);
        int count = filterDataList == null ? 0 : filterDataList.size();
        for (int index = 0; index < count; index++) {
            // Slots are set to "" rather than null; because onFilterSelected forwards all four
            // slots, a later choice on another tab sends these empty strings.
            filterConditions[fromSearch ? index + 1 : index] = "";
            binding.filterBar.setIndicatorTextAtPosition(index, tabTitles[fromSearch ? index + 1 : index], false);
            filterDataList.get(index).resetCondition();
        }
        binding.refreshLayout.autoRefresh();
    }

    /**
     * The caller reads the picked case from ShareKeys.KEY_SHARE_ENTITY.
     */
    public final void returnShareEntity(ShareEntity entity) {
        Intent intent = new Intent();
        intent.putExtra(ShareKeys.KEY_SHARE_ENTITY, entity);
        setResult(RESULT_OK, intent);
        finish();
    }
}
