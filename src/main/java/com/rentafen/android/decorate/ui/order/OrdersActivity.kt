/*
 * Hosts two OrdersFragment pages, userStatus 1 and 2, in a ViewPager with a tab bar built from the
 * adapter titles. CodeHolder events from EventBus refresh one page or both. The activity registers
 * for them in onCreate and unregisters in onDestroy. Pages call changeTabOnEmpty through ChangeTab
 * to jump to the second page. The filter bar of a page is collapsed when its tab loses selection,
 * and the second page's bar is also collapsed on back.
 */
package com.rentafen.android.decorate.ui.order

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.adapter.FragmentPagerAdapter
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.manager.AccountManager
import com.google.android.material.tabs.TabLayout
import app.util.StatusBarUtil
import app.chat.event.CodeHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrdersActivity : BaseActivity(), ChangeTab, TabLayout.OnTabSelectedListener {

    private lateinit var mViewPager: ViewPager

    /**
     * Index 0 is the userStatus 1 page and index 1 the userStatus 2 page. refresh, onBackPressed
     * and onTabUnselected all address the pages by these indexes, and titles lists their tab
     * labels in the same order.
     */
    private val fragments = arrayListOf(
            OrdersFragment.newInstance(1),
            OrdersFragment.newInstance(2)
    )

    private val titles = arrayListOf<CharSequence>(
            "待沟通业主",
            "客户管理"
    )
    private lateinit var mTabLayout: TabLayout

    /**
     * The isRegistered check lets this be called more than once, because EventBus rejects
     * registering the same subscriber twice.
     */
    private fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread because it touches fragments. Code 1 refreshes the first page,
     * code 2 the second, and any other code both. OrdersFragment posts CodeHolder(2) after a
     * remark save on page 1, which reloads page 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refresh(codeHolder: CodeHolder) {
        val code = codeHolder.code
        if (code == 1) {
            fragments[0].refreshSource()
        } else if (code == 2) {
            fragments[1].refreshSource()
        } else {
            fragments[0].refreshSource()
            fragments[1].refreshSource()
        }
    }

    /**
     * Called by OrdersFragment when one of its empty-state items is bound or its action button is
     * tapped; switches to the second page.
     */
    override fun changeTabOnEmpty() {
        mViewPager.currentItem = 1
    }

    override fun onBackPressed() {
        // Collapses the second page's filter bar with isFilterDone false before the default back
        // handling runs.
        fragments[1].closeFilterBar(false)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setStatusBarDarkMode(this)
        StatusBarUtil.setTranslucentStatusBar(this)
        setContentView(R.layout.activity_orders)
        findViewById<View>(R.id.back).setOnClickListener { onBackPressed() }
        mViewPager = findViewById(R.id.view_pager)
        mViewPager.adapter = FragmentPagerAdapter(supportFragmentManager, fragments, titles)

        mTabLayout = findViewById(R.id.tabs)

        // Tabs are created from the adapter's titles, so tab positions equal indexes into
        // fragments; the selection listener is added after that.
        mTabLayout.setupWithViewPager(mViewPager)
        registerEventBus()
        AccountManager.syncStaffs()
        mTabLayout.addOnTabSelectedListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy so no further CodeHolder events reach the destroyed
        // pages.
        unRegisterEventBus()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Closes the filter bar of the page whose tab loses selection.
        val index = tab?.position ?: return
        // The tab position indexes fragments directly because the tabs were built from the same
        // adapter.
        fragments[index].closeFilterBar(false)
    }


}
