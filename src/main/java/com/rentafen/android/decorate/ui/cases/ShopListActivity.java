/*
 * Shows a pageable list of shops from ShopListViewModel's data source, with a read-only search bar
 * that opens ShopSearchActivity and a single review-status filter tab. onCreate reads the share
 * flag first, because the view model, the filter bar and the row clicks all depend on it, and then
 * starts the first refresh. Search results come back through onActivityResult and filter choices
 * through applyFilterSelection. Each path pushes its criteria into the view model and refreshes
 * the list. When the screen is opened for sharing, tapping a shop returns that shop's share entity
 * as the result instead of opening its details.
 */
package com.rentafen.android.decorate.ui.cases;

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

import app.util.HighlightUtil;
import app.util.Tracker;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.base.BaseActivity;
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding;
import com.rentafen.android.decorate.common.http.response.ShopInfo;
import com.rentafen.android.decorate.common.model.ShareEntity;
import com.rentafen.android.decorate.common.model.ShareKeys;
import com.rentafen.android.decorate.databinding.ActivityShopListBinding;
import com.rentafen.android.decorate.databinding.ItemShopListBinding;
import com.rentafen.android.decorate.ui.order.FilterViewFactory;
import com.rentafen.broker.widget.filterbar.adapter.FilterDataTabAdapter;
import com.rentafen.broker.widget.filterbar.model.BaseFilterType;
import com.rentafen.broker.widget.filterbar.model.FilterData;
import com.rentafen.broker.widget.filterbar.model.SingleFilterData;
import com.dortefen.wchat.activity.DecoWebViewActivity;

import listener.FilterConfirmListener;

import java.util.ArrayList;
import java.util.List;

import com.rentafen.android.decorate.Passport;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * 门店列表页,可搜索门店
 */
public class ShopListActivity extends BaseActivity {

    /**
     * This key must match BaseSearchActivity.EXTRA_FROM_SHARE, which ShopSearchActivity.start
     * puts, so both screens read the same share flag.
     */
    public static final String EXTRA_IS_FROM_SHARE = "is_from_share";

    /**
     * onActivityResult only handles results that arrive with this request code from
     * ShopSearchActivity.
     */
    public static final int REQUEST_CODE_SEARCH = 18;
    public ActivityShopListBinding binding;
    public ShopListViewModel viewModel;
    //是否从分享页过来
    public boolean isFromShare;
    /**
     * Indexed by filter tab position, so it needs at least as many entries as filterDataList has
     * tabs (one here); the default titles are restored from it.
     */
    public final String[] tabTitles = new String[]{"审核状态"};
    /**
     * Stays null in share mode because setupFilterBar returns before creating it; resetFilters
     * treats null as zero tabs.
     */
    public ArrayList<FilterData> filterDataList;

    /**
     * Started for a result so that, in share mode, the caller receives the shop picked in
     * finishWithShareEntity.
     */
    public static void start(Activity context, boolean isFromShare, int requestCode) {
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra(EXTRA_IS_FROM_SHARE, isFromShare);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the library bind each row, using the item bindings from
     * ShopListViewModel.onMapBindClass, then attaches click handlers that depend on the binding
     * class.
     */
    public final RecyclerView.Adapter adapter = new BindingRecyclerViewAdapter() {

        @Override
        public void onBindBinding(@NonNull ViewDataBinding binding, int bindingVariable, int layoutRes, int position, Object item) {
            super.onBindBinding(binding, bindingVariable, layoutRes, position, item);
            // Shop rows, the empty placeholder and the no-network placeholder are told apart only
            // by their binding class.
            if (binding instanceof ItemShopListBinding) {
                ShopInfo shopInfo = (ShopInfo) item;
                // Runs on every bind, so a shop that scrolls back into view is reported again.
                Tracker.trackEventWithFiller(20L, map -> map.put("shopId", String.valueOf(shopInfo.getId())));
                ItemShopListBinding shopListBinding = (ItemShopListBinding) binding;
                // Reads viewModel, so no row may be bound before setupViewModel has run.
                shopListBinding.nameView.setText(HighlightUtil.highlightKeyword(ShopListActivity.this,
                        shopInfo.getName(), viewModel.getSearchKeyword()));
                shopListBinding.getRoot().setOnClickListener(v -> onShopClick(shopInfo, v));
            } else if (binding instanceof ViewCommEmptyBinding) {
                ViewCommEmptyBinding viewCommEmptyBinding = (ViewCommEmptyBinding) binding;
                viewCommEmptyBinding.titleText.setOnClickListener(ShopListActivity.this::onEmptyClick);
            } else if (binding instanceof ViewCommNoNetworkBinding) {
                ViewCommNoNetworkBinding viewCommNoNetworkBinding = (ViewCommNoNetworkBinding) binding;
                viewCommNoNetworkBinding.tvTryAgain.setOnClickListener(ShopListActivity.this::onNoNetworkClick);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shop_list);
        isFromShare = getIntent().getBooleanExtra(EXTRA_IS_FROM_SHARE, false);
        initViews();
        setupViewModel();
        setupFilterBar();
        // Starts the first load only after the view model and the filter bar are ready.
        binding.refreshLayout.autoRefresh();
    }

    public final void initViews() {
        binding.recyclerView.setAdapter(adapter);
        binding.setLifecycleOwner(this);
        binding.searchBar.setBackListener(this::onBackClick);
        binding.searchBar.setShowCancelButton(false);
        binding.searchBar.searchButton.setOnClickListener(this::onSearchClick);
        // Typing is disabled so the bar acts only as a button; the actual search happens in
        // ShopSearchActivity.
        binding.searchBar.searchInput.setEnabled(false);
        binding.searchBar.clearButton.setOnClickListener(this::onClearSearchClick);
    }

    public void setupFilterBar() {
        //分享的门店列表,不显示筛选bar
        if (isFromShare) {
            binding.filterBar.setVisibility(View.GONE);
            return;
        }
        // Each identify value is passed unchanged to setFilterStatus, so picking "审核通过" sends "2",
        // and "全部" sends an empty string.
        ArrayList<BaseFilterType> statusList = new ArrayList<>();
        statusList.add(new BaseFilterType("", "全部",false));
        statusList.add(new BaseFilterType("1", "审核中",false));
        statusList.add(new BaseFilterType("2", "审核通过",false));
        statusList.add(new BaseFilterType("3", "审核失败",false));

        SingleFilterData singleFilterData = new SingleFilterData();
        singleFilterData.list = statusList;
        singleFilterData.tabTitle = tabTitles[0];
        filterDataList = new ArrayList<>();
        filterDataList.add(singleFilterData);
        FilterDataTabAdapter tabAdapter = new FilterDataTabAdapter(this, filterDataList, new FilterViewFactory(), new FilterConfirmListener() {
            @Override
            public void onFilterConfirm(int position, String filterResult, BaseFilterType item) {
                applyFilterSelection(position, filterResult, item);
            }

            // Left empty because the only tab is a SingleFilterData.
            @Override
            public void onMultiFilterConfirm(int position, List<BaseFilterType> selectedItems) {

            }
        });
        binding.filterBar.setFilterTabAdapter(tabAdapter);
    }

    public final void setupViewModel() {
        viewModel = ViewModelProviders.of(this).get(ShopListViewModel.class);
        // Must run before the first refresh so that share mode lists only verified shops from the
        // start.
        viewModel.setFromShare(isFromShare);
        binding.setViewModel(viewModel);
    }

    public final void applyFilterSelection(int position, String filterResult, BaseFilterType item) {
        // Filter callbacks can arrive while the activity is closing, and touching the views at
        // that point is skipped.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // hasSearchKeyword reports the source's ID-search flag; when it is set, only the visible
        // search text is emptied here.
        if (viewModel.hasSearchKeyword()) { //存在搜索条件，清除
            binding.searchBar.setText("");
        }
        binding.filterBar.collapse(true);
        binding.recyclerView.scrollToPosition(0);
        // Picking "全部" at tab 0 restores the title "审核状态" without a highlight, while picking "审核中"
        // shows "审核中" highlighted.
        if (TextUtils.equals(filterResult, "全部")) {
            binding.filterBar.setIndicatorTextAtPosition(position, tabTitles[position], false);
        } else {
            binding.filterBar.setIndicatorTextAtPosition(position, filterResult, true);
        }
        viewModel.setFilterStatus(item.identify);
        // Reloads from the first page with the new status; the list was already scrolled to the
        // top above.
        binding.refreshLayout.autoRefresh();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSearchClick(View v) {
        ShopSearchActivity.start(this, isFromShare, REQUEST_CODE_SEARCH);
    }

    private void onClearSearchClick(View v) {
        binding.searchBar.searchInput.setText("");
        // Clears both the ID and the name criteria; resetFilters then refreshes the list.
        viewModel.setShopId(null);
        viewModel.setSearchName(null);
        resetFilters();
    }

    private void onNoNetworkClick(View v) {
        //无网络点击
        binding.getViewModel().getSource().refresh();
    }

    private void onEmptyClick(View v) {
        //空态点击
        binding.searchBar.searchInput.setText("");
        viewModel.setShopId(null);
        viewModel.setSearchName(null);
        resetFilters();
    }

    private void onShopClick(ShopInfo shopInfo, View v) {
        if (shopInfo == null) {
            return;
        }
        //分享的门店列表,点击则为选择
        if (isFromShare) {
            finishWithShareEntity(shopInfo.getShareEntity());
        } else if (Passport.getInstance().isLoggedIn()) {
            openShopDetail(shopInfo);
        }
    }

    public final void openShopDetail(ShopInfo shopInfo) {
        // Only status 1 opens the web detail page; every other status shows a toast.
        if (shopInfo.getStatus() != 1) {
            toast("该门店未上线");
            return;
        }
        DecoWebViewActivity.launchWithShare(this, shopInfo.getName(), shopInfo.getDetailHFive(), shopInfo.getShareEntity());
    }

    @Override
    public void onBackPressed() {
        //关闭列表筛选面板
        binding.filterBar.collapse(true);
        // The filter panel is collapsed first, then the default back handling closes the screen.
        super.onBackPressed();
    }

    public final void finishWithShareEntity(ShareEntity shareEntity) {
        Intent intent = new Intent();
        intent.putExtra(ShareKeys.KEY_SHARE_ENTITY, shareEntity);
        // The caller reads the shop under ShareKeys.KEY_SHARE_ENTITY when the result is RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK && data != null) {
            String searchName = data.getStringExtra(BaseSearchActivity.EXTRA_KEY_SEARCH);
            String searchId = data.getStringExtra(BaseSearchActivity.EXTRA_KEY_ID);
            // A returned name takes precedence over an ID; if both are empty, the criteria are
            // left as they were, but the filters are still reset and the list refreshed.
            if(!TextUtils.isEmpty(searchName)){
                viewModel.setSearchName(searchName);
                binding.searchBar.searchInput.setText(searchName);
            } else if(!TextUtils.isEmpty(searchId)){
                viewModel.setShopId(searchId);
                binding.searchBar.searchInput.setText(searchId);
            }
            resetFilters();
        }
    }

    public final void resetFilters() {
        binding.filterBar.collapse(true);
        // filterDataList is null in share mode, so the loop does not run and only the refresh
        // happens.
        int size = filterDataList == null ? 0 : filterDataList.size();
        for (int i = 0; i < size; i++) {
            binding.filterBar.setIndicatorTextAtPosition(i, tabTitles[i], false);
            // Clears each tab's stored selection so that the panel matches the default title
            // restored above.
            filterDataList.get(i).resetCondition();
        }
        binding.refreshLayout.autoRefresh();
    }

}
