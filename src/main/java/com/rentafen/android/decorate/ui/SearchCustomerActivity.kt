/*
 * Lets the user type a customer search query under one of up to three tabs and passes it to
 * another routed page. Routing injects the flags that decide which tabs exist, plus the target
 * path and a type string. The selected tab's tag sets the hint, the keyboard type and the extra
 * key for the query. The search key checks the text, records a tracking event for known types and
 * navigates to nextPage for a result. That result either clears the box or closes this page.
 */
package com.rentafen.android.decorate.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.rentafen.android.decorate.common.base.BaseActivity
import com.rentafen.android.decorate.databinding.ActivitySearchCustomerBinding
import com.rentafen.broker.widget.toast.Toast
import com.google.android.material.tabs.TabLayout
import app.util.Tracker
import app.util.StatusBarUtil
import kotlin.jvm.JvmField

private const val REQUEST_CODE_SEARCH = 1

@Route(path = "/customer/search")
class SearchCustomerActivity : BaseActivity(), TabLayout.OnTabSelectedListener {

    private lateinit var mBinding: ActivitySearchCustomerBinding

    /**
     * Filled by ARouter inject in onCreate, which must run before initViews because these three
     * flags decide which tabs get built; with all three false no tab exists.
     */
    @JvmField
    @Autowired
    var queryViaOrderId = false

    @JvmField
    @Autowired
    var queryViaRemark = false

    @JvmField
    @Autowired
    var queryViaRemarkName = false

    /**
     * These tags are also used as the extra key under which the query is sent to nextPage.
     */
    private val TAG_REMARK = "remark"
    private val TAG_REMARK_NAME = "remarkName"
    private val TAG_ORDER_ID = "orderId"

    /**
     * Route path opened by search; the query goes as a string extra keyed by the selected tab's
     * tag.
     */
    @JvmField
    @Autowired
    var nextPage = ""

    /**
     * Chooses the tracking event in search; any value not matched there sends no event.
     */
    @JvmField
    @Autowired
    var type = ""

    /**
     * 根据Tab标签改变搜索框提示文字
     */
    private fun changeSearchBarHint(tab: TabLayout.Tab?) {
        // A null tab turns into the string "null" here, which matches no branch, so the hint
        // becomes empty.
        mBinding.searchBar.hint = when (tab?.tag.toString()) {
            TAG_REMARK -> "请输入备注信息"
            TAG_REMARK_NAME -> "请输入备注名"
            TAG_ORDER_ID -> "请输入订单ID"
            else -> ""
        }
    }

    /**
     * 根据Tab标签改变输入框输入类型
     */
    private fun changeSearchInputType(tab: TabLayout.Tab?) {
        mBinding.searchBar.inputType = when (tab?.tag.toString()) {
            // Only the order ID tab gets the numeric keyboard; every other tag, including none,
            // falls back to plain text.
            TAG_ORDER_ID -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_NORMAL
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
        }
    }

    /**
     * Reselecting refreshes the hint and input type but, unlike onTabSelected, keeps the typed
     * text.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) {
        changeSearchBarHint(tab)
        changeSearchInputType(tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        changeSearchBarHint(tab)
        changeSearchInputType(tab)
        // Switching tabs clears the box, so text typed for one kind of search is not sent under
        // another tag's key.
        mBinding.searchBar.setText("")
    }

    private fun hideSoftKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    // 初始化搜索页视图
    private fun initViews(binding: ActivitySearchCustomerBinding) {
        // 新建所有搜索Tab并添加到 tabs 中
        val tabs = binding.tabs
        // Tabs are added in the fixed order remark, remark name, order ID; the first one added
        // becomes selected, which is why the hint is later taken from position 0.
        if (queryViaRemark) {
            val remarkTab = tabs.newTab() // 按备注信息
            remarkTab.text = "按备注信息"
            remarkTab.tag = TAG_REMARK
            tabs.addTab(remarkTab)
        }
        if (queryViaRemarkName) {
            val remarkNameTab = tabs.newTab() // 按备注名
            remarkNameTab.text = "按备注名"
            remarkNameTab.tag = TAG_REMARK_NAME
            tabs.addTab(remarkNameTab)
        }
        if (queryViaOrderId) {
            val orderIdTab = tabs.newTab() // 按订单ID
            orderIdTab.text = "按订单ID"
            orderIdTab.tag = TAG_ORDER_ID
            tabs.addTab(orderIdTab)
        }
        // The tab listener is attached after the tabs are added, so selecting the first tab fires
        // no callback. The hint and input type are set directly at the end instead.
        binding.searchBar.requestFocus()

        // 取消按钮
        binding.cancel.setOnClickListener {
            finish()
        }

        // 清空输入按钮
        binding.clearText.setOnClickListener {
            mBinding.searchBar.setText("")
        }

        binding.searchBar.setOnEditorActionListener { _, actionId, _ ->
            onEditorAction(actionId)
        }

        // 输入内容变化时切换清空按钮的显示
        binding.searchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }
            override fun afterTextChanged(s: Editable?) {
                // INVISIBLE, not GONE, keeps the clear button's space in the layout while the box
                // is empty.
                binding.clearText.visibility = if (s.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            }
        })

        // Tab选项卡选项
        tabs.addOnTabSelectedListener(this)

        // 设置搜索框的Hint
        changeSearchBarHint(tabs.getTabAt(0))
        changeSearchInputType(tabs.getTabAt(0))
    }

    /**
     * Consumes only the keyboard's search action; returning false leaves other actions to the
     * default handling.
     */
    private fun onEditorAction(actionId: Int): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search()
            true
        } else {
            false
        }
    }

    private fun search() {
        val keyword = mBinding.searchBar.text.toString()
        // Whitespace-only text passes this check; on the order ID tab the check below rejects it
        // with a toast, while other tabs send it as typed.
        if (keyword.isEmpty()) return
        val selectedTabPosition = mBinding.tabs.selectedTabPosition
        val tab = mBinding.tabs.getTabAt(selectedTabPosition)
        val tabTag = tab?.tag.toString()
        if (keyword.isBlank() && tabTag.equals(TAG_ORDER_ID)) {
            Toast.show("请输入正确的订单号")
            return
        }

        // Tracking value: the remark tab reports "2", while remark name and order ID both report
        // "1".
        val searchType = when (tabTag) {
            TAG_REMARK -> "2"
            else -> "1"
        }
        val event = when (type) {
            "customerManagement" -> 89L
            "orders" -> 95L
            "callIn" -> 92L
            else -> null
        }
        if (event != null) {
            Tracker.trackEventWithMap(event,
                mutableMapOf("search_type" to searchType))
        }
        // The extra key is the tab tag, so an order search arrives at nextPage under "orderId";
        // the outcome comes back to onActivityResult.
        ARouter.getInstance().build(nextPage)
            .withString(tabTag, keyword)
            .navigation(this, REQUEST_CODE_SEARCH)
    }

    private fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * Any result other than OK empties the box for a new query; an OK result with a finishFlag
     * extra also closes this page, and an OK result without it changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            // 未返回成功结果时清空输入框
            mBinding.searchBar.setText("")
        } else if (data != null && data.hasExtra("finishFlag")) {
            // 结果页要求关闭搜索页
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        StatusBarUtil.setStatusBarDarkMode(this)
        StatusBarUtil.setTranslucentStatusBar(this)
        val binding = ActivitySearchCustomerBinding.inflate(layoutInflater)
        mBinding = binding
        initViews(binding)
        setContentView(binding.root)
    }

    /**
     * The keyboard is shown each time the window gains focus, such as on return from nextPage, and
     * hidden when focus leaves.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            showSoftKeyboard(mBinding.searchBar)
        } else {
            hideSoftKeyboard(mBinding.searchBar)
        }
    }
}
