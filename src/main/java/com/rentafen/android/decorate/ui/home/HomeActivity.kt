package com.rentafen.android.decorate.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.talk.GroupPreviewHelper
import com.common.gmacs.core.WChatClient
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.adapter.FragmentPagerAdapter
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivityHomeBinding
import com.rentafen.android.decorate.databinding.HomePageBottomTabItemBinding
import com.rentafen.android.decorate.ui.home.chat.ChatTabFragment
import com.rentafen.android.decorate.ui.home.home.HomeTabFragment
import com.rentafen.android.decorate.ui.home.profile.ProfileFragment
import db.TalkListeners
import db.TalkViewModel

/**
 * The home screen: the workbench, chat list and profile tabs in a view pager, with a bottom tab
 * bar whose tabs carry an icon and a red dot, and the chat tab the count of unread IM messages.
 */
class HomeActivity : BaseActivity() {

    private lateinit var mBinding: ActivityHomeBinding
    private val mTabs = ArrayList<HomePageBottomTabItemBinding>()
    private val mTabIcons = intArrayOf(R.drawable.home_tab_workbench, R.drawable.home_tab_chat, R.drawable.home_tab_profile)
    /** The chat tab's talks, whose unread total its tab shows. */
    private val mTalks = TalkViewModel.getInstance(WChatClient.at(0), GroupPreviewHelper.SYSTEM_TALK_TYPES)
    private val mUnreadListener = TalkListeners.UnReadTotalListener { count -> setTabCount(1, count) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        val fragments = listOf<Fragment>(HomeTabFragment(), ChatTabFragment(), ProfileFragment())
        val titles = resources.getStringArray(R.array.home_tabs).toList<CharSequence>()
        mBinding.viewPager.offscreenPageLimit = fragments.size
        mBinding.viewPager.adapter = FragmentPagerAdapter(supportFragmentManager, fragments, titles)
        mBinding.tabLayout.setupWithViewPager(mBinding.viewPager)
        for (i in titles.indices) {
            val tab = HomePageBottomTabItemBinding.inflate(layoutInflater)
            tab.tvTabText.text = titles[i]
            tab.ivTabIcon.setImageResource(mTabIcons[i])
            mBinding.tabLayout.getTabAt(i)?.customView = tab.root
            mTabs.add(tab)
        }
        mTalks.addUnReadTotalListener(mUnreadListener)
    }

    override fun onDestroy() {
        mTalks.removeUnReadTotalListener(mUnreadListener)
        super.onDestroy()
    }

    /**
     * Shows the count on the tab at [index], "99+" from 99 on; none for 0.
     */
    fun setTabCount(index: Int, count: Int) {
        val tabCount = mTabs.getOrNull(index)?.tvTabCount ?: return
        tabCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        tabCount.text = if (count >= 99) "99+" else count.toString()
    }

    /**
     * Shows or hides the red dot of the tab at [index].
     */
    fun setRedDot(index: Int, show: Boolean) {
        mTabs.getOrNull(index)?.ivRedDot?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
