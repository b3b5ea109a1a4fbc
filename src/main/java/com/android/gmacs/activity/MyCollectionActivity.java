/*
 * Shows the user's saved collection items in a paged swipe list, fetched ten at a time from the
 * client's message manager, with a filter popup and a swipe-to-delete action. Each fetch hands a
 * CollectionCallback to the manager, which posts a CollectionResultTask to the UI thread. That
 * task appends to the shared collections list, advances the lastCollectId cursor, and drives the
 * header and the load-more footer. Choosing a filter replaces the collections list object and
 * clears the cursor. Results still in flight for the old list are then dropped by an identity
 * check.
 */
package com.android.gmacs.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.adapter.collection.GmacsClarifyCollectionAdapter;
import com.android.gmacs.adapter.collection.GmacsCollectionAdapter;
import com.android.gmacs.widget.swipeRecyclerView.SwipeMenu;
import com.android.gmacs.widget.swipeRecyclerView.SwipeRecyclerView;
import com.android.gmacs.widget.swipeRecyclerView.widget.DefaultItemDecoration;
import com.android.gmacs.widget.swipeRecyclerView.widget.DefineLoadMoreView;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Collection;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import swipemenu.OnItemMenuClickListener;
import swipemenu.SwipeMenuBridge;
import swipemenu.SwipeMenuCreator;
import swipemenu.SwipeMenuItem;

public class MyCollectionActivity extends BaseActivity {

    public static String TAG = "MyCollectionActivity";

    public View headerView;
    public SwipeRecyclerView recyclerView;
    public GmacsCollectionAdapter adapter;
    public ViewGroup clarifyBackgroundView;
    public PopupWindow clarifyPopup;
    /**
     * Pixel offset for the filter popup, so it opens just below the title bar and status bar;
     * assigned in initData.
     */
    public float popupOffsetY;

    /**
     * List that is both appended to and handed to the adapter; a filter change swaps in a new
     * instance, and CollectionResultTask compares identities against it to discard stale results.
     */
    public List<Collection> collections;
    /**
     * Paging cursor passed to getCollection: empty means no page has arrived yet, otherwise it is
     * the collectId of the last item of the latest non-empty page.
     */
    public String lastCollectId;
    /**
     * Null means the unfiltered list, which is the only case that shows the storage header.
     */
    public Gmacs.CollectionType collectionType = null;

    /**
     * While true, fetchCollections returns without requesting; it is overwritten on the UI thread
     * with the flag each result reports, and reset to false on a filter change.
     */
    public boolean loading;

    /**
     * Gives every row one red delete button on the right side, with its width taken from a
     * dimension resource.
     */
    public SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.collection_selector_delete_width);
            rightMenu.addMenuItem(new SwipeMenuItem(MyCollectionActivity.this)
                    .setBackground(R.drawable.gmacs_selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1));
        }
    };

    /**
     * Deletes the swiped row's collection on the server; the local list changes only after the
     * callback reports resultCode 0, and the toast with errorMsg is shown whether it succeeded or
     * not.
     */
    public OnItemMenuClickListener menuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge closeable, int adapterPosition) {
            Collection collection = collections.get(adapterPosition);
            List localIds = Collections.singletonList(collection.getCollectId());
            WChatClient.at(clientIndex).getMessageManager().deleteCollection(localIds, new MessageManager.CollectionCallBack() {
                @Override
                public void onCollectionCallBack(final int resultCode, final String errorMsg, boolean loading,
                                                 final long remainSize, final long totalSize, List<Collection> collections) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 0) {
                                // Removes by object rather than by adapterPosition, so the right
                                // item goes even if the list shifted while the request was
                                // pending.
                                MyCollectionActivity.this.collections.remove(collection);
                                adapter.setCollections(MyCollectionActivity.this.collections);
                            }
                            ToastUtil.showToastText("删除收藏信息 " + errorMsg);
                        }
                    });
                }
            });
            // Closes the menu at once, without waiting for the delete result.
            closeable.closeMenu();
        }
    };

    @Override
    public void initData() {
        // For example, a 48px title bar and a 24px status bar give an offset of 72px.
        popupOffsetY = getResources().getDimension(R.dimen.titlebar_height) + DeviceUtil.statusBarHeight;
        this.collections = new ArrayList<>();
        this.lastCollectId = "";
        this.collectionType = null;
        this.loading = false;
        // First request with a null type loads the unfiltered list from the start.
        fetchCollections(collectionType);
    }

    @Override
    public void initView() {
        setTitle("我的收藏");
        titleBar.setRightImageView(R.drawable.wchat_ic_clarify_collection);
        titleBar.setRightImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                showClarifyDialog(v);
                clarifyBackgroundView.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the dimmed background hides it and dismisses the popup; the background is only
        // made visible right after showClarifyDialog has assigned clarifyPopup.
        clarifyBackgroundView = (ViewGroup)findViewById(R.id.clarify_collection_dialog_background_view);
        clarifyBackgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                v.setVisibility(View.GONE);
                clarifyPopup.dismiss();
            }
        });

        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DefaultItemDecoration(ContextCompat.getColor(this,
                R.color.batch_forward_dialog_divide),
                20, 20));

        // Inflated without a parent, so layout params are set by hand; CollectionResultTask adds
        // it to or removes it from the list.
        headerView = getLayoutInflater().inflate(R.layout.gmacs_adapter_collection_item_header_layout, null);
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The same view serves as the list footer and the load-more indicator; reaching the end
        // calls fetchCollections again with the current filter and cursor.
        DefineLoadMoreView loadMoreView = new DefineLoadMoreView(this);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                fetchCollections(collectionType);
            }
        });
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setOnItemMenuClickListener(menuClickListener);
        adapter = new GmacsCollectionAdapter(MyCollectionActivity.this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Under 1024 the value is shown as a plain number, and under 1024*1024 as kilobytes rounded
     * with rint (1536 → 1.5 → "2k"). Anything larger is shown as megabytes with one decimal
     * (1572864 → "1.5M").
     */
    public final String formatSize(long size) {
        if (size < 1024) {
            return size + "";
        } else if (size < 1024 * 1024) {
            return ((int) Math.rint(((double) size) / 1024)) + "k";
        } else {
            DecimalFormat df = new DecimalFormat("0.0");
            return (df.format(((double) size) / 1024 / 1024)) + "M";
        }
    }

    /**
     * Requests up to 10 items after lastCollectId; the callback records the current list object
     * and type so that its result can later be matched to this request.
     */
    public final void fetchCollections(Gmacs.CollectionType type) {
        if (loading) {
            return;
        }
        WChatClient.at(clientIndex).getMessageManager().getCollection(lastCollectId, 10,
                type, new CollectionCallback(this, type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gmacs_activity_my_collections);
    }

    /**
     * Used space is total minus remaining; for example total 2097152 and remain 1048576 both
     * format to "1.0M".
     */
    public final void showSpaceInfo(long remainSize, long totalSize) {
        TextView tvCollectionSpace = (TextView) headerView.findViewById(R.id.collection_space);
        tvCollectionSpace.setText(getString(R.string.collected_space, formatSize(totalSize - remainSize), formatSize(remainSize)));
    }

    /**
     * Builds a fresh three-column popup on each call; choosing a type in it restarts paging for
     * that type.
     */
    public void showClarifyDialog(View v) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.wchat_collection_clarify_dialog_layout, null);
        RecyclerView clarifyRecyclerView = (RecyclerView)frameLayout.findViewById(R.id.clarify_collection_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        clarifyRecyclerView.setLayoutManager(layoutManager);
        final GmacsClarifyCollectionAdapter clarifyAdapter = new GmacsClarifyCollectionAdapter();
        clarifyRecyclerView.setAdapter(clarifyAdapter);
        clarifyRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                GridLayoutManager gridLayoutManager = ((GridLayoutManager) parent.getLayoutManager());
                WindowManager wm = getWindowManager();
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // Leftover horizontal space per column after three item widths and two margins;
                // e.g. screen 1080, item 300 and margin 30 give (1080-900-60)/3 = 40.
                int width = (dm.widthPixels -
                        3 * getResources().getDimensionPixelSize(R.dimen.collection_clarify_dialog_item_width) -
                        2 * getResources().getDimensionPixelSize(R.dimen.collection_clarify_dialog_margin)) / 3;
                int pos = parent.getChildLayoutPosition(view);
                int spanCount = gridLayoutManager.getSpanCount();
                int column = pos % spanCount;
                // Spreads that space over the columns with integer division; with width 40, column
                // 0 gets left 40 and right 13, column 1 gets left 27 and right 26, and column 2
                // gets left 14 and right 40.
                outRect.left = width - column * width / spanCount;
                outRect.right = (column + 1) * width / spanCount;
            }
        });
        clarifyAdapter.setListener(new GmacsClarifyCollectionAdapter.ClarifyClickListener() {
            @Override
            public void onClarifyClick(int position) {
                // Resets all paging state: the new list makes pending callbacks stale, the cleared
                // cursor makes the next result count as a first page, and loading is cleared so
                // the fetch is not skipped.
                collectionType = clarifyAdapter.getCollectionType(position);
                if (recyclerView.getChildCount() > 0) {
                    recyclerView.removeAllViews();
                    adapter.setCollections(null);
                }
                collections = new ArrayList<>();
                lastCollectId = "";
                loading = false;
                fetchCollections(collectionType);
                clarifyBackgroundView.setVisibility(View.GONE);
                clarifyPopup.dismiss();
            }
        });
        // Full-width popup of content height, anchored at the top of the window at popupOffsetY;
        // touches outside it are passed on as outside touches.
        clarifyPopup = new PopupWindow(frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clarifyPopup.setOutsideTouchable(true);
        clarifyPopup.showAtLocation(v, Gravity.TOP, 0, (int) popupOffsetY);
    }

    /**
     * Receives one getCollection result and carries the list object and filter type that were
     * current when the request was made.
     */
    class CollectionCallback implements MessageManager.CollectionCallBack {

        private final MyCollectionActivity activity;

        private final Gmacs.CollectionType type;

        /**
         * List identity at request time; a later filter change replaces activity.collections, so
         * results for this callback are ignored.
         */
        private final List<Collection> target;

        public CollectionCallback(MyCollectionActivity activity, Gmacs.CollectionType type) {
            this.activity = activity;
            this.type = type;
            this.target = activity.collections;
        }

        @Override
        public void onCollectionCallBack(int resultCode, String errorMsg, boolean loading, long remainSize,
                                         long totalSize, List<Collection> collections) {
            // loading is written on the UI thread by the posted task. Its
            // negation is passed to loadMoreFinish as the second argument.
            activity.runOnUiThread(new CollectionResultTask(this, resultCode, collections, remainSize,
                    totalSize, loading, errorMsg));
        }
    }

    /**
     * Applies one page of results on the UI thread: it appends the items, updates the header,
     * cursor and footer, or reports an empty page or an error.
     */
    class CollectionResultTask implements Runnable {
        private final CollectionCallback callback;
        private final List collectionList;
        private final String errorMsg;

        private final int resultCode;
        private final long remainSize;
        private final long totalSize;
        private final boolean loading;

        public CollectionResultTask(CollectionCallback callback, int code, List list, long remain, long total, boolean loading, String msg) {
            this.callback = callback;
            resultCode = code;
            collectionList = list;
            remainSize = remain;
            totalSize = total;
            this.loading = loading;
            errorMsg = msg;
        }

        @Override
        public void run() {
            // Drops results whose request was made before the latest filter change.
            if (callback.target != collections) {
                return;
            }
            MyCollectionActivity.this.loading = loading;
            // Successful, non-empty page.
            if (resultCode == 0 && collectionList != null && collectionList.size() > 0) {
                collections.addAll(collectionList);
                // An empty cursor means this is the first page: the header with space info is
                // shown only for the unfiltered list, and the adapter receives the whole list.
                if (TextUtils.isEmpty(lastCollectId)) {
                    if (callback.type == null) {
                        showSpaceInfo(remainSize, totalSize);
                        recyclerView.addHeaderView(headerView);
                    } else {
                        recyclerView.removeHeaderView(headerView);
                    }
                    adapter.setCollections(collections);
                } else {
                    // Later pages only notify the inserted range; e.g. 10 items plus a page of 10
                    // gives size 20, so the range starts at 10 with count 10.
                    adapter.notifyItemRangeInserted(collections.size() - collectionList.size(),
                            collectionList.size());
                }
                // Advances the cursor so the next fetch continues after this page.
                lastCollectId = ((Collection) collectionList.get(collectionList.size() - 1)).getCollectId();
                // The first argument is false in this branch, since the page holds at least one
                // item.
                recyclerView.loadMoreFinish(collectionList.size() <= 0, !loading);
                GLog.d(TAG, "getCollection with parameters of acquired collection size = " + collectionList.size() + "remainSize = " + remainSize + ", totalSize = " + totalSize);
            } else {
                // On the first page the header is removed for an empty page as well as for an error.
                if (TextUtils.isEmpty(lastCollectId)) {
                    recyclerView.removeHeaderView(headerView);
                }

                // A successful empty page ends paging; a null list or a non-zero code is reported
                // as a load-more error with the code and message.
                if (resultCode == 0 && collectionList != null && collectionList.size() == 0) {
                    recyclerView.loadMoreFinish(true, false);
                }
                //强制让其刷新不尝试再次加载
                else {
                    recyclerView.loadMoreError(resultCode, errorMsg);
                    GLog.e(TAG, "getCollection with error: " + resultCode);
                }
            }
        }
    }
}
