package com.rentafen.android.decorate.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.adapter.FragmentPagerAdapter
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivityHomeBinding
import com.rentafen.android.decorate.databinding.HomePageBottomTabItemBinding
import com.rentafen.android.decorate.ui.home.chat.ChatTabFragment
import com.rentafen.android.decorate.ui.home.home.HomeTabFragment
import com.rentafen.android.decorate.ui.home.profile.ProfileFragment

/**
 * The home screen: the workbench, chat list and profile tabs in a view pager, with a bottom tab
 * bar whose tabs carry a red dot.
 */
class HomeActivity : BaseActivity() {

    private lateinit var mBinding: ActivityHomeBinding
    private val mTabs = ArrayList<HomePageBottomTabItemBinding>()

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
            mBinding.tabLayout.getTabAt(i)?.customView = tab.root
            mTabs.add(tab)
        }
    }

    /**
     * Shows or hides the red dot of the tab at [index].
     */
    fun setRedDot(index: Int, show: Boolean) {
        mTabs.getOrNull(index)?.ivRedDot?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
