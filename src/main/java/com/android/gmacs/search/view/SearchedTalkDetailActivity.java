/*
 * Shows the messages of one searched conversation that match a keyword, searches again on each
 * edit and pages older and newer results in as the list is scrolled. Callers stash the session and
 * keyword in static fields through the start methods, and initData takes them, builds the headers
 * and adapter, creates the presenter and asks for the first page. The presenter answers through
 * SearchCallback, which swaps the list contents, keeps the first visible message on screen and
 * clears the loading flags. The scroll handlers start loadPrevious at the top and loadMore at the
 * bottom, and isLoading keeps a second load from starting before the callback ends the first.
 */
package com.android.gmacs.search.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.chat.view.widget.LoadMoreFooter;
import com.android.gmacs.chat.view.widget.LoadMoreHeader;
import com.android.gmacs.search.model.SearchedMessage;
import com.android.gmacs.search.model.SearchedSession;
import com.android.gmacs.search.presenter.SearchTalkPresenter;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.GLog;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.search.ui.SearchedMessageAdapter;

import app.media.ChatIntentFactory;
import app.media.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchedTalkDetailActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher, AbsListView.OnScrollListener {

    /**
     * These hand the session and keyword to the new instance instead of the Intent. initData nulls
     * pendingSession once taken, afterTextChanged overwrites pendingKeyword, and onDestroy clears
     * both so a later launch cannot pick up stale values.
     */
    public static SearchedSession pendingSession;
    public static String pendingKeyword;

    public ListView searchResultList;
    public LoadMoreHeader loadMoreHeader;
    public LoadMoreFooter loadMoreFooter;
    public TextView groupNameView;
    public EditText searchEditText;
    public ImageView clearButton;
    public TextView emptyView;

    /**
     * The adapter is built on this same list, and the callback clears and refills it in place
     * rather than replacing it.
     */
    public ArrayList<SearchedMessage> searchedMessages = new ArrayList<>();
    public SearchedMessageAdapter adapter;
    public SearchedSession searchedSession;
    public SearchTalkPresenter searchTalkPresenter;
    /**
     * Set by the scroll handlers when a page request starts and cleared in the load callback;
     * isLoading reads both.
     */
    public boolean isLoadingMore = false;
    public boolean isLoadingTop = false;

    /**
     * Same as start, but also passes the client index as the "clientIndex" extra, which start does
     * not set.
     */
    public static void startWithClientIndex(int clientIndex, Context context, String keyword, SearchedSession session) {
        pendingSession = session;
        pendingKeyword = keyword;
        Intent intent = new Intent(context, SearchedTalkDetailActivity.class);
        intent.putExtra("clientIndex", clientIndex);
        context.startActivity(intent);
    }

    /**
     * 打开聊天记录详情
     */
    public static void start(Context context, String keyword, SearchedSession session) {
        pendingSession = session;
        pendingKeyword = keyword;
        context.startActivity(new Intent(context, SearchedTalkDetailActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarHidden(true);
        setDragBackEnabled(true);
        setContentView(R.layout.wchat_search_talk_activity);
    }

    @Override
    public void initView() {
        searchResultList = (ListView) findViewById(R.id.detail_search_result);
        loadMoreHeader = new LoadMoreHeader(this);
        loadMoreFooter = new LoadMoreFooter(this);

        // The load-more header is added first and initData adds the session header after it, so
        // with a session getHeaderViewsCount is 2 and every position sum in this class subtracts
        // both.
        searchResultList.addHeaderView(loadMoreHeader);
        searchResultList.addFooterView(loadMoreFooter);

        groupNameView = (TextView) findViewById(R.id.talk_group_name);
        searchEditText = (EditText) findViewById(R.id.et_search_bar);
        clearButton = (ImageView) findViewById(R.id.iv_clear_all);
        emptyView = (TextView) findViewById(R.id.empty_view);

        findViewById(R.id.search_back).setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                String keyword = searchEditText.getText().toString().trim();
                // Action id 3 is the search key; it only hides the keyboard, because
                // afterTextChanged already searches on every edit. Returning true consumes every
                // editor action.
                if (!TextUtils.isEmpty(keyword) && actionId == 3) {
                    UiUtil.hideKeyboardForView(view);
                }
                return true;
            }
        });
        searchResultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                UiUtil.hideKeyboardForView(view);
                // Returning false lets the touch still reach the list, so scrolling and item
                // clicks keep working.
                return false;
            }
        });
        searchResultList.setOnScrollListener(this);
    }

    @Override
    public void initData() {
        // With nothing stashed the screen stays empty and no presenter exists; the scroll and text
        // handlers check for a null presenter for this case.
        if (pendingSession != null) {
            searchedSession = pendingSession;
            pendingSession = null;
            searchResultList.addHeaderView(createHeaderView());
            searchResultList.setOnItemClickListener(this);
            // The text is set before the watcher is added on the line further down, so the
            // starting keyword does not fire a search; reloadFirstPage does the first load.
            // pendingKeyword must be non-null here, since its length is read.
            searchEditText.setText(pendingKeyword);
            searchEditText.setSelection(pendingKeyword.length());
            clearButton.setVisibility(pendingKeyword.length() > 0 ? View.VISIBLE : View.GONE);
            clearButton.setOnClickListener(this);
            groupNameView.setText(searchedSession.getTitle());
            searchResultList.requestFocus();
            searchEditText.addTextChangedListener(this);
            adapter = new SearchedMessageAdapter(this, searchedMessages, pendingKeyword);
            searchResultList.setAdapter(adapter);
            searchTalkPresenter = new SearchTalkPresenter(WChatClient.at(clientIndex), this, searchedSession, pendingKeyword, new SearchTalkPresenter.SearchCallback() {
                @Override
                public void onMessagesLoaded(final List<SearchedMessage> datas, final boolean scrollToTop) {
                    // The result is posted to the UI thread, and dropped if the activity is
                    // already finishing.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            GLog.e(TAG, "数据加载完毕 ===");
                            int listOffset = Integer.MIN_VALUE;
                            int itemIndex = -1;
                            // When not jumping to the top, the first visible message is found
                            // again in the new data by mLocalId and its pixel offset recorded, so
                            // the swap does not move it. Example: first visible position 5 with 2
                            // headers gives index 3; if that message sits at index 7 in datas, the
                            // list is later set to position 9 at the same offset.
                            if (!scrollToTop) {
                                // 以第一个显示列为基本，找到要显示的message
                                SearchedMessage firstVisbleMessage = null;
                                int firstVisiblePosition = searchResultList.getFirstVisiblePosition()
                                        - searchResultList.getHeaderViewsCount();
                                int firstVisibleIndex = firstVisiblePosition;
                                if (firstVisibleIndex < 0) {
                                    firstVisibleIndex = 0;
                                }
                                if (firstVisibleIndex < searchedMessages.size()) {
                                    firstVisbleMessage = searchedMessages.get(firstVisibleIndex);
                                    Message visibleMessage = firstVisbleMessage.getMessage();
                                    if (visibleMessage != null) {
                                        // 找到message的位置，并消息滚动到那个位置
                                        for (int i = 0; i < datas.size(); i++) {
                                            Message stickyMessage = datas.get(i).getMessage();
                                            if (visibleMessage.mLocalId == stickyMessage.mLocalId) {
                                                itemIndex = i;
                                                break;
                                            }
                                        }
                                        if (itemIndex >= 0) {
                                            // getChildAt counts from the first visible child, so
                                            // when headers are showing the first message row is
                                            // that many children down: adapter position 0 with 2
                                            // headers gives -2, so child 2 is read.
                                            View v = searchResultList.getChildAt(firstVisiblePosition < 0 ? -firstVisiblePosition : 0);
                                            if (v != null) {
                                                listOffset = v.getTop();
                                            }
                                        }
                                    }
                                }
                            }
                            searchedMessages.clear();
                            if (datas != null) {
                                searchedMessages.addAll(datas);
                            }
                            // The search field holds the latest typed keyword (see
                            // afterTextChanged), so highlighting follows the current search.
                            adapter.setKeyword(searchEditText.getText().toString().trim());

                            if (isLoadingMore) {
                                isLoadingMore = false;
                                loadMoreFooter.hide();
                                GLog.e(TAG, "隐藏动画 footer");
                            }
                            if (isLoadingTop) {
                                isLoadingTop = false;
                            }
                            // A fresh search jumps to the top; otherwise the anchor is restored,
                            // and if the message was not found the list is left where it is.
                            if (scrollToTop) {
                                searchResultList.setSelectionFromTop(0, 0); // scroll to top
                            } else if (itemIndex >= 0 && listOffset != Integer.MIN_VALUE) {
                                searchResultList.setSelectionFromTop(itemIndex + searchResultList.getHeaderViewsCount(), listOffset);
                            }
                            // Collapsed on every result, which also ends a loadPrevious started
                            // from onScrollStateChanged.
                            loadMoreHeader.collapse();
                            updateEmptyView();
                        }
                    });
                }

                @Override
                public void onDataChanged() {
                    adapter.notifyDataSetChanged();
                }
            });
            searchTalkPresenter.reloadFirstPage();
        }
    }

    /**
     * Builds the header row with the session's avatar and title. Groups with no single avatar URL
     * fall back to the list of URLs; one-to-one talks use the default avatar for both placeholder
     * and error.
     */
    public final View createHeaderView() {
        View v = LayoutInflater.from(this).inflate(R.layout.wchat_search_talk_header, null);
        NetworkImageView ivAvatar = (NetworkImageView) v.findViewById(R.id.iv_avatar);
        TextView titleView = (TextView) v.findViewById(R.id.tv_title);

        if (searchedSession.isGroup()) {
            if (!TextUtils.isEmpty(searchedSession.getAvatarUrl())) {
                ivAvatar.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry).setImageUrl(searchedSession.getAvatarUrl());
            } else {
                ivAvatar.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry).setImageUrls(searchedSession.getAvatarUrls());
            }
        } else {
            ivAvatar.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(searchedSession.getAvatarUrl());
        }
        titleView.setText(getString(R.string.wchat_searched_talk_detail_title, searchedSession.getTitle()));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingSession = null;
        pendingKeyword = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        // The position includes the header views, so clicks on headers or the footer fall outside
        // the range and are ignored. A message opens the chat of this talk at that message's local
        // id.
        int searchedMessagePosition = position - searchResultList.getHeaderViewsCount();
        if (searchedMessagePosition < 0 || searchedMessagePosition >= searchedMessages.size()) {
            return;
        }
        SearchedMessage searchedMessage = searchedMessages.get(searchedMessagePosition);
        GLog.e(TAG, "local id ==" + searchedMessage.getMessage().mLocalId);
        Message message = searchedMessage.getMessage();
        Talk t = searchedSession.getSearchedTalk().getTalk();
        startActivity(ChatIntentFactory.createChatIntent(this, clientIndex, t.mTalkType, t
                .mTalkOtherUserId, t.mTalkOtherUserSource, t.mShopParams, message.mLocalId));
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int id = v.getId();
        if (id == R.id.search_back || id == R.id.tv_search_cancel) {
            onBackPressed();
        } else if (id == R.id.iv_clear_all) {
            // Clearing the text runs afterTextChanged, which hides this button and searches with
            // the empty keyword.
            searchEditText.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (searchEditText != null) {
            // Every edit re-searches with the trimmed text and stores it in pendingKeyword; the
            // results come back through the callback in initData.
            String keyword = searchEditText.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                clearButton.setVisibility(View.GONE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
            pendingKeyword = keyword;
            if (searchTalkPresenter != null) {
                searchTalkPresenter.search(keyword);
            }
        }
    }

    public final void updateEmptyView() {
        String keyword = searchEditText.getText().toString().trim();
        if (searchedMessages.size() == 0 && !TextUtils.isEmpty(keyword)) {
            String tips = getString(R.string.talk_message_search_not_found, keyword);
            // The keyword is located inside the formatted tip so only that part is colored; the
            // span runs from index to index plus the keyword length.
            int index = tips.indexOf(keyword);
            int end = index + keyword.length();
            SpannableStringBuilder style = new SpannableStringBuilder(tips);
            style.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#14c2f4")), index, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            emptyView.setText(style);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, final int scrollState) {
        if (searchTalkPresenter == null) {
            return;
        }

        // Loads older results only once scrolling stops with the top near the view: with 2
        // headers, first visible positions 0 to 2, i.e. a header or the first message at the top.
        if (!isLoading() && searchTalkPresenter.hasPrevious() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && searchResultList.getFirstVisiblePosition() <= searchResultList.getHeaderViewsCount()) {
            isLoadingTop = true;
            loadMoreHeader.expand(null);
            searchTalkPresenter.loadPrevious();
            GLog.e(TAG, "滚动到顶部 ");
        }
    }

    /**
     * 是不是正在加载
     */
    public final boolean isLoading() {
        return isLoadingTop || isLoadingMore;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (adapter == null || searchTalkPresenter == null) {
            return;
        }
        // currentPos is the last visible message index, so the trigger is the last message row
        // being on screen. Example: 20 items, 2 headers, last visible position 21 gives 19, which
        // equals 19. currentPos greater than 0 needs at least two rows, and isLoading stops this
        // frequently called handler from repeating the request.
        int currentPos = searchResultList.getLastVisiblePosition() - searchResultList.getHeaderViewsCount();
        int count = adapter.getCount();
        if (!isLoading() && searchTalkPresenter.hasNext() && currentPos > 0 && currentPos == count - 1) {// 到底部
            isLoadingMore = true;
            loadMoreFooter.show();
            GLog.e(TAG, "滚动到底部 ");
            searchTalkPresenter.loadMore();
        }
    }
}
