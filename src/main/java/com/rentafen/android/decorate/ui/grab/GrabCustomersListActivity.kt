/*
 * Shows one tab and one list page for each customer-pool city, and rebuilds them whenever the
 * shared city view model publishes a new city list. updateCities keeps mFragments and mTitles in
 * step with that list and re-sets the pager adapter. updateAllTabs then redraws each tab through
 * updateTab. Tab selection and onResume both go to refreshTabData, which asks the selected page to
 * reload. A grab event from a page drives doGrabSuccessAnimation, which moves a dot from the
 * stored start point toward the manage icon and then flags a new customer to manage.
 */
package com.rentafen.android.decorate.ui.grab

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.util.Tracker
import com.rentafen.android.decorate.R
import com.rentafen.android.decorate.common.adapter.FragmentPagerAdapter
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.common.manager.UserGuidesManager
import com.rentafen.android.decorate.common.source.remote.CustomerPoolCity
import com.rentafen.android.decorate.databinding.ActivityGrabCustomersListBinding
import com.rentafen.android.decorate.databinding.TabItemGrabCustomersBinding
import com.rentafen.android.decorate.ui.callout.EnableTelephoneCallOutTipsFragment
import com.rentafen.android.decorate.ui.customers.CustomerManagementActivity
import com.rentafen.android.decorate.ui.customers.GrabCustomerGuideDialog
import com.google.android.material.tabs.TabLayout
import com.dortefen.wchat.activity.DecoWebViewActivity

class GrabCustomersListActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

  /**
   * Scoped to this activity, so the list pages that look it up through their activity share this
   * instance and its animationStartPoint.
   */
  private val mViewModel: GrabCustomersCityViewModel by lazy {
    ViewModelProvider(this)[GrabCustomersCityViewModel::class.java]
  }
  private lateinit var mBinding: ActivityGrabCustomersListBinding
  private var mGrabSuccessAnimators: AnimatorSet? = null

  private val mPagerAdapter: FragmentPagerAdapter by lazy {
    FragmentPagerAdapter(supportFragmentManager, mFragments, mTitles)
  }
  /**
   * Index-aligned with mTitles and with the tab positions: entry i is the page for city i of the
   * last list applied.
   */
  private val mFragments = ArrayList<GrabCustomersListFragment>()
  private val mTitles = ArrayList<CharSequence>()

  private var mRuleUrl = ""

  /**
   * Shows the moving dot while the animation runs, then hides it and marks that there is a new
   * customer to manage.
   */
  private val mAnimatorListener = object : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
      super.onAnimationEnd(animation)
      mViewModel.markHasNewCustomerToManage(true)
      mBinding.newCustomerDotAnim.visibility = View.GONE
    }

    override fun onAnimationStart(animation: Animator) {
      super.onAnimationStart(animation)
      mBinding.newCustomerDotAnim.visibility = View.VISIBLE
    }
  }

  /**
   * Does nothing until a page has stored a start point. The path and both scale animators run
   * together for 350 ms, so the dot shrinks from 1.8x to normal size while it travels.
   */
  private fun doGrabSuccessAnimation() {
    val point = mViewModel.animationStartPoint ?: return
    mGrabSuccessAnimators?.cancel()
    mGrabSuccessAnimators = AnimatorSet().apply {
      duration = 350L
      interpolator = AccelerateDecelerateInterpolator()
      addListener(mAnimatorListener)
      playTogether(pathAnimator(point), scaleXAnimator, scaleYAnimator)
    }
    mGrabSuccessAnimators?.start()
  }

  private fun getScaleAnimator(propertyName: String) =
    ObjectAnimator.ofFloat(mBinding.newCustomerDotAnim, propertyName, 1.8f, 1.0f)

  /**
   * The getter builds a new animator on each access, so every animation set gets its own instance.
   */
  private val scaleXAnimator: ObjectAnimator
    get() = getScaleAnimator("scaleX")

  private val scaleYAnimator: ObjectAnimator
    get() = getScaleAnimator("scaleY")

  private fun onClickCustomerManager() {
    startActivity(Intent(this, CustomerManagementActivity::class.java))
    Tracker.trackEvent(39L)
    mViewModel.markHasNewCustomerToManage(false)
  }

  private fun onClickRules() {
    DecoWebViewActivity.launchSimple(this, "", mRuleUrl)
  }

  /**
   * Moves the dot from control, the grab button's centre, to the window position of
   * manageHintIcon, using a point three quarters of the way across in x and a quarter of the way
   * in y. For example, control (100, 800) and target (500, 100) give (100 + 400*3/4, 800 - 700/4)
   * = (400, 625).
   */
  private fun pathAnimator(control: Point): ValueAnimator {
    val location = IntArray(2)
    mBinding.manageHintIcon.getLocationInWindow(location)
    val point = Point(location[0], location[1])
    val pointControl =
      Point(control.x + (point.x - control.x) * 3 / 4, control.y - (control.y - point.y) / 4)
    return ValueAnimator.ofObject(BezierEvaluator(pointControl), control, point).apply {
      addUpdateListener { animation ->
        val currentPoint = animation.animatedValue as Point
        mBinding.newCustomerDotAnim.x = currentPoint.x.toFloat()
        mBinding.newCustomerDotAnim.y = currentPoint.y.toFloat()
        mBinding.newCustomerDotAnim.invalidate()
      }
    }
  }

  /**
   * Positions past the end of mFragments are ignored.
   */
  private fun refreshTabData(tab: TabLayout.Tab?) {
    val index = tab!!.position
    if (index < mFragments.size) {
      val fragment = mFragments[index]
      if (fragment is GrabCustomersListFragment) {
        fragment.refreshOnResume()
      }
    }
  }

  private fun updateAllTabs() {
    for (i in 0 until mFragments.size) {
      updateTab(mBinding.tabs.getTabAt(i))
    }
  }

  /**
   * Only a status of false skips the update; a null status still lets it run.
   */
  private fun updateCities(cities: List<CustomerPoolCity>?) {
    if (mViewModel.status.value == false) {
      return
    }
    if (cities.isNullOrEmpty() || cities.size == 1) {
      // No city or a single one: show the empty view
      mBinding.emptyLayout.root.visibility = View.VISIBLE
      // Both lists are cleared and the adapter is re-set, so the pager drops every page behind the
      // empty view.
      mFragments.clear()
      mTitles.clear()
      mBinding.pager.adapter = mPagerAdapter
      return
    }
    mBinding.emptyLayout.root.visibility = View.GONE

    if (cities.size == mFragments.size) {
      // Nothing to update when the cities are unchanged.
      var citiesEquals = true
      for (i in cities.indices) {
        citiesEquals = cities[i] == mFragments[i].getCity()
        if (!citiesEquals) {
          break
        }
      }
      if (citiesEquals) {
        return
      }
    }

    val currentSelectedCity = mBinding.tabs.selectedTabPosition
    // Starts true when the selected tab would no longer exist. For example, with 5 pages, tab 4
    // selected and 3 new cities, 4 >= 3, so the view returns to the first tab.
    var permissionChanged = mFragments.isNotEmpty() && currentSelectedCity >= cities.size
    for (i in cities.indices) {
      val city = cities[i]
      if (mFragments.size <= i) {
        mFragments.add(GrabCustomersListFragment.newInstance(city))
        mTitles.add(city.cityName)
      } else {
        val fragment = mFragments[i]
        // Only the selected page is checked for a change. A different city id, or the same id with
        // a new name, updates its title and counts as a permission change.
        if (currentSelectedCity == i) {
          if (fragment.getCity()!!.cityId == city.cityId) {
            if (!TextUtils.equals(fragment.getCity()?.cityName, city.cityName)) {
              mTitles[i] = city.cityName
              permissionChanged = true
            }
          } else {
            mTitles[i] = city.cityName
            permissionChanged = true
          }
        }
        fragment.setCity(city)
      }
    }

    // Do the cleanup for the items that have already removed.
    if (mFragments.size > cities.size) {
      // Each pass removes at index cities.size, because every removal shifts the later entries
      // down. With 5 pages and 3 cities, the loop runs twice and removes old index 3 and then old
      // index 4.
      for (i in cities.size until mFragments.size) {
        mTitles.removeAt(cities.size)
        mFragments.removeAt(cities.size)
      }
    }

    mBinding.pager.adapter = mPagerAdapter
    updateAllTabs()
    // A permission change selects the first tab, if any tab was selected, and shows a long toast.
    // Otherwise the previous selection is restored; a position of -1 yields no tab.
    if (permissionChanged) {
      if (currentSelectedCity != -1) {
        mBinding.tabs.getTabAt(0)?.select()
      }
      Toast.makeText(this, "您的权限出现变更，已返回全部页", Toast.LENGTH_LONG).show()
    } else {
      mBinding.tabs.getTabAt(currentSelectedCity)?.select()
    }
  }

  /**
   * Reuses the binding kept in tab.tag and inflates one only the first time a tab is drawn.
   */
  private fun updateTab(tab: TabLayout.Tab?) {
    if (tab == null) {
      return
    }
    val index = tab.position
    if (index >= mFragments.size) {
      return
    }
    val fragment = mFragments[index]
    val tabItemBinding: TabItemGrabCustomersBinding = if (tab.tag != null && tab.tag is TabItemGrabCustomersBinding) {
      tab.tag as TabItemGrabCustomersBinding
    } else {
      DataBindingUtil.inflate(
            LayoutInflater.from(this),
            R.layout.tab_item_grab_customers,
            null,
            false
      )
    }
    tabItemBinding.setTitle(fragment.getCity()?.cityName.orEmpty())
    // The first tab has no subtitle. The other tabs show the city's quota with a suffix, so a
    // quota of 3 shows "3次".
    tabItemBinding.setSubtitle(if (tab.position == 0) {
      ""
    } else {
      "${fragment.getCity()?.quota}次"
    })
    tabItemBinding.setHighlighted(tab.isSelected)
    tabItemBinding.setLeftPadded(tab.position == 0)
    tabItemBinding.setRightPadded(tab.position == mBinding.tabs.tabCount - 1)
    tab.tag = tabItemBinding
    tab.customView = tabItemBinding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    mRuleUrl = intent.getStringExtra("rule-url") ?: ""
    mBinding = DataBindingUtil.setContentView(this, R.layout.activity_grab_customers_list)
    mBinding.run {
      lifecycleOwner = this@GrabCustomersListActivity
      viewModel = mViewModel
      titleCloseButton.setOnClickListener { finish() }
      rulesButton.setOnClickListener { onClickRules() }
      customerManagementText.setOnClickListener { onClickCustomerManager() }
      emptyLayout.actionText.visibility = View.GONE
      // The adapter must be on the pager before setupWithViewPager, so that the tabs are built
      // from it.
      pager.adapter = mPagerAdapter
      tabs.addOnTabSelectedListener(this@GrabCustomersListActivity)
      tabs.setupWithViewPager(pager)
    }
    updateAllTabs()
    mViewModel.cities.observe(this) { updateCities(it) }
    mViewModel.grabSuccessEvent.observe(this) { doGrabSuccessAnimation() }
    // The guide is shown only once, because the entered flag is set right after it is shown.
    if (!UserGuidesManager.hasGrabCustomerEntered()) {
      GrabCustomerGuideDialog().show(supportFragmentManager, "grab-customer-guide")
      UserGuidesManager.setGrabCustomersEntered()
    }

    supportFragmentManager.beginTransaction()
      .replace(R.id.tips, EnableTelephoneCallOutTipsFragment.newInstance())
      .commit()
  }

  /**
   * Reloads the city list and then the selected page. Before any tab exists, the position is -1
   * and only the city list is reloaded.
   */
  override fun onResume() {
    super.onResume()
    mViewModel.refresh()
    val currentTabIndex = mBinding.tabs.selectedTabPosition
    if (currentTabIndex != -1) {
      refreshTabData(mBinding.tabs.getTabAt(currentTabIndex))
    }
  }

  override fun onTabReselected(tab: TabLayout.Tab) {
    updateTab(tab)
  }

  /**
   * Each selection change redraws the affected tab so that its highlight follows tab.isSelected.
   * Only a newly selected tab also reloads its page.
   */
  override fun onTabSelected(tab: TabLayout.Tab) {
    updateTab(tab)
    refreshTabData(tab)
  }

  override fun onTabUnselected(tab: TabLayout.Tab) {
    updateTab(tab)
  }

  fun setRuleUrl(ruleUrl: String) {
    mRuleUrl = ruleUrl
  }
}
