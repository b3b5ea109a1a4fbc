/*
 * Base screen for picking contacts. It combines a pinned-header alphabetical list with a letter
 * index, a search box that swaps that list for a result list, and a horizontal strip of avatar
 * chips for the current picks. Tapping a row in either list toggles the item. addSelectedItem and
 * removeSelectedAt keep selectedItems and the chip strip's children in the same order, so a chip's
 * child index is its index in selectedItems. The confirm button's state and count follow
 * selectedItems. Subclasses supply the adapter, the confirm action and the filtering of search
 * text.
 */
package com.dortefen.wchat.activity;

import android.graphics.Color;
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

import com.android.gmacs.R;
import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.widget.FastLetterIndexView;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.media.UiUtil;

import java.util.ArrayList;
import java.util.List;

import com.rentafen.android.decorate.wchat.bean.BaseContactItem;

import group.ui.ContactListAdapter;

public abstract class BaseAddSearchActivity<T extends BaseContactItem> extends BaseActivity {
    public PinnedHeaderListView contactsListView;
    public TextView toastIndexView;
    public FastLetterIndexView letterIndexView;
    /**
     * Items that rows of the search result list ignore when tapped; the main list asks
     * adapter.isPreChecked instead.
     */
    public List<T> disabledItems = new ArrayList<>();
    /**
     * Backing items of the main list in display order. The letter index scans it to find where to
     * jump, and main-list clicks bound-check against its size.
     */
    public List<T> sourceItems = new ArrayList<>();
    /**
     * Current picks, kept aligned by index with the children of selectedContainer.
     */
    public List<T> selectedItems = new ArrayList<>();
    public List<T> pendingItems = new ArrayList<>();
    /**
     * Controls whether the delete key on an empty box removes chips. Typing search text clears it;
     * a delete key-up on an already empty box sets it again. So the press that empties the box
     * never also marks a chip.
     */
    public boolean allowRemoveSelected = true;
    public TextView headerTitle;
    public RelativeLayout searchBarContainer;
    public HorizontalScrollView selectedScrollView;
    public LinearLayout selectedContainer;
    public ImageView searchIcon;
    public EditText searchEdit;
    public TextView confirmButton;
    public LinearLayout searchResultContainer;
    public ListView searchResultList;
    public LinearLayout emptyView;
    public ContactListAdapter<T> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setCustomTitleLayout(com.dortefen.wchat.R.layout.wchat_handle_group_from_contacts_title_bar);
        setContentView(com.dortefen.wchat.R.layout.gmacs_contact_list);
    }

    @Override
    public void initView() {
        initTitleBar();
        initSearchLayout();
        initContactList();
    }

    /**
     * Removes the pick and the chip at the same index, so both lists stay aligned. When the last
     * pick goes, the search icon comes back and the bar shrinks from 72 dp to 54 dp.
     */
    private void removeSelectedAt(int index) {
        // Going from 4 picks to 3 unpins the width that addSelectedItem froze when a fifth pick
        // arrived, so the strip shrinks with its chips. Going from 5 to 4 keeps it at the width of
        // four chips.
        if (selectedItems.size() == 4) {
            selectedScrollView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        selectedItems.remove(index);
        if (selectedItems.isEmpty()) {
            searchIcon.setVisibility(View.VISIBLE);
            searchBarContainer.getLayoutParams().height = UiUtil.dpToPx(54.0F);
        }
        selectedContainer.removeViewAt(index);
        // Posting waits until the removal is laid out, so fullScroll sees the new content width.
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
        updateConfirmButton();
    }

    /**
     * Undoes the first-delete mark (selected, alpha 0.3) on the last chip, if there is one. It is
     * called before a new chip is appended, so no faded chip is left behind once it is no longer
     * last.
     */
    private void clearLastChipSelection() {
        View last = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
        if (last != null && last.isSelected()) {
            last.setSelected(false);
            last.setAlpha(1f);
        }
    }

    /**
     * With at least one pick, the button is enabled with the activated background and a count
     * label; for example, 3 picks show 完成(3). Otherwise it is disabled, with the plain label, the
     * deactivated background and translucent black text.
     */
    private void updateConfirmButton() {
        if (selectedItems.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText("完成(" + selectedItems.size() + ")");
            confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
            confirmButton.setTextColor(Color.WHITE);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText("完成");
            confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
            confirmButton.setTextColor(Color.parseColor("#40000000"));
        }
    }

    /**
     * Appends item to the picks and a matching chip to the strip. Growing the bar to 72 dp and
     * hiding the search icon make room for the chip row.
     */
    public final void addSelectedItem(final T item) {
        searchBarContainer.getLayoutParams().height = UiUtil.dpToPx(72.0F);
        // With 4 picks already, the strip's width is frozen at its current measured width before
        // the fifth chip is added. Later chips then scroll inside the strip instead of widening
        // it.
        if (selectedItems.size() == 4) {
            selectedScrollView.getLayoutParams().width = selectedScrollView.getWidth();
        }
        selectedItems.add(item);
        searchIcon.setVisibility(View.GONE);
        clearLastChipSelection();
        // The chip is inflated without a parent, so its size and 10 dp left margin come from the
        // params passed to addView.
        View view = getLayoutInflater().inflate(com.dortefen.wchat.R.layout.wchat_group_add_horizontal_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = UiUtil.dpToPx(10.0F);
        selectedContainer.addView(view, lp);
        NetworkImageView avatarImageView = (NetworkImageView) view.findViewById(com.dortefen.wchat.R.id.group_member_avatar);
        avatarImageView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(MediaUtils.appendSizeParams(item.getAvatarUrl(), NetworkImageView.DEFAULT_SIZE,
                        NetworkImageView.DEFAULT_SIZE));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The child index is read at click time, not captured when the chip is made,
                // because earlier removals shift chip positions.
                removeSelectedAt(selectedContainer.indexOfChild(v));
                // Both the main adapter and the search result adapter are told to redraw, so rows
                // match the new selection.
                adapter.notifyDataSetChanged();
                refreshListAdapter();
            }
        });
        updateConfirmButton();
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Redraws the search result list only if it exists and its adapter is a BaseAdapter; otherwise
     * it does nothing.
     */
    public final void refreshListAdapter() {
        if (searchResultList != null) {
            ListAdapter adapter = searchResultList.getAdapter();
            if (null != adapter && adapter instanceof BaseAdapter) {
                ((BaseAdapter) adapter).notifyDataSetChanged();
            }
        }
    }

    /**
     * Inflates the search bar into the fixed header and wires its text and key listeners. It then
     * adds a hidden result list below the header title, with an empty view for no matches.
     */
    public void initSearchLayout() {
        RelativeLayout parent = (RelativeLayout) findViewById(com.dortefen.wchat.R.id.fixed_header_container);
        parent.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        inflater.inflate(com.dortefen.wchat.R.layout.wchat_contact_search_layout, parent);
        headerTitle = (TextView) parent.findViewById(com.dortefen.wchat.R.id.current_group_name);
        searchBarContainer = (RelativeLayout) parent.findViewById(com.dortefen.wchat.R.id.search_bar_container);
        selectedScrollView = (HorizontalScrollView) parent.findViewById(com.dortefen.wchat.R.id.person_selected_layout);
        selectedContainer = (LinearLayout) parent.findViewById(com.dortefen.wchat.R.id.person_selected_container);
        searchIcon = (ImageView) parent.findViewById(com.dortefen.wchat.R.id.search_icon);
        searchEdit = (EditText) parent.findViewById(com.dortefen.wchat.R.id.search_bar);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the box, first switches between the main list and
                // the results, then lets the subclass filter with the same text.
                String filterStr = s.toString();
                showSearchResults(filterStr);
                filterContacts(filterStr);
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of delete is handled, so one press counts once.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_UP)) {
                    if (TextUtils.isEmpty(searchEdit.getText()) && allowRemoveSelected) {
                        View last = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
                        // No chips left: leave the key to the EditText.
                        if (last == null) {
                            return false;
                        }
                        // 第一次删除键只标记最后一个已选项，第二次才真正移除
                        if (last.isSelected()) {
                            removeSelectedAt(selectedContainer.getChildCount() - 1);
                            adapter.notifyDataSetChanged();
                        } else {
                            last.setSelected(true);
                            last.setAlpha(0.3f);
                        }
                        return true;
                    } else if (TextUtils.isEmpty(searchEdit.getText())) {
                        allowRemoveSelected = true;
                    }
                }
                // Returning false leaves normal text deletion to the EditText.
                return false;
            }
        });

        searchResultContainer = (LinearLayout) inflater.inflate(com.dortefen.wchat.R.layout.wchat_group_search_listview_structure, null);
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, com.dortefen.wchat.R.id.current_group_name);
        parent.addView(searchResultContainer, layoutParams);
        searchResultContainer.setVisibility(View.GONE);
        searchResultList = (ListView) searchResultContainer.findViewById(com.dortefen.wchat.R.id.lv_structure);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // A row is cast to BaseContactItem, and to T only when added. Null rows and
                // disabled items are ignored.
                BaseContactItem item = (BaseContactItem) parent.getItemAtPosition(position);
                if (item == null) {
                    return;
                }
                if (disabledItems.contains(item)) {
                    return;
                }
                // Toggles the item: one not yet picked gets a chip, and one already picked loses
                // the chip at the same index.
                int index = selectedItems.indexOf(item);
                if (index == -1) {
                    addSelectedItem((T) item);
                } else {
                    removeSelectedAt(index);
                }
                // Calling getView with the clicked row's own view as convertView rebinds just that
                // row, so it shows its new state without a full refresh.
                parent.getAdapter().getView(position, view, parent);
            }
        });
        emptyView = (LinearLayout) searchResultContainer.findViewById(com.dortefen.wchat.R.id.empty_view);
        ImageView imageView = (ImageView) emptyView.findViewById(com.dortefen.wchat.R.id.empty_view_image);
        imageView.setImageResource(com.dortefen.wchat.R.drawable.wchat_ic_group_search_nobody_found);
        TextView textView = (TextView) emptyView.findViewById(com.dortefen.wchat.R.id.empty_view_text);
        textView.setText("无搜索结果");
    }

    /**
     * Empty text shows the full list and letter index again. Any other text clears
     * allowRemoveSelected, so delete edits text instead of removing chips, and shows the result
     * list under a 群成员 header, with emptyView shown when it has no rows.
     */
    public void showSearchResults(String text) {
        if (TextUtils.isEmpty(text)) {
            contactsListView.setVisibility(View.VISIBLE);
            searchResultContainer.setVisibility(View.GONE);
            letterIndexView.setVisibility(View.VISIBLE);
            headerTitle.setVisibility(View.GONE);
        } else {
            allowRemoveSelected = false;
            searchResultList.setEmptyView(emptyView);
            contactsListView.setVisibility(View.GONE);
            searchResultContainer.setVisibility(View.VISIBLE);
            letterIndexView.setVisibility(View.GONE);
            headerTitle.setVisibility(View.VISIBLE);
            headerTitle.setText("群成员");
        }
    }

    public final void initTitleBar() {
        // At this point no pick exists yet, so the button starts disabled with the plain label.
        confirmButton = (TextView) customTitleView.findViewById(com.dortefen.wchat.R.id.title_bar_confirm);
        updateConfirmButton();
    }

    public final void initContactList() {
        contactsListView = (PinnedHeaderListView) findViewById(com.dortefen.wchat.R.id.pinnedheaderlistview_contacts);
        letterIndexView = (FastLetterIndexView) findViewById(com.dortefen.wchat.R.id.fastLetterIndexView);
        // Caps the letter index at the screen height minus the title bar's height. If the title
        // bar has not been laid out yet, its height reads 0.
        letterIndexView.setMaxDisplayHeight(DeviceUtil.screenHeight - customTitleView.getHeight());
        toastIndexView = (TextView) findViewById(com.dortefen.wchat.R.id.tv_toast_index);
        // The view is inflated against the list with attachToRoot false, so it keeps the separator
        // layout's params without being added as a row.
        View t = LayoutInflater.from(this).inflate(com.dortefen.wchat.R.layout.gmacs_item_list_alphabet_separator, contactsListView, false);
        contactsListView.setPinnedHeaderView(t);
        contactsListView.setEnabledPinnedHeaderDynamicAlphaEffect(true);
        contactsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (null != contactsListView) {
                    // Header views are subtracted so the pinned header is configured for a data
                    // position. For example, with 1 header and firstVisibleItem 3, it gets
                    // position 2.
                    int firstVisiblePosition = firstVisibleItem - contactsListView.getHeaderViewsCount();
                    contactsListView.configureHeaderView(firstVisiblePosition);
                }
            }
        });
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                // Converts the list position into a data position; taps on header views come out
                // negative and are dropped.
                position = position - contactsListView.getHeaderViewsCount();
                if (position < 0 || position > sourceItems.size()) {
                    return;
                }
                T contact = adapter.getItem(position);
                // Items the adapter reports as pre-checked cannot be toggled.
                if (adapter.isPreChecked(contact)) {
                    return;
                }
                int index = selectedItems.indexOf(contact);
                if (index == -1) {
                    addSelectedItem(contact);
                } else {
                    removeSelectedAt(index);
                }
                // Rebinds only the tapped row with its own view so its selection state redraws.
                adapter.getView(position, view, contactsListView);
            }
        });
        letterIndexView.setOnTouchLetterListener(new FastLetterIndexView.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(MotionEvent event, int pos, String letter) {
                // The large letter toast shows on touch down and hides 500 ms after the finger
                // lifts or the gesture is cancelled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        toastIndexView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        toastIndexView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                toastIndexView.setVisibility(View.GONE);
                            }
                        }, 500);
                        break;
                    default:
                        break;
                }
                // A pos of -1 stops here, after the toast visibility above has already been
                // updated.
                if (pos == -1) {
                    return;
                }
                if (toastIndexView.getVisibility() == View.VISIBLE) {
                    toastIndexView.setText(letter);
                }
                // Does a linear scan for the first item whose StringUtil.getAlpha initial equals
                // the touched letter, then jumps there, offset by the header count. For example,
                // if the second item is the first match and there is one header, list position 2
                // is selected. If nothing matches, the list does not move.
                for (int i = 0; i < sourceItems.size(); i++) {
                    String indexLetter = StringUtil.getAlpha(sourceItems.get(i).getDisplayName());
                    if (indexLetter.equals(letter)) {
                        contactsListView.setSelection(i + contactsListView.getHeaderViewsCount());
                        break;
                    }
                }
            }
        });
        // Created last, after the listeners that read the adapter field at event time are
        // attached.
        adapter = createAdapter();
        contactsListView.setAdapter(adapter);
    }

    /**
     * Dispatches on view id. Back goes through onBackPressed, cancel finishes with a slide-down
     * exit, and confirm is handed to the subclass.
     */
    public void onTitleClick(View v) {
        int resId = v.getId();
        if (resId == com.dortefen.wchat.R.id.title_bar_back) {
            onBackPressed();
        } else if (resId == com.dortefen.wchat.R.id.title_bar_cancel) {
            finish();
            overridePendingTransition(0, com.dortefen.wchat.R.anim.gmacs_slide_out_to_bottom);
        } else if (resId == com.dortefen.wchat.R.id.title_bar_confirm) {
            onConfirmButtonClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // With search text present, back only clears the box, which restores the full list through
        // the text watcher. Back on an empty box leaves the screen with a slide-down exit.
        String filterStr = searchEdit.getText().toString();
        if (!filterStr.isEmpty()) {
            searchEdit.setText(null);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(0, com.dortefen.wchat.R.anim.gmacs_slide_out_to_bottom);
    }

    /**
     * Called once from initContactList; the result becomes both the adapter field and the main
     * list's adapter.
     */
    public abstract ContactListAdapter<T> createAdapter();

    /**
     * Called from onTitleClick when the confirm button is tapped.
     */
    public abstract void onConfirmButtonClick(View v);

    /**
     * Called after every change to the search text, with the raw text, including an empty string.
     */
    public abstract void filterContacts(String filterStr);
}
