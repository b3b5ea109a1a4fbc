/*
 * Drives a search screen over contacts, groups, group members and chat records, with results
 * delivered asynchronously by SearchPresenter. Each edit of the search bar runs afterTextChanged,
 * which updates the controls and calls search; the presenter callback then feeds the results to
 * one reused SearchResultAdapter through refreshAdapter. Tapping a detail entry switches
 * searchScope to a secondary list, and the saved global result, keyword and scroll position let
 * the back button, cancel or system back restore the global list. The from extra selects the
 * behaviour: in the conversation scene items open chats, and in the forward scene they open a
 * confirm dialog that returns the chosen id and source.
 */
package com.android.gmacs.search.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.album.view.WChatAlbumsPreviewActivity;
import com.android.gmacs.search.presenter.SearchPresenter;
import com.android.gmacs.search.model.ISearchModel;
import com.android.gmacs.search.model.SearchBean;
import com.android.gmacs.search.model.SearchResultWrapper;
import com.android.gmacs.search.model.SearchedContact;
import com.android.gmacs.search.model.SearchedDetailEntry;
import com.android.gmacs.search.model.SearchedGroup;
import com.android.gmacs.search.model.SearchedMember;
import com.android.gmacs.search.model.SearchedSession;
import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.UiUtil;
import com.android.gmacs.widget.GmacsDialog;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.search.SearchedGroupMember;
import com.common.gmacs.parse.search.SearchedMessageList;
import com.common.gmacs.parse.talk.Talk;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 通用搜索界面
 * <p/>
 * 上级Activity需要传入from字段，用于标识搜索发生的场景（会话或转发）
 * 转发场景下确认发送后，以RESULT_OK返回所选的userId与userSource
 */
public class GlobalSearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Built in onCreate with a callback that outlives each query, so every search result and bean
     * change reaches this activity through onResultReady or onSearchBeanChanged.
     */
    private SearchPresenter presenter;

    private EditText searchBar;
    private ListView resultList;
    private ImageView backButton;//搜索模式下返回全局搜索列表
    private TextView emptyView;
    private ImageView clearButton;//清除搜索框文字
    private View functionPane, functionDivider;

    private SearchResultAdapter adapter;
    private SearchResultWrapper currentResult;//全局搜索结果（前往二级列表时需要保存）
    private String from;
    private String keyword;//上次搜索条件（前往二级列表时需要保存）
    /**
     * Saved when a detail entry is tapped: the first visible position plus one and the top offset
     * of the second visible child, so the global list can be scrolled back to the same spot.
     */
    private int savedFirstPosition, savedTop;//全局搜索列表 可视位置（前往二级列表时需要保存）
    private int searchScope = 7;//7为全局搜索

    public static final String EXTRA_FROM = "from";
    public static final String TYPE_CONVERSATION = "conversation";//会话场景
    public static final String TYPE_FORWARD = "forward";//转发场景

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new SearchPresenter(clientIndex, this, new SearchPresenter.SearchCallback() {

            @Override
            public void onResultReady(SearchResultWrapper results) {
                // Results may arrive after the activity started finishing; they are dropped then
                // so no view is touched.
                if (!isFinishing()) {
                    // Only global results are kept, so a secondary-list result never overwrites
                    // what the back button restores.
                    if (searchScope == 7) {
                        currentResult = results;
                    }
                    // Read from the bar rather than passed in, so the empty-view text matches what
                    // the user sees now.
                    String key = searchBar.getText().toString().trim();
                    if (TextUtils.isEmpty(key)) {
                        emptyView.setText("无结果");
                    } else {
                        String hint = getString(R.string.talk_message_search_not_found, key);
                        SpannableStringBuilder sp = new SpannableStringBuilder(hint);
                        // The key is highlighted at its first occurrence in the formatted hint;
                        // for key "abc" found at index 5 the span covers 5 to 8.
                        int pos = hint.indexOf(key);
                        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#14c2f4")), pos, pos + key.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        emptyView.setText(sp);
                    }
                    // Set on each result so the hint appears only once a search has returned;
                    // afterTextChanged clears it again when the bar is emptied.
                    resultList.setEmptyView(emptyView);
                    refreshAdapter(results);
                }
            }

            @Override
            public void onSearchBeanChanged(SearchBean item) {
                // Adapter may still be null if a bean changes before the first refreshAdapter
                // call.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });

        setTitleBarHidden(true);
        setDragBackEnabled(false);
        setContentView(R.layout.gmacs_activity_global_search);

    }

    @Override
    protected void initView() {
        searchBar = (EditText) findViewById(R.id.et_search_bar);
        resultList = (ListView) findViewById(R.id.detail_search_result);
        emptyView = (TextView) findViewById(R.id.empty_view);
        backButton = (ImageView) findViewById(R.id.search_back);
        clearButton = (ImageView) findViewById(R.id.iv_clear_all);

        searchBar.addTextChangedListener(this);
        resultList.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        functionPane = findViewById(R.id.search_function_pane);
        functionDivider = findViewById(R.id.search_function_divider);
        functionPane.setOnClickListener(this);

        searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search itself already runs on each text change, so the search key only hides
                // the keyboard, and only when the bar holds non-blank text.
                if (!TextUtils.isEmpty(searchBar.getText().toString().trim()) && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    UiUtil.hideKeyboardForView(v);
                }
                // Always consumes the editor action, whatever the action id.
                return true;
            }
        });
        resultList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the list still scroll and receive item clicks after the
                // keyboard is hidden.
                UiUtil.hideKeyboardForView(v);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        from = getIntent().getStringExtra(EXTRA_FROM);
        // The conversation scene shows the album preview pane; the forward scene hides it.
        switch (from) {
            case TYPE_CONVERSATION:
                functionPane.setVisibility(View.VISIBLE);
                functionDivider.setVisibility(View.VISIBLE);
                break;
            case TYPE_FORWARD:
                functionPane.setVisibility(View.GONE);
                functionDivider.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int id = v.getId();
        if (id == R.id.tv_search_cancel) {//取消
            // In a secondary list, cancel behaves like the back button and returns to the global
            // list instead of closing.
            if (isInSearchMode()) {
                onClick(backButton);
            } else {
                finish();
            }
        } else if (id == R.id.search_back) {//二级列表返回
            // Resetting the scope before refreshAdapter hides the back button and restores the
            // global hint, which also makes isInSearchMode false.
            searchScope = 7;
            refreshAdapter(currentResult);
            resultList.setSelectionFromTop(savedFirstPosition, savedTop);

            // The watcher is detached while the saved keyword is restored, so setText does not
            // fire afterTextChanged and start a new search or reset the panes.
            searchBar.removeTextChangedListener(this);
            searchBar.setText(keyword);
            // Cursor goes to the end of the restored keyword, or 0 when there is none.
            searchBar.setSelection(TextUtils.isEmpty(keyword) ? 0 : keyword.length());
            searchBar.addTextChangedListener(this);

            clearButton.setVisibility(View.VISIBLE);

            functionPane.setVisibility(View.GONE);
            functionDivider.setVisibility(View.GONE);
        } else if (id == R.id.search_function_pane) {//打开相册预览
            Intent intent = new Intent(GlobalSearchActivity.this, WChatAlbumsPreviewActivity.class);
            intent.putExtra("clientIndex", clientIndex);
            startActivity(intent);
        } else if (id == R.id.iv_clear_all) {//清除所有
            // Setting null triggers afterTextChanged with an empty key, which clears the list and
            // hides this button.
            searchBar.setText(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        ISearchModel data = (ISearchModel) adapter.getItem(position);
        // A null item, such as a header row, is ignored.
        if (data == null) return;
        switch (from) {
            case TYPE_CONVERSATION:
                if (data instanceof SearchedGroup) {//群聊
                    Group item = ((SearchedGroup) data).getGroup();
                    startActivity(ChatIntentFactory.createChatIntent(this, clientIndex,
                            Gmacs.TalkType.TALKTYPE_GROUP.getValue(), item.getId(), item.getSource()));
                } else if (data instanceof SearchedMember) {//群成员所在群聊
                    Group item = ((SearchedMember) data).getSearchedGroupMember().group;
                    startActivity(ChatIntentFactory.createChatIntent(this, clientIndex,
                            Gmacs.TalkType.TALKTYPE_GROUP.getValue(), item.getId(), item.getSource()));
                } else if (data instanceof SearchedContact) {//联系人
                    Contact item = ((SearchedContact) data).getContact();
                    startActivity(ChatIntentFactory.createChatIntent(this, clientIndex,
                            Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), item.getId(), item.getSource()));
                } else if (data instanceof SearchedSession) {//聊天记录
                    SearchedSession item = (SearchedSession) data;
                    SearchedMessageList result = item.getSearchedTalk();
                    // A single matched message opens the chat positioned on that message;
                    // otherwise the talk has a list of message local ids.
                    if (result.getMessage() != null) {
                        Message message = result.getMessage();
                        Talk talk = result.getTalk();
                        startActivity(ChatIntentFactory.createChatIntent(this,
                                clientIndex, talk.mTalkType, talk.mTalkOtherUserId, talk.mTalkOtherUserSource,
                                talk.mShopParams, message.mLocalId));
                    } else {
                        // With no ids nothing happens; with one or more, the detail screen opens
                        // with the current trimmed key.
                        if ((result.getMessageLocalIds() == null ? 0 : result.getMessageLocalIds().length) > 0) {
                            String key = searchBar.getText().toString().trim();
                            SearchedTalkDetailActivity.startWithClientIndex(clientIndex, this, key, item);
                        }
                    }
                } else if (data instanceof SearchedDetailEntry) {
                    // Entering a secondary list: the scope comes from the entry, and the adapter
                    // is refilled from the stored global result, not from a new query.
                    searchScope = ((SearchedDetailEntry) data).getSearchType();
                    // Example: first visible position 4 with the second child's top at 120 saves
                    // position 5 and offset 120, which the back button passes to
                    // setSelectionFromTop.
                    savedFirstPosition = resultList.getFirstVisiblePosition() + 1;
                    savedTop = resultList.getChildAt(1).getTop();
                    refreshAdapter(currentResult);
                    resultList.setSelection(0);
                    UiUtil.hideKeyboard(view.getWindowToken());
                }
                break;
            case TYPE_FORWARD:
                // In the forward scene only contacts, groups and group members' groups can be
                // chosen; session items are ignored.
                if (data instanceof SearchedContact) {
                    SearchedContact contactItem = (SearchedContact) data;
                    Contact contact = contactItem.getContact();
                    showForwardConfirmDialog(contact.getId(), contact.getSource(), contactItem.getTitle());
                } else if (data instanceof SearchedGroup) {
                    SearchedGroup groupItem = (SearchedGroup) data;
                    Group group = groupItem.getGroup();
                    showForwardConfirmDialog(group.getId(), group.getSource(), groupItem.getTitle());
                } else if (data instanceof SearchedMember) {
                    SearchedMember memberItem = (SearchedMember) data;
                    SearchedGroupMember item = memberItem
                            .getSearchedGroupMember();
                    // A member without a group gives no dialog.
                    if (item != null && item.group != null) {
                        showForwardConfirmDialog(item.group.getId(), item.group.getSource(), memberItem.getTitle());
                    }
                } else if (data instanceof SearchedDetailEntry) {
                    // Same switch to a secondary list as in the conversation scene.
                    searchScope = ((SearchedDetailEntry) data).getSearchType();
                    savedFirstPosition = resultList.getFirstVisiblePosition() + 1;
                    savedTop = resultList.getChildAt(1).getTop();
                    refreshAdapter(currentResult);
                    resultList.setSelection(0);
                    UiUtil.hideKeyboard(view.getWindowToken());
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Search mode means the back button is visible, i.e. a secondary list is shown; system
        // back then returns to the global list.
        if (isInSearchMode()) {
            this.onClick(backButton);
        } else {
            super.onBackPressed();
        }
    }

    private boolean isInSearchMode() {
        // Null check covers calls made before initView has found the views.
        return null != backButton && backButton.getVisibility() == View.VISIBLE;
    }

    private void showForwardConfirmDialog(final String userId, final int userSource, final String name) {
        final GmacsDialog.ActionSheetBuilder dialogBuilder = new GmacsDialog.ActionSheetBuilder(this, 5);
        LayoutInflater li = LayoutInflater.from(this);
        View contentView = li.inflate(R.layout.wchat_custom_dialog_layout, null);
        // The dialog content takes 80% of the screen width, for example 864 px on a 1080 px
        // screen, centred horizontally.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.gravity = Gravity.CENTER;
        contentView.setLayoutParams(localLayoutParams);

        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText("确认发送给：");
        TextView tv_detail_show = (TextView) contentView
                .findViewById(R.id.tv_name);
        tv_detail_show.setText(name);

        dialogBuilder.setContentView(contentView)
                .create()
                .setCancelable(false);
        dialogBuilder.show();

        contentView.findViewById(R.id.tv_neg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                dialogBuilder.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // On confirm the selected id and source are returned as RESULT_OK data.
                dialogBuilder.dismiss();
                Intent intent = new Intent();
                intent.putExtra("userId", userId);
                intent.putExtra("userSource", userSource);
                setResult(RESULT_OK, intent);
                // Calls the superclass back handling directly, skipping this class's override,
                // which would only return to the global list in search mode.
                GlobalSearchActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Guards against text events before initView has assigned the views.
        if (searchBar == null) return;
        String key = searchBar.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            clearButton.setVisibility(View.GONE);
            // Detaching the empty view keeps a blank bar from showing the no-result hint over the
            // empty list.
            resultList.setEmptyView(null);
            emptyView.setVisibility(View.GONE);
            switch (from) {
                case TYPE_CONVERSATION:
                    // The album pane reappears only in the conversation scene and only in the
                    // global list.
                    functionPane.setVisibility(isInSearchMode() ? View.GONE : View.VISIBLE);
                    functionDivider.setVisibility(isInSearchMode() ? View.GONE : View.VISIBLE);
                    break;
                case TYPE_FORWARD:
                    functionPane.setVisibility(View.GONE);
                    functionDivider.setVisibility(View.GONE);
                    break;
            }
            // The list is cleared at once; search still runs afterwards with the empty key.
            refreshAdapter(null);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            functionPane.setVisibility(View.GONE);
            functionDivider.setVisibility(View.GONE);
        }
        search(key);
    }


    private void search(String key) {
        // The keyword is saved only for global searches, so the back button restores the global
        // query, not a secondary one.
        if (searchScope == 7) keyword = key;
        switch (from) {
            case TYPE_CONVERSATION:
                // The conversation scene searches within the current scope, so typing in a
                // secondary list narrows that list.
                presenter.search(searchScope, key);
                break;
            case TYPE_FORWARD:
                // The forward scene ignores searchScope for the query. After a SearchedDetailEntry click,
                // the adapter gets the new scope but the presenter still searches scope 3.
                presenter.search(3, key);//转发场景固定搜索范围3
                break;
            default:
                break;
        }
    }

    private void refreshAdapter(SearchResultWrapper results) {
        // Scope drives both the back button and the hint; a scope other than 1, 2, 4 or 7 keeps
        // the previous hint.
        if (searchScope == 7) {
            backButton.setVisibility(View.GONE);
            searchBar.setHint("搜索");
        } else {
            backButton.setVisibility(View.VISIBLE);
            switch (searchScope) {
                case 1:
                    searchBar.setHint("查找联系人");
                    break;
                case 2:
                    searchBar.setHint("查找群聊");
                    break;
                case 4:
                    searchBar.setHint("查找聊天记录");
                    break;
            }
        }
        if (adapter == null) {//adapter只实例化一次，以后的更新通过update通知
            adapter = new SearchResultAdapter(this, searchScope, results);
            resultList.setAdapter(adapter);
        } else {
            // Later calls pass the new scope and results to the same adapter, which keeps the
            // list's adapter instance stable.
            adapter.update(searchScope, results);
            adapter.notifyDataSetChanged();
        }
    }
}
