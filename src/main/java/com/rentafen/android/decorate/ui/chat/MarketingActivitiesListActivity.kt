/*
 * Shows a refreshable, paged list of marketing items filtered by city and shop, lets the user pick
 * one, and passes it to a subclass through onSend. Subclasses supply the view model, title, item
 * click handling and send action. onCreate copies intent extras into the view model's data source,
 * binds the layout, puts ShopFilterFragment into the filter panel and starts the first refresh. A
 * shop picked in the panel goes to the view model through setSelectedShop, and the source's params
 * LiveData pushes the current city and shop back into the fragment. The load-state observer drives
 * the refresh layout and hides the bottom bar while the list has no data.
 */
package com.rentafen.android.decorate.ui.chat

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.common.source.MarketingActivitiesDataSource
import com.rentafen.android.decorate.databinding.ActivityMarketingActivitiesListBinding
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter
import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter

abstract class MarketingActivitiesListActivity<D, T : MarketingActivitiesListViewModel<D, out MarketingActivitiesDataSource<*>>> :
    BaseActivity() {

    private lateinit var mBinding: ActivityMarketingActivitiesListBinding

    /**
     * Lazy, so the abstract createViewModel hook runs on first use in onCreate rather than while
     * the base class is still being constructed.
     */
    val mViewModel: T by lazy {
        createViewModel()
    }

    open var fromType = 0

    open var productType = 1

    /**
     * Built with the activity; the callback forwards to the overridable onShopSelected, so
     * subclasses can intercept a selection.
     */
    private val mFilterFragment: ShopFilterFragment = ShopFilterFragment.newInstance().apply {
        onShopSelected = { city, shop ->
            onShopSelected(city, shop)
        }
    }

    /**
     * Switches the panel between VISIBLE and GONE and calls onVisible only when it opens. It reads
     * mBinding, so it works only after onCreate has assigned it.
     */
    open fun onFilterClick() {
        mBinding.run {
            filterPanelContainer.let {
                it.visibility =
                    if (it.visibility == View.VISIBLE)
                        View.GONE else View.VISIBLE
                if (it.visibility == View.VISIBLE) {
                    mFilterFragment.onVisible()
                }
            }
        }
        updateFilterDrawable()
    }

    open fun getPageTitle(): String = ""

    /**
     * Closes the panel before handing the choice to the view model, which reloads only if the shop
     * id changed.
     */
    open fun onShopSelected(city: City, shop: Shop) {
        mBinding.run {
            filterPanelContainer.visibility = View.GONE
            updateFilterDrawable()
        }
        mViewModel.setSelectedShop(city, shop)
    }

    /**
     * The arrow follows the panel state, using one icon while the panel is open and the other
     * while it is closed. The icon sits at the end side of the shop name.
     */
    private fun updateFilterDrawable() {
        val drawable = ContextCompat.getDrawable(
            this, if (mBinding.filterPanelContainer.visibility == View.VISIBLE) {
                R.drawable.zx_comm_icon_shanghua_xuanzhong
            } else {
                R.drawable.zx_comm_icon_xiala_xuanzhong
            }
        )

        mBinding.shopNameText.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        )

    }

    /**
     * Every bind resets the listeners, so a recycled row always reports its current item to
     * onItemClick. On the no-network row, the retry button reloads the source.
     */
    private val mRecyclerAdapter = object : BindingRecyclerViewAdapter<Any>() {
        override fun onBindBinding(
            binding: ViewDataBinding,
            variableId: Int,
            layoutRes: Int,
            position: Int,
            item: Any?
        ) {
            super.onBindBinding(binding, variableId, layoutRes, position, item)
            binding.root.setOnClickListener {
                onItemClick(
                    item
                )
            }

            if (binding is ViewCommNoNetworkBinding) {
                binding.tvTryAgain.setOnClickListener {
                    mViewModel.source.refresh()
                }
            }
        }
    }

    abstract fun createViewModel(): T

    abstract fun onItemClick(item: Any?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing fromType extra keeps the current, possibly overridden value, whereas
        // productType always falls back to 1.
        fromType = intent.getIntExtra("fromType", fromType)
        productType = intent.getIntExtra("productType", 1)

        // The source needs both values before the first refresh at the end of onCreate.
        mViewModel.source.fromType = fromType
        mViewModel.source.productType = productType
        val binding = DataBindingUtil.setContentView<ActivityMarketingActivitiesListBinding>(
            this,
            R.layout.activity_marketing_activities_list
        )
        binding.lifecycleOwner = this
        binding.viewModel = mViewModel
        binding.run {
            backButton.setOnClickListener {
                onBackPressed()
            }
            submitButton.setOnClickListener {
                // With no selected item, the early return skips onSend.
                onSend(this@MarketingActivitiesListActivity.mViewModel.selectedData.get() ?: return@setOnClickListener)
            }

            shopNameText.setOnClickListener {
                onFilterClick()
            }
            filterPanelContainer.setOnClickListener {
                onFilterClick()
            }
            titleText.text = getPageTitle()

            recyclerList.adapter = mRecyclerAdapter

            val needDecoration =
                intent.getBooleanExtra("needDecoration", false)
            if (needDecoration) {
                recyclerList.addItemDecoration(
                    ShopFilterFragment.DividerDecoration(
                        40.dp,
                        20.dp,
                        0.5.dp
                    )
                )
            }
        }

        // mBinding is assigned only here; updateFilterDrawable and the observers below depend on
        // it.
        mBinding = binding

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.filter_panel_container, mFilterFragment)
            .commit()

        updateFilterDrawable()
        // Keeps the fragment's highlighted city and shop in step with the source's params,
        // including changes that do not come from the panel.
        mViewModel.source.params.observe(this, Observer {
            mFilterFragment.setSelectedShop(it.first, it.second)
        })
        mViewModel.source.state.observe(this, Observer {
            SmartRefreshBindingAdapter.setLoadState(mBinding.refreshLayout, it)
            // INVISIBLE keeps the bar's layout space while hiding it when no data is loaded.
            mBinding.bottomContainer.visibility = if (mViewModel.source.data.isEmpty()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        })
        mViewModel.source.refresh()
    }

    abstract fun onSend(data: D)
}
