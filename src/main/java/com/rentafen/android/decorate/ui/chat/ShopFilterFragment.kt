/*
 * Shows a filter panel with a list of cities and a list of shops, both driven by one
 * ShopFilterViewModel. Clicking a row pushes that row's City or Shop into the view model, and
 * setSelectedShop can preset both from outside. The reset button hands the current pair to
 * onShopSelected, but only when both are set. onVisible scrolls each list to its selected entry,
 * and DividerDecoration draws a thin line under every row.
 */
package com.rentafen.android.decorate.ui.chat

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.common.http.response.City
import com.rentafen.android.decorate.common.http.response.Shop
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.common.ktx.progressEvent
import com.rentafen.android.decorate.common.ktx.toastEvent
import com.rentafen.android.decorate.databinding.FragmentShopFilterBinding
import com.rentafen.android.decorate.databinding.ItemListWithShopFilterCityBinding
import com.rentafen.android.decorate.databinding.ItemListWithShopFilterShopBinding

import util.DensityUtil

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

class ShopFilterFragment : BaseFragment() {
    /**
     * The default does nothing, so the host must assign a handler to get results. It is invoked
     * only from onSelectFilterCondition.
     */
    var onShopSelected: (City, Shop) -> Unit = { _: City, _: Shop -> }

    private lateinit var mBinding: FragmentShopFilterBinding
    private val mViewModel: ShopFilterViewModel
            by lazy {
                // The factory is only asked to create the view model when the ViewModelStore holds
                // none for this class. The progress and toast observers are therefore registered
                // only on that first creation, and a reused instance gets none here.
                ViewModelProvider(this, object : ViewModelProvider.Factory {
                    @Suppress("UNCHECKED_CAST")
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        @Suppress("USELESS_CAST")
                        return ShopFilterViewModel().also{
                            viewModel ->
                            viewModel.progressEvent.observe(this@ShopFilterFragment) {
                                if (it.show) showProgressDialog(it.message)
                                else dismissProgressDialog()
                            }
                            viewModel.toastEvent.observe(this@ShopFilterFragment) {
                                showToast(it)
                            }
                        } as T
                    }
                })[ShopFilterViewModel::class.java]
            }

    /**
     * The click listener is attached once, when each row binding is created. It reads binding.city
     * at click time, so a recycled row reports whichever city it is currently bound to.
     */
    private val mCitiesAdapter = object : BindingRecyclerViewAdapter<Any>() {
        override fun onCreateBinding(inflater: LayoutInflater, @LayoutRes layoutId: Int, viewGroup: ViewGroup): ViewDataBinding {
            val binding = super.onCreateBinding(inflater, layoutId, viewGroup)
            if (binding is ItemListWithShopFilterCityBinding) {
                binding.root.setOnClickListener {
                    mViewModel.setSelectedCity(binding.city)
                }
            }
            return binding
        }
    }
    /**
     * Works like the city adapter, but reads binding.shop at click time.
     */
    private val mShopsAdapter = object : BindingRecyclerViewAdapter<Any>() {
        override fun onCreateBinding(inflater: LayoutInflater, @LayoutRes layoutId: Int, viewGroup: ViewGroup): ViewDataBinding {
            val binding = super.onCreateBinding(inflater, layoutId, viewGroup)
            if (binding is ItemListWithShopFilterShopBinding) {
                binding.root.setOnClickListener {
                    mViewModel.setSelectedShop(binding.shop)
                }
            }
            return binding
        }
    }

    private fun onSelectFilterCondition() {
        // If either the city or the shop is null, nothing is reported.
        mViewModel.selectedCity.get()?.let{ city ->
            mViewModel.selectedShop.get()?.let{ shop ->
                onShopSelected(city, shop)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_shop_filter, container, false)
        mBinding.viewModel = mViewModel
        mBinding.lifecycleOwner = this

        mBinding.resetButton.setOnClickListener { onSelectFilterCondition() }

        // 设置弹窗高度
        mBinding.filterPanel.run {
            val params: ViewGroup.LayoutParams = layoutParams
            // The panel is fixed at 70% of the screen height, so a 2000 px screen gives 1400 px.
            params.height = (DensityUtil.getScreenHeight(activity) * 0.7).toInt()
            layoutParams = params
        }

        mBinding.categoryList.run {
            // City dividers are inset 22dp from the left and run to the right edge. Shop dividers
            // are inset 17dp on the left and 20dp on the right.
            addItemDecoration(DividerDecoration(22.dp, 0f, 0.5.dp))
            adapter = mCitiesAdapter
        }

        mBinding.areaList.run {
            addItemDecoration(DividerDecoration(17.dp, 20.dp, 0.5.dp))
            adapter = mShopsAdapter
        }

        return mBinding.root
    }

    /**
     * This reads the lateinit mBinding, so it must only be called after onCreateView has run.
     */
    fun onVisible() {
        mViewModel.selectedCity.get()?.let {
            val position = mViewModel.cities.indexOf(it)
            mBinding.categoryList.scrollToPosition(position)
        }

        mViewModel.selectedShop.get()?.let {
            val position = mViewModel.shops.indexOf(it)
            mBinding.areaList.scrollToPosition(position)
        }
    }

    /**
     * The city is applied before the shop, and null values are passed straight to the view model.
     */
    fun setSelectedShop(city: City?, shop: Shop?) {
        mViewModel.setSelectedCity(city)
        mViewModel.setSelectedShop(shop)
    }

    /**
     * 自定义分隔线
     */
    class DividerDecoration (
        private val paddingLeft: Float,
        private val paddingRight: Float,
        private val dividerHeight: Float
    ) : RecyclerView.ItemDecoration() {
        private val paint: Paint = Paint().apply {
            isAntiAlias = true
            color = Color.parseColor("#e7ebee")
        }

        /**
         * The line is drawn from each child's bottom edge down by dividerHeight, spanning from
         * paddingLeft to width minus paddingRight. No space is reserved through item offsets, so
         * the line is painted under the top of the next row.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            for (i in 0 until parent.childCount) {
                val childView = parent.getChildAt(i)
                c.drawRect(paddingLeft, childView.bottom.toFloat(), parent.width - paddingRight, childView.bottom + dividerHeight, paint)
            }
        }
    }

    companion object {
        /**
         * No arguments are set, so the callback and any preset selection must be supplied after
         * creation.
         */
        fun newInstance(): ShopFilterFragment {
            return ShopFilterFragment()
        }
    }
}
