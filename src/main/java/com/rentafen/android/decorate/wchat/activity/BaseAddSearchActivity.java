/*
 * Base screen for picking several contacts of type T, with a search box above a pinned-header
 * contact list and a letter index. initView runs initTitle, setupSearchBar and setupContactList in
 * that order, and subclasses supply the adapter, the filtering of results and the confirm action.
 * Each search edit first calls updateSearchMode to swap between the full list and the result list,
 * then filterContacts to refresh the results. Taps in either list toggle an item through
 * addSelected and removeSelected. These keep selectedItems and the avatar chips in
 * selectedContainer at matching indices and refresh the confirm button's count. Backspace in an
 * empty search box first marks the last chip, then removes it on the next press.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.utils.KeyboardUtils;
import com.android.gmacs.utils.ImageSizeUtils;
import com.android.gmacs.utils.ScreenUtils;
import com.android.gmacs.widget.FastLetterIndexView;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.ContactAdapter;
import com.rentafen.android.decorate.wchat.bean.BaseContactItem;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增搜索联系人等功能基类
 */
public abstract class BaseAddSearchActivity<T extends BaseContactItem> extends BaseActivity  {

    /**
     * Items in disabledItems are ignored when tapped in the search results; contactItems is
     * scanned by the letter index when jumping to a letter.
     */
    public List<T> disabledItems = new ArrayList<>();
    public List<T> contactItems = new ArrayList<>();

    /**
     * 已选择的联系人
     */
    public List<T> selectedItems = new ArrayList<>();

    public List<T> searchResults = new ArrayList<>();

    /**
     * 当有选中效果时，按退格键删除联系人
     */
    private boolean deleteEnabled = true;

    protected View divider;
    protected TextView confirmButton;
    protected TextView currentGroupName;

    protected RelativeLayout searchBarContainer;
    protected HorizontalScrollView selectedScrollView;
    protected LinearLayout selectedContainer;
    protected ImageView searchIcon;
    protected EditText searchEditText;

    protected LinearLayout searchResultContainer;
    protected ListView searchResultList;
    protected LinearLayout emptyView;

    protected PinnedHeaderListView contactListView;
    protected ContactAdapter<T> contactAdapter;
    protected FastLetterIndexView letterIndexView;
    protected TextView indexToastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setCustomTitleLayout(R.layout.wchat_group_add_from_contacts_title);
        setContentView(R.layout.gmacs_contact_list);
    }

    @Override
    protected void initView() {
        // initTitle runs first so confirmButton exists before any selection updates it, and
        // setupContactList creates contactAdapter, which the backspace handler and chip taps
        // notify.
        initTitle();
        setupSearchBar();
        setupContactList();
    }

    private void initTitle() {
        confirmButton = customTitleView.findViewById(R.id.title_bar_confirm);
        updateConfirmButton();
    }

    public void setupSearchBar() {
        RelativeLayout groupMemberLayout = findViewById(R.id.fixed_header_container);
        groupMemberLayout.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The search layout is inflated straight into the fixed header, so the lookups below
        // search inside groupMemberLayout.
        layoutInflater.inflate(R.layout.wchat_contact_search_layout, groupMemberLayout);

        currentGroupName = groupMemberLayout.findViewById(R.id.current_group_name);
        searchBarContainer = groupMemberLayout.findViewById(R.id.search_bar_container);
        selectedScrollView = groupMemberLayout.findViewById(R.id.person_selected_layout);
        selectedContainer = groupMemberLayout.findViewById(R.id.person_selected_container);
        searchIcon = groupMemberLayout.findViewById(R.id.search_icon);
        searchEditText = groupMemberLayout.findViewById(R.id.search_bar);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                // The mode is switched before filterContacts, so the subclass refreshes results
                // while the matching container is already shown.
                updateSearchMode(query);
                filterContacts(query);
            }
        });

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    // deleteEnabled is cleared whenever the query is non-empty. The release of the
                    // backspace that erases the last query character finds the box empty with the
                    // flag still off. The else branch then only re-arms the flag, so that
                    // keystroke never touches a chip.
                    if (TextUtils.isEmpty(searchEditText.getText()) && deleteEnabled) {
                        // getChildAt returns null for index -1 when there are no chips, so the key
                        // falls through unconsumed.
                        View lastChild = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
                        if (lastChild != null) {
                            // Two presses are needed: the first marks the last chip by selecting
                            // it and dimming it to 0.3 alpha, and the second removes it. Returning
                            // true consumes the key.
                            if (lastChild.isSelected()) {
                                removeSelected(selectedContainer.getChildCount() - 1);
                                // The contact list is redrawn so the removed item no longer shows
                                // as chosen.
                                contactAdapter.notifyDataSetChanged();
                            } else {
                                lastChild.setSelected(true);
                                lastChild.setAlpha(0.3f);
                            }
                            return true;
                        }
                    } else {
                        if (TextUtils.isEmpty(searchEditText.getText())) {
                            deleteEnabled = true;
                        }
                    }
                }
                return false;
            }
        });
        divider = groupMemberLayout.findViewById(R.id.divider);
        divider.setVisibility(View.GONE);

        // Inflated without a parent, then added with RelativeLayout params that place it below the
        // group-name label.
        searchResultContainer = (LinearLayout) layoutInflater.inflate(R.layout.wchat_group_search_listview_structure, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.current_group_name);
        groupMemberLayout.addView(searchResultContainer, layoutParams);

        searchResultContainer.setVisibility(View.GONE);
        searchResultList = searchResultContainer.findViewById(R.id.lv_structure);

        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // Null rows and disabledItems are ignored. Otherwise an item already in
                // selectedItems is removed at its index, and any other item is added.
                T item = (T) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }

                if (disabledItems.contains(item)) {
                    return;
                }
                int index = selectedItems.indexOf(item);
                if (index == -1) {
                    addSelected(item);
                } else {
                    removeSelected(index);
                }
                ListAdapter adapter = parent.getAdapter();
                // Calling getView with the tapped row as the recycled view rebinds just that row
                // instead of refreshing the whole list.
                adapter.getView(position, view, parent);
            }
        });

        emptyView = searchResultContainer.findViewById(R.id.empty_view);
        ImageView image = emptyView.findViewById(R.id.empty_view_image);
        image.setImageResource(R.drawable.wchat_ic_group_search_nobody_found);
        TextView emptyText = emptyView.findViewById(R.id.empty_view_text);
        emptyText.setText("无搜索结果");
    }

    private void setupContactList() {
        contactListView = findViewById(R.id.pinnedheaderlistview_contacts);
        letterIndexView = findViewById(R.id.fastLetterIndexView);
        // The index may be at most the screen height minus the title bar height, for example 1920
        // − 144 = 1776 px.
        letterIndexView.setMaxDisplayHeight(ScreenUtils.screenHeight - customTitleView.getHeight());
        indexToastView = findViewById(R.id.tv_toast_index);

        contactListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(
                R.layout.gmacs_item_list_separators, contactListView, false));
        contactListView.setEnabledPinnedHeaderDynamicAlphaEffect(true);
        contactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (contactListView != null) {
                    // The pinned header is configured with the adapter index of the first visible
                    // row, so header views are subtracted; with one header, list position 3 is
                    // adapter index 2.
                    contactListView.configureHeaderView(firstVisibleItem - contactListView
                            .getHeaderViewsCount());
                }
            }
        });
        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // Taps on header views give a negative index and are dropped.
                int index = position - contactListView.getHeaderViewsCount();
                if (index < 0 || index > contactItems.size()) {
                    return;
                }

                T item = contactAdapter.getItemAt(index);
                // Pre-checked items cannot be toggled from here.
                if (contactAdapter.isPreChecked(item)) {
                    return;
                }
                int index2 = selectedItems.indexOf(item);
                if (index2 == -1) {
                    addSelected(item);
                } else {
                    removeSelected(index2);
                }
                // Rebinds only the tapped row, as the search result list does.
                contactAdapter.getView(index, view, contactListView);
            }
        });
        letterIndexView.setOnTouchLetterListener(new FastLetterIndexView.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(MotionEvent ev, int select, String letter) {
                // The letter bubble shows on touch down and hides 500 ms after the finger lifts or
                // the gesture is cancelled.
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        indexToastView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        indexToastView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                indexToastView.setVisibility(View.GONE);
                            }
                        }, 500);
                        break;
                    default:
                        break;
                }
                // A select of -1 means no letter is under the finger, so nothing scrolls, though
                // the bubble visibility has already been updated above.
                if (select == -1) {
                    return;
                }
                if (indexToastView.getVisibility() == View.VISIBLE) {
                    indexToastView.setText(letter);
                }
                // Jumps to the first contact whose spell starts with the touched letter; with one
                // header view and the first "B" at index 5, this calls setSelection(6). This lines
                // up only while contactItems is in the adapter's row order, and a letter with no
                // match leaves the list where it is.
                for (int i = 0; i < contactItems.size(); i++) {
                    String firstLetter = StringUtil.getAlpha(contactItems.get(i).getSpell());
                    if (firstLetter.equals(letter)) {
                        contactListView.setSelection(i + contactListView.getHeaderViewsCount());
                        break;
                    }
                }
            }
        });

        contactAdapter = createAdapter();
        contactListView.setAdapter(contactAdapter);
    }

    public abstract ContactAdapter<T> createAdapter();

    /**
     * 根据搜索内容刷新联系人列表
     */
    public abstract void filterContacts(String query);

    /**
     * An empty query restores the full list and letter index and hides the group label. Any text
     * hides them and shows the result container, with emptyView for no matches, and turns off chip
     * deletion by backspace.
     */
    public void updateSearchMode(String query) {
        if (TextUtils.isEmpty(query)) {
            // 搜索已取消
            contactListView.setVisibility(View.VISIBLE);
            searchResultContainer.setVisibility(View.GONE);
            letterIndexView.setVisibility(View.VISIBLE);
            currentGroupName.setVisibility(View.GONE);
        } else {
            deleteEnabled = false;
            searchResultList.setEmptyView(emptyView);
            // 开启搜索模式
            contactListView.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.VISIBLE);
            letterIndexView.setVisibility(View.GONE);
            currentGroupName.setVisibility(View.VISIBLE);
            currentGroupName.setText("群成员");
        }
    }

    private void addSelected(T item) {
        // Any selection grows the search bar to 72 dp to make room for chip avatars;
        // removeSelected shrinks it back to 54 dp once nothing is selected.
        searchBarContainer.getLayoutParams().height = KeyboardUtils.dipToPx(72);
        // When the fifth item is added, the scroll view's width is pinned to its current width, so
        // later chips scroll inside it instead of widening it. removeSelected returns it to
        // WRAP_CONTENT when removing from four.
        if (selectedItems.size() == 4) {
            ViewGroup.LayoutParams scrollViewLayoutParams = selectedScrollView.getLayoutParams();
            scrollViewLayoutParams.width = selectedScrollView.getWidth();
        }
        selectedItems.add(item);
        searchIcon.setVisibility(View.GONE);

        // A chip marked by backspace is unmarked, so the next backspace marks the newest chip
        // rather than deleting the old one.
        deselectLastItem();

        View groupMember = getLayoutInflater().inflate(R.layout.wchat_group_add_horizontal_item, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = KeyboardUtils.dipToPx(10);
        // Chips are appended in the same order as selectedItems, which keeps a chip's child index
        // equal to its item's list index; removeSelected and the chip tap below rely on this.
        selectedContainer.addView(groupMember, layoutParams);
        NetworkImageView groupMemberAvatar = groupMember.findViewById(R.id.group_member_avatar);
        groupMemberAvatar.setDefaultImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(ImageSizeUtils.appendSizeParams(item.getAvatarUrl(), NetworkImageView.AVATAR_SIZE, NetworkImageView.AVATAR_SIZE));
        groupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The chip's position in the container doubles as the index into selectedItems.
                // Both lists are then refreshed, because the item may show in either.
                int pos = selectedContainer.indexOfChild(v);
                removeSelected(pos);
                contactAdapter.notifyDataSetChanged();
                refreshSearchResults();
            }
        });
        TextView groupMemberName = groupMember.findViewById(R.id.group_member_name);
        groupMemberName.setText(item.getSpell());
        updateConfirmButton();

        // Posted so the scroll happens after the new chip has been laid out and the content width
        // includes it.
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    private void refreshSearchResults() {
        if (searchResultList != null) {
            ListAdapter listAdapter = searchResultList.getAdapter();
            // Only a BaseAdapter can be told its data changed; any other adapter is left as is.
            if (listAdapter != null && listAdapter instanceof BaseAdapter) {
                ((BaseAdapter) listAdapter).notifyDataSetChanged();
            }
        }
    }

    private void deselectLastItem() {
        View lastChild = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
        if (lastChild != null && lastChild.isSelected()) {
            lastChild.setSelected(false);
            lastChild.setAlpha(1f);
        }
    }

    /**
     * position must be a valid index into both selectedItems and the chip container; List.remove
     * throws IndexOutOfBoundsException otherwise.
     */
    private void removeSelected(int position) {
        if (selectedItems.size() == 4) {
            ViewGroup.LayoutParams scrollViewLayoutParams = selectedScrollView.getLayoutParams();
            scrollViewLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        selectedItems.remove(position);
        // Emptying the selection brings the search icon back and returns the bar to 54 dp.
        if (selectedItems.isEmpty()) {
            searchIcon.setVisibility(View.VISIBLE);
            searchBarContainer.getLayoutParams().height = KeyboardUtils.dipToPx(54);
        }
        selectedContainer.removeViewAt(position);
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        updateConfirmButton();
    }

    private void updateConfirmButton() {
        // With three items the button reads "确定(3)", is enabled and shows at full opacity; with
        // none it is disabled and dimmed to 0.3.
        if (selectedItems.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText("确定(" + selectedItems.size() + ")");
            confirmButton.setAlpha(1f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText("确定");
            confirmButton.setAlpha(0.3f);
        }
    }

    /**
     * Both back buttons go through onBackPressed, so they clear an active search first; cancel
     * finishes at once with the slide-to-bottom exit animation.
     */
    public void onTitleClick(View view) {
        if (view.getId() == R.id.title_bar_back1 || view.getId() == R.id.title_bar_back2) {
            onBackPressed();
        } else if (view.getId() == R.id.title_bar_cancel) {
            finish();
            overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
        } else if (view.getId() == R.id.title_bar_confirm) {
            onConfirmButtonClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // A non-empty query is cleared instead of leaving the screen; the text change drives
        // updateSearchMode back to the full list.
        if (!searchEditText.getText().toString().isEmpty()) {
            searchEditText.setText(null);
        } else {
            super.onBackPressed();
            overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
        }
    }

    public abstract void onConfirmButtonClick(View view);
}
