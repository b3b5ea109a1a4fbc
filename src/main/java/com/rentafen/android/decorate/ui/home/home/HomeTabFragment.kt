/*
 * Shows the home tab: a pull-to-refresh screen of entry tiles plus an auto-scrolling banner pager.
 * onCreateView inflates the binding, then onViewCreated gets the view model, wires the click
 * listeners and the refresh observer in initView, and starts the banner loop. Each tile goes
 * through a real-name check before its screen opens. Refresh results come back through the view
 * model's refreshEvent, which ends the refresh animation. The binding and banner handler are
 * shared between the lifecycle callbacks, the click handlers and the scroll loop, so the handler
 * is cleared when the view or fragment is destroyed.
 */
package com.rentafen.android.decorate.ui.home.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager2.widget.MarginPageTransformer

import app.util.Tracker

import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.base.BaseFragment
import com.rentafen.android.decorate.common.http.response.WorkDesk
import com.rentafen.android.decorate.common.ktx.dp
import com.rentafen.android.decorate.common.manager.AccountManager
import com.rentafen.android.decorate.databinding.FragmentHomeBinding
import com.rentafen.android.decorate.ui.callin.CallInActivity
import com.rentafen.android.decorate.ui.cases.CaseListActivity
import com.rentafen.android.decorate.ui.cases.ShopListActivity
import com.rentafen.android.decorate.ui.grab.GrabCustomerAdActivity
import com.rentafen.android.decorate.ui.grab.GrabCustomersListActivity
import com.rentafen.android.decorate.ui.order.OrdersActivity
import com.rentafen.android.decorate.ui.records.CallBackActivity
import com.rentafen.broker.widget.BrokerDialog
import com.rentafen.broker.widget.toast.Toast
import com.google.android.material.tabs.TabLayoutMediator
import com.dortefen.wchat.activity.DecoWebViewActivity

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter

class HomeTabFragment : BaseFragment() {

    /**
     * Runs on the main looper, so banner scrolls happen on the UI thread. Every pending post is
     * dropped in onDestroyView and onDestroy.
     */
    private val mBannerHandler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {

    }

    /**
     * Runs onShouldNotShow at once when the user's authState is "2" or "3". Any other value,
     * including a missing user, shows a dialog instead. The primary button opens the collection
     * URL in a web page and does not run the callback; any other button action runs it.
     */
    private fun checkIfNeedShowAuth(onShouldNotShow: () -> Unit) {
        val authState = AccountManager.userInfo?.authState
        if (authState == "2" || authState == "3") {
            onShouldNotShow.invoke()
            return
        }
        BrokerDialog.newInstance()
            .setTitle("请先实名认证")
            .setMessage("使用该功能需要您进行实名认证")
            .setPrimaryText("立即认证")
            .setSecondaryText("取消")
            .setListener() { _, action ->
                if (action == BrokerDialog.ButtonActions.PRIMARY) {
                    val url = AccountManager.userInfo?.collectionUrl
                    // A null or empty URL shows a toast and leaves the listener without opening
                    // anything.
                    if (url.isNullOrEmpty()) {
                        Toast.show("URL为空")
                        return@setListener
                    }
                    DecoWebViewActivity.launchSimple(activity, "隐私号实名认证", AccountManager.userInfo?.collectionUrl)
                } else {
                    onShouldNotShow.invoke()
                }
            }
            .show(activity?.fragmentManager, "need-auth")
    }

    /**
     * This re-posts itself every 3000 ms, so the loop only stops when onDestroyView or onDestroy
     * clears the handler.
     */
    private fun scheduleScrollBanner() {
        mBannerHandler.postDelayed({
            scrollBanner()
            scheduleScrollBanner()
        }, 3000L)
    }

    private fun scrollBanner() {
        // Does nothing while there is no binding.
        val viewPager = binding?.viewPager ?: return
        val itemCount = viewPager.adapter?.itemCount ?: 0
        // Wraps to the first page after the last: with 3 banners and current item 2, (2+1) mod 3 =
        // 0. coerceAtLeast(1) keeps the divisor nonzero when there is no adapter or no items, so
        // the target becomes 0.
        val nextItem = (viewPager.currentItem + 1).mod(itemCount.coerceAtLeast(1))
        viewPager.currentItem = nextItem
    }

    /**
     * Binds each banner and makes its root clickable. A click opens the banner link in a web page
     * titled with the banner name, or with an empty title when the name is null. Banners without a
     * link do nothing on click.
     */
    private val mBannerAdapter: BindingRecyclerViewAdapter<WorkDesk.Banner> =
        object : BindingRecyclerViewAdapter<WorkDesk.Banner>() {
            override fun onBindBinding(
                binding: ViewDataBinding,
                variableId: Int,
                layoutRes: Int,
                position: Int,
                item: WorkDesk.Banner?
            ) {
                super.onBindBinding(binding, variableId, layoutRes, position, item)
                binding.root.setOnClickListener {
                    if (!item?.link.isNullOrEmpty()) {
                        DecoWebViewActivity.launchSimple(binding.root.context, item?.name ?: "", item?.link)
                    }
                }
            }
        }

    /**
     * Set in onViewCreated and null before that, so every use goes through safe calls.
     */
    private var homeTabViewModel: HomeTabViewModel? = null

    /**
     * Set in onCreateView and read by the click handlers, the refresh observer and the banner
     * loop.
     */
    private var binding: FragmentHomeBinding? = null



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false)
        // Ties binding updates to the view's lifecycle, so they stop with the view rather than
        // with the fragment.
        binding?.lifecycleOwner = viewLifecycleOwner
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mBannerHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mBannerHandler.removeCallbacksAndMessages(null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same view model is returned for each view the fragment
        // creates.
        homeTabViewModel = ViewModelProviders.of(this).get(HomeTabViewModel::class.java)

        initView()

        // Runs after initView so the refresh listener and the refreshEvent observer are already in
        // place.
        binding?.refreshLayout?.autoRefresh()
        // Each onViewCreated starts a new chain; onDestroyView has already cleared the chain of
        // any earlier view.
        scheduleScrollBanner()
    }

    private fun initView() {
        binding?.run {
            viewModel = homeTabViewModel

            // The target screen opens only when authState is "2" or "3", or when the user leaves
            // the dialog without choosing to verify.
            tvFourth.setOnClickListener {
                checkIfNeedShowAuth { gotoCaseList() }
            }
            tvSixth.setOnClickListener {
                checkIfNeedShowAuth { gotoShopList() }
            }
            itemHomeThird.root.setOnClickListener {
                checkIfNeedShowAuth { onClickBookOrder() }
            }
            itemHomeSecond.root.setOnClickListener {
                checkIfNeedShowAuth { onClickGrabCustomer() }
            }
            itemHomeFirst.root.setOnClickListener {
                checkIfNeedShowAuth { onClick400CallIn() }
            }
            tvGrabCustomer.setOnClickListener {
                checkIfNeedShowAuth { onClickCallRecords() }
            }

            // Load more is switched off; each pull-down asks the view model to refresh.
            refreshLayout.setEnableLoadMore(false)
            refreshLayout.setOnRefreshListener {
                onRefresh()
            }

            itemHomeGrabCustomerNo.root
                .setOnClickListener {
                    checkIfNeedShowAuth { navigateGrabCustomerAd() }
                }

            viewPager.adapter = mBannerAdapter
            viewPager.setPageTransformer(MarginPageTransformer(12.dp.toInt()))
            // The mediator adds one tab per banner page and leaves each tab unconfigured.
            TabLayoutMediator(tabLayout, viewPager) { _, _ ->

            }.attach();

            // Retry on the no-network view goes through the same refresh path as a pull.
            noNetwork.tvTryAgain.setOnClickListener {
                refreshLayout.autoRefresh()
            }
        }

        homeTabViewModel?.refreshEvent
            ?.observe(viewLifecycleOwner, Observer {
                // A value of 1 ends the refresh as successful; any other value ends it as failed.
                binding?.refreshLayout?.finishRefresh(it == 1)
            })

        // Asks for data right away, before the autoRefresh in onViewCreated.
        onRefresh()
    }

    private fun gotoCaseList() {
        Tracker.trackEvent(22)
        CaseListActivity.startForResult(activity, false, 256)
    }

    private fun gotoShopList() {
        Tracker.trackEvent(19)
        ShopListActivity.start(activity, false, 257)
    }

    private fun onClickBookOrder() {
        Tracker.trackEvent(4)
        gotoActivity(OrdersActivity::class.java)
    }

    private fun onClickGrabCustomer() {
        binding?.run {
            val intent = Intent(activity, GrabCustomersListActivity::class.java)
            // Takes the rule URL from the view model's customerPoolStatus; the extra is null when
            // no status has loaded.
            intent.putExtra("rule-url", homeTabViewModel?.customerPoolStatus?.get()?.ruleUrl)
            startActivity(intent)
            val map = HashMap<String,String>()
            map["get_clients_enter_source"] = "2"
            // This path sends source "2"; navigateGrabCustomerAd sends "1" for the same event id.
            Tracker.trackEventWithMap(35L,map)
        }
    }

    private fun navigateGrabCustomerAd() {
        val activity = activity
        val status = homeTabViewModel?.customerPoolStatus?.get()
        // The ad screen needs an attached activity and a non-empty bannerUrl, but the tracking
        // event below is sent either way.
        if (activity != null && status != null && !status.bannerUrl.isNullOrEmpty()) {
            GrabCustomerAdActivity.start(activity, status.bannerUrl)
        }
        val map = HashMap<String, String>()
        map["get_clients_enter_source"] = "1"
        Tracker.trackEventWithMap(35L,map)
    }

    private fun onClickCallRecords() {
        Tracker.trackEvent(14)
        startActivity(Intent(activity, CallBackActivity::class.java))
    }

    private fun onClick400CallIn() {
        Tracker.trackEvent(9)
        startActivity(Intent(activity, CallInActivity::class.java))
    }

    private fun onRefresh() {
        homeTabViewModel?.refresh()
    }

    /**
     * Refreshes each time the fragment is reported visible; becoming hidden does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            onRefresh()
        }
    }
}
