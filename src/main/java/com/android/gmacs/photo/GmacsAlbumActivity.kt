/*
 * Media picker screen that scans device media on an IO coroutine, shows the first non-empty
 * directory in a grid and lets the user switch directories from a dropdown list in the title bar.
 * The activity owns three lists: directories, items of the current directory, and selected URLs.
 * The adapters are built over these same list objects, so every change is made in place and then
 * followed by a notifyDataSetChanged call. Tapping a grid item or Preview opens
 * GmacsAlbumBrowserActivity with request code 4097, and its result either updates the selection or
 * finishes the picker. Send resolves the selected URLs to thumbnail URLs and returns them, with
 * the raw flag, as the activity result.
 */
package com.android.gmacs.photo

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.gmacs.R
import com.android.gmacs.activity.BaseActivity

import app.media.DeviceUtil
import util.DensityUtil
import app.media.ToastUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GmacsAlbumActivity : BaseActivity() {

    private var albumAdapter: AlbumChooseAdapter? = null
    private var albumListAdapter: AlbumListAdapter? = null
    /**
     * Filled only by fetchPhoto; AlbumListAdapter reads it by reference, and row positions index
     * into it.
     */
    private val directoryList = ArrayList<MediaScanner.MediaDirectory>()
    private val dataList = ArrayList<MediaItem>()
    /**
     * Holds URL strings, not MediaItems, and is shared by reference with AlbumChooseAdapter, so
     * selections survive switching directories.
     */
    private val selectedDataList = ArrayList<String>()
    private var mAlbumList: RecyclerView? = null//相册目录
    private var mAlbumListView: FrameLayout? = null//相册目录的最大布局
    private var mMaxCount = 0
    private var mRawBtn: ImageView? = null
    private var mPreviewBtn: TextView? = null
    private var mSendBtn: TextView? = null
    private var pullDownMenuBtnImg: ImageView? = null
    private var pullDownMenuBtnText: TextView? = null
    private var mGridView: GridView? = null
    /**
     * Mirrors the Boolean in mRawBtn's tag, and every code path updates both together.
     */
    private var rawPicture = false
    // Toggles the "raw picture" state, kept in the button's tag
    private val mRawClickListener = View.OnClickListener {
        // The cast assumes initView has already set the tag to a Boolean. The raw_text label uses
        // this same listener, so tapping the label toggles the same state.
        if (mRawBtn?.tag as Boolean) {
            mRawBtn?.tag = false
            mRawBtn?.setImageResource(R.drawable.wchat_btn_radio_unselected_white)
            rawPicture = false
        } else {
            mRawBtn?.tag = true
            mRawBtn?.setImageResource(R.drawable.wchat_btn_radio_selected)
            rawPicture = true
        }
    }

    /**
     * This scope is not tied to the activity lifecycle, so onDestroy cancels it by hand.
     */
    private var ioScope = CoroutineScope(Dispatchers.IO)

    override fun initData() {
        updateData()
    }

    override fun initView() {
        setDragBackEnabled(false)
        window.statusBarColor = Color.parseColor("#ff363433")
        window.navigationBarColor = Color.parseColor("#ff363433")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Clearing every flag also drops any light-status-bar flag, which keeps the icons
            // light on the dark bar.
            window.decorView.systemUiVisibility = 0
        }
        titleBar.setBackgroundColor(Color.parseColor("#ff363433"))
        titleBar.leftTextView.visibility = View.VISIBLE
        titleBar.leftTextView.setTextColor(Color.WHITE)
        titleBar.leftTextView.text = getText(R.string.cancel)
        titleBar.setBackViewVisibility(View.GONE)
        (titleBar.leftTextView.getLayoutParams() as RelativeLayout.LayoutParams).setMargins(
            DensityUtil.dpToPx(this, -10),
            0,
            0,
            0
        )
        titleBar.leftTextView.setOnClickListener {
            overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom)
            finish()
        }
        titleBar.titleContainer.visibility = View.VISIBLE
        titleBar.titleView.visibility = View.GONE
        // Inflates the dropdown into the title container, and the next two lookups depend on that
        // view being present.
        LayoutInflater.from(this).inflate(R.layout.wchat_album_selector_btn, titleBar.titleContainer)
        pullDownMenuBtnText = findViewById(R.id.album_btn_text)
        pullDownMenuBtnImg = findViewById(R.id.ablum_pull_down_img)
        // The !! is only reached after initView has finished and assigned mAlbumListView.
        titleBar.titleContainer.setOnClickListener { if (mAlbumListView!!.visibility == View.VISIBLE) closeAlbumList() else openAlbumList() }
        albumListAdapter = AlbumListAdapter(this, directoryList)
        albumListAdapter!!.setListener(object : AlbumListAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int) {
                // Replaces the grid contents with the chosen directory's items without sorting
                // them, unlike fetchPhoto, and leaves the selection untouched.
                dataList.clear()
                dataList.addAll(directoryList.get(pos).mediaList)
                // Records the directory in MediaScanner, and onDestroy clears it again.
                MediaScanner.setCurrentDirectory(directoryList.get(pos))
                pullDownMenuBtnText!!.text = directoryList.get(pos).directoryName
                albumAdapter!!.notifyDataSetChanged()
                albumListAdapter!!.setSelectedPosition(pos)
                albumListAdapter!!.notifyDataSetChanged()
                closeAlbumList()
            }
        })
        mAlbumList = findViewById(R.id.rv_album_list)
        mAlbumList?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mAlbumList?.adapter = albumListAdapter
        mAlbumListView = findViewById(R.id.album_list)
        mAlbumListView?.setOnClickListener { closeAlbumList() }
        // Max count
        mMaxCount = intent.getIntExtra("mediaMaxCount", 10)
        albumAdapter = AlbumChooseAdapter(this, dataList, selectedDataList, mMaxCount)
        albumAdapter!!.setSelectionListener(object : AlbumChooseAdapter.OnSelectionCountListener {
            override fun onSelectionCountChanged(selectedCount: Int) {
                notifyCountInfo(selectedCount)
            }
        })
        // GridView
        mGridView = findViewById(R.id.grid_view)
        mGridView?.adapter = albumAdapter

        mGridView?.onItemClickListener = AdapterView.OnItemClickListener { adpt, view, position, id ->
            startMediaBrowserActivity(position, false)
        }

        // other
        findViewById<TextView>(R.id.raw_text).setOnClickListener(mRawClickListener)
        mPreviewBtn = findViewById(R.id.preview_button)
        mPreviewBtn?.setOnClickListener {
            // Preview mode opens the browser on the selection, starting at index 0, so it needs at
            // least one selected item.
            if (selectedDataList.size > 0) {
                startMediaBrowserActivity(0, true)
            } else {
                ToastUtil.showToast(R.string.select_picture_first)
            }
        }
        mSendBtn = findViewById(R.id.send_button)
        mSendBtn?.setOnClickListener {
            if (selectedDataList.size > 0) {
                // Passes the live selection list itself rather than a copy.
                onOk(selectedDataList, rawPicture)
            } else {
                ToastUtil.showToast(R.string.select_picture_first)
            }
        }
        mRawBtn = findViewById(R.id.raw)
        mRawBtn?.setOnClickListener(mRawClickListener)
        // The initial raw state comes from the caller; in the else branch rawPicture keeps its
        // default of false.
        if (intent.getBooleanExtra("raw", false)) {
            mRawBtn?.tag = true
            mRawBtn?.setImageResource(R.drawable.wchat_btn_radio_selected)
            rawPicture = true
        } else {
            mRawBtn?.tag = false
            mRawBtn?.setImageResource(R.drawable.wchat_btn_radio_unselected_white)
        }
    }

    /**
     * Resets the grid and the selection, then rescans. notifyCountInfo(0) disables Preview before
     * any results arrive, and the returned Job is dropped.
     */
    fun updateData(): Unit {
        dataList.clear()
        selectedDataList.clear()
        albumAdapter?.notifyDataSetChanged()
        notifyCountInfo(0)
        fetchPhoto()
    }

    /**
     * Reverses the arrow rotation and slides the list out. Visibility changes at once, without
     * waiting for the animation.
     */
    private fun closeAlbumList() {
        var clockwiseAnimation =
            AnimationUtils.loadAnimation(applicationContext, R.anim.wchat_rotate_180_reverse)
        clockwiseAnimation.interpolator = LinearInterpolator()
        pullDownMenuBtnImg?.startAnimation(clockwiseAnimation)
        var top =
            AnimationUtils.loadAnimation(applicationContext, R.anim.albumlist_slide_out_to_top)
        mAlbumList?.startAnimation(top)
        mAlbumListView?.visibility = View.GONE
    }

    private fun fetchPhoto(): Job {
        return ioScope.launch {
            val mediaDirectories: ArrayList<MediaScanner.MediaDirectory> =
                MediaScanner.scanDirectories(DeviceUtil.appContext.contentResolver)
            // Only the first directory is shown at start, and it must hold at least one item;
            // otherwise both lists are emptied and a toast is shown.
            // Adapters drive views, so their lists are updated and notified on Main after the IO scan.
            withContext(Dispatchers.Main) {
                // Only directory 0 is checked. For example, a scan returning [A with 0 items, B
                // with 5 items] takes the else branch, which empties directoryList too, so B is
                // not offered.
                if (mediaDirectories.size > 0 && mediaDirectories.get(0).mediaList.size > 0) {
                    dataList.clear()
                    dataList.addAll(mediaDirectories.get(0).mediaList)
                    MediaScanner.setCurrentDirectory(mediaDirectories.get(0))
                    // Relies on MediaItem being Comparable; the order comes from its compareTo.
                    dataList.sort()
                    directoryList.clear()
                    directoryList.addAll(mediaDirectories)
                } else {
                    dataList.clear()
                    directoryList.clear()
                    ToastUtil.showToast(R.string.no_available_picture)
                }
                albumListAdapter?.notifyDataSetChanged()
                albumAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * For example, a count of 3 formats send_count with 3 and shows the activated white button. A
     * count of 0 shows plain Send with dimmed text and disables Preview.
     */
    private fun notifyCountInfo(count: Int) {
        if (count > 0) {
            mSendBtn?.text = String.format(getString(R.string.send_count), count)
            mSendBtn?.background = resources.getDrawable(R.drawable.wchat_bg_rounded_button_activated)
            mSendBtn?.setTextColor(Color.WHITE)
            mPreviewBtn?.isEnabled = true
        } else {
            mSendBtn?.setText(R.string.send)
            mSendBtn?.background = resources.getDrawable(R.drawable.wchat_album_rounded_button)
            mSendBtn?.setTextColor(Color.parseColor("#33FFFFFF"))
            mPreviewBtn?.isEnabled = false
        }
    }

    /**
     * Back closes the open dropdown first and only leaves the screen when it is already hidden.
     */
    override fun onBackPressed() {
        if (mAlbumListView?.visibility == View.VISIBLE) closeAlbumList() else {
            super.onBackPressed()
            overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom)
        }
    }

    /**
     * Resolves the selected URLs to thumbnail URLs before returning. runOnUiThread puts setResult
     * and finish on the main thread whichever thread the listener runs on.
     */
    private fun onOk(selected_urls: ArrayList<String>, raw: Boolean) {
        MediaScanner.resolveThumbnailUrls(selected_urls, object : MediaScanner.OnUrlsResolvedListener {
            override fun onUrlsResolved(thumbnailUrls: ArrayList<String>) {
                runOnUiThread {
                    val intent = Intent()
                    intent.putExtra("selected_media_data", MediaUrlArrayListWrapper(thumbnailUrls))
                    intent.putExtra("raw", raw)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
        })
    }

    private fun openAlbumList() {
        var clockwiseAnimation =
            AnimationUtils.loadAnimation(applicationContext, R.anim.wchat_rotate_180)
        clockwiseAnimation.interpolator = LinearInterpolator()
        pullDownMenuBtnImg?.startAnimation(clockwiseAnimation)
        var top = AnimationUtils.loadAnimation(applicationContext, R.anim.albumlist_slide_in_from_top)
        mAlbumList?.startAnimation(top)
        mAlbumListView?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gmacs_activity_album)
    }

    /**
     * Cancelling the scope stops a scan still in progress from delivering results into this
     * activity's views. Any exception from cancel is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaScanner.clearCurrentDirectory()
        try {
            ioScope.cancel()
        } catch (t: Throwable) {
        }
    }

    /**
     * Thumbnail size is measured from the grid's first visible child; when the grid has no
     * children, those extras are left out.
     */
    private fun startMediaBrowserActivity(position: Int, isPreview: Boolean) {
        val intent = Intent(this@GmacsAlbumActivity, GmacsAlbumBrowserActivity::class.java)
        val v = mGridView?.getChildAt(0)
        if (v != null) {
            intent.putExtra("thumbnailWidth", v.width)
            intent.putExtra("thumbnailHeight", v.height)
        }
        intent.putExtra("selected_media_data",
            MediaUrlArrayListWrapper(selectedDataList))
        intent.putExtra("isPreview", isPreview)
        intent.putExtra("media_position", position)
        intent.putExtra("raw", rawPicture)
        intent.putExtra("mediaMaxCount", mMaxCount)
        // Request code 4097 must match the check in onActivityResult.
        startActivityForResult(intent, 4097)
    }

    /**
     * Results are handled only for RESULT_OK, request 4097 and non-null data. The selection is
     * cleared before the "func" extra is examined.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4097 && data != null) {
                val wrapper = data.getParcelableExtra<MediaUrlArrayListWrapper>("selected_media_data")
                selectedDataList.clear()
                if ("ok" == data.getStringExtra("func")) {
                    if (wrapper != null) {
                        // With "ok", the browser's own selection is sent straight back. Its raw
                        // extra is used, falling back to the current rawPicture.
                        onOk(wrapper.urls, data.getBooleanExtra("raw", rawPicture))
                    }
                } else if ("update" == data.getStringExtra("func")) {
                    // With "update", the raw button, the selection and the send and preview
                    // buttons are all synced to the browser's state.
                    rawPicture = data.getBooleanExtra("raw", false)
                    if (rawPicture) {
                        mRawBtn?.tag = true
                        mRawBtn?.setImageResource(R.drawable.wchat_btn_radio_selected)
                    } else {
                        mRawBtn?.tag = false
                        mRawBtn?.setImageResource(R.drawable.wchat_btn_radio_unselected_white)
                    }
                    if (wrapper != null && wrapper.urls != null) {
                        selectedDataList.addAll(wrapper.urls)
                    }
                    albumAdapter?.notifyDataSetChanged()
                    notifyCountInfo(selectedDataList.size)
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
