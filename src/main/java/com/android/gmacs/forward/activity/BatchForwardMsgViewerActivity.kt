/*
 * Shows the messages inside one merged-forward message, with every query parameter read from the
 * launching intent. There are two sources: when a "batchForwardMsgs" list of JSON strings is
 * passed, every entry is parsed locally and reordered by the msgids array. Otherwise the messages
 * are fetched from WChatClient in pages of COUNTPERPAGE ids, and currentPos records how much of
 * msgids has been consumed. Pull-to-refresh, load-more and initData all take the same branch,
 * chosen by whether the JSON list exists. mMsgList is the same list object the adapter was built
 * with, so loaders mutate it in place and then notify the adapter.
 */
package com.android.gmacs.forward.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.media.ToastUtil
import com.android.gmacs.R
import com.android.gmacs.activity.BaseActivity
import com.android.gmacs.forward.adapter.BatchForwardAdapter
import com.android.gmacs.utils.SerMap
import com.android.gmacs.widget.GmacsHintDialog
import com.android.gmacs.widget.swipeRecyclerView.SwipeRecyclerView
import com.common.gmacs.core.WChatClient
import com.common.gmacs.parse.message.BatchForwardMsgItem
import com.common.gmacs.parse.message.Message
import com.common.gmacs.utils.StringUtil
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * 批量的转发消息列表显示
 */
class BatchForwardMsgViewerActivity : BaseActivity() {
    /**
     * Falls back to 0 when the intent has no "msgid" extra; the two source fields below fall back
     * to -1.
     */
    private val forwardMsgId : Long by lazy {
        intent.getLongExtra("msgid", 0)
    }
    private val senderid : String? by lazy {
        intent.getStringExtra("senderid")
    }
    private val sendersource : Int by lazy {
        intent.getIntExtra("sendersource", -1)
    }
    private val receiverid : String? by lazy {
        intent.getStringExtra("receiverid")
    }
    private val receiverSource : Int by lazy {
        intent.getIntExtra("receiversource", -1)
    }
    /**
     * Null when the extra is missing; paging then treats the id count as 0.
     */
    private val msgids : List<String>? by lazy {
        intent.getStringArrayExtra("msgids")?.toList()
    }
    /**
     * Lazy, so the cast runs only when loadData first reads it; a missing extra makes the non-null
     * cast throw at that point.
     */
    private val mMsdSenderRecvMap: SerMap by lazy {
        intent.getSerializableExtra("msgsendrecvmap") as SerMap
    }

    // from json string
    private val mJsonMsgList: ArrayList<String>? by lazy {
        intent.getStringArrayListExtra("batchForwardMsgs")
    }

    lateinit var mRefreshLayout: SwipeRefreshLayout
    lateinit var mRecyclerView: SwipeRecyclerView
    lateinit var mAdapter: BatchForwardAdapter
    //已经加载的最新索引
    var currentPos = 0
    //显示的消息
    private var mMsgList : MutableList<BatchForwardMsgItem> = mutableListOf()
    //每一页的数据个数
    private val COUNTPERPAGE = 50

    /**
     * Formats both items' update times as yyyy/MM/dd and joins them as "start -- end". The caller
     * passes a page's first and last items, so the range follows list order rather than the actual
     * minimum and maximum times.
     */
    private fun getDateRange(firstMsg : BatchForwardMsgItem,lastMsg : BatchForwardMsgItem) : String{
        val mCalendar = Calendar.getInstance()
        val formatter = DateFormat.getDateTimeInstance() as SimpleDateFormat
        formatter.applyPattern("yyyy/MM/dd")
        mCalendar.timeInMillis = firstMsg.message.mMsgUpdateTime
        val startTime = formatter.format(mCalendar.time)
        mCalendar.timeInMillis = lastMsg.message.mMsgUpdateTime
        val endTime = formatter.format(mCalendar.time)
        return "$startTime -- $endTime"
    }

    /**
     * Loads the next slice of msgids. For example, with 120 ids and currentPos 100, 100 + 50 > 120
     * gives toIndex 120, so ids 100 to 119 are requested.
     */
    private fun loadData(){
        mAdapter.initQueryParams(forwardMsgId, senderid, sendersource, receiverid, receiverSource)
        //loadMore
        val toIndex = if (currentPos + COUNTPERPAGE > msgids?.size ?: 0) msgids?.size ?: 0
        else {
            currentPos + COUNTPERPAGE
        }
        val msgIdSubList = msgids?.subList(currentPos, toIndex)
        // An empty slice means every id was already loaded, so only the refresh spinner is
        // stopped.
        if (msgIdSubList?.isEmpty() == true) {
            //没有更多了
            mRefreshLayout.isRefreshing = false
            return
        }
        // A new header is inflated on each call, so every successful page adds its own date-range
        // header.
        val headerView = this.layoutInflater.inflate(R.layout.wchat_batch_forward_date_range_header_item, null)
        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val finalToIndex = toIndex
        // The callback can arrive off the main thread, so every view and list change in the
        // success path is posted with runOnUiThread.
        WChatClient.at(clientIndex).messageManager.getForwardMsgs(forwardMsgId, senderid, sendersource, receiverid, receiverSource, msgIdSubList, mMsdSenderRecvMap.map) { i, errmsg, list ->
            if (i == 0) {
                runOnUiThread {
                    //显示时间
                    if (list.size > 0) {
                        val timeTv = headerView.findViewById<TextView>(R.id.time)
                        val dateRange = getDateRange(list[0], list[list.size - 1])
                        timeTv.text = dateRange
                    }
                    mRecyclerView.addHeaderView(headerView)
                    // currentPos advances only on success, so a failed page is requested again on
                    // the next load.
                    this.currentPos = finalToIndex
                    this.mMsgList.addAll(list)
                    mAdapter.notifyDataSetChanged()
                    // The second argument tells the list whether ids remain beyond this page.
                    mRecyclerView.loadMoreFinish(mMsgList.isEmpty(), finalToIndex < msgids?.size ?: 0)
                }
            }else{
                ToastUtil.showToastText("errcode:$i errmsg:$errmsg")
            }
            //刷新完成
            mRefreshLayout.isRefreshing = false
        }
    }


    /**
     * Rebuilds the whole list from the JSON strings on every call, so refresh and load-more both
     * re-parse everything. Parsed items are kept only when their msg_id appears in msgids, and
     * they follow msgids order. A duplicated id adds the same item twice, because find returns the
     * first match.
     */
    private fun loadDataForExistJson(){
        mAdapter.setUserIds(mJsonMsgList)
        mMsgList.clear()
        val msgList = arrayListOf<BatchForwardMsgItem>()
        if (mJsonMsgList == null) return
        mJsonMsgList!!.forEach {
            val json = JSONObject(it)
            val item = BatchForwardMsgItem()
            val msg = Message()
            msg.setMsgContent(Message.parseMsgContent(json.optString("content")))
            item.message = msg
            item.message.mMsgId= StringUtil.parseLong(json.optString("msg_id"))
            item.message.mMsgUpdateTime=StringUtil.parseLong(json.optString("create_time"))
            item.avatar = json.optString("sender_avatar")
            item.sender_name  = json.optString("sender_name")
            msgList.add(item)
        }
        msgids?.forEach {msgIdString ->
            val msgid = StringUtil.parseLong(msgIdString)
            val msgListItem = msgList.find { it.message.mMsgId == msgid }
            msgListItem?.let { mMsgList.add(it) }
        }
        runOnUiThread {
            mRefreshLayout.isRefreshing = false
            if (mMsgList.size > 0){
                mAdapter.notifyDataSetChanged()
            }else{
                // No JSON entry matched any id, so a hint is shown, and confirming it closes the
                // activity.
                val dialog = GmacsHintDialog(this, GmacsHintDialog.ButtonMode.ONLY_RIGHT, "多层嵌套的消息只能展开两层")
                dialog.show()
                dialog.setOnRightClickListener {
                    dialog.dismiss()
                    finish()
                }
            }
        }
    }

    override fun initData() {

        // The adapter keeps this mMsgList reference, which is why loaders never replace the list
        // object.
        mAdapter =BatchForwardAdapter(this,mMsgList,clientIndex)
        mRecyclerView.setAdapter(mAdapter)
        if (mJsonMsgList != null){
            loadDataForExistJson()
        }else{
            loadData()
        }

    }

    override fun initView() {
        setTitle(intent.getStringExtra("title"))
        mRefreshLayout = findViewById(R.id.refresh_layout)
        mRecyclerView = findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRefreshLayout.setOnRefreshListener{
            if (mJsonMsgList != null){
                loadDataForExistJson()
            }else{
                loadData()
            }
        }
        mRecyclerView.setLoadMoreListener {
            if (mJsonMsgList != null){
                loadDataForExistJson()
            }else{
                loadData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_batch_forward_msg_viewer)
    }

}
