/*
 * Lets the user pick recent conversations and delete them together, with a search box that narrows
 * the choice. initView finds the views, builds the presenter and installs a layout listener.
 * initData then uses that presenter, so initView must run first. Each selection change reaches
 * updateSelectionState, which refreshes the select-all control, the delete button and a horizontal
 * strip of selected avatars read from the presenter. Text typed in the search box runs an
 * asynchronous search that replaces the batch layout with a results list. A backspace on an empty
 * box removes the most recent selection.
 */
package com.dortefen.wchat.batch.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.widget.GmacsHintDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.batch.presenter.BatchOperationPresenter;
import com.dortefen.wchat.batch.presenter.SelectionListener;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.media.DeviceUtil;
import app.media.ToastUtil;

import app.talk.TalkSummary;

import java.util.List;

/**
 * 会话批量操作
 */
public class TalkBatchOperationActivity extends BaseActivity implements View.OnKeyListener, TextWatcher {

    public CheckBox selectAllCheckBox;
    public TextView selectAllLabel;
    public Button deleteButton;
    public EditText searchInput;//搜索会话
    /**
     * conversationList is the main list bound to the presenter. searchTalkList is the horizontal
     * avatar strip of selected talks. searchConversationList shows search results.
     */
    public RecyclerView conversationList, searchTalkList, searchConversationList;
    public LinearLayout batchLayout;
    public RelativeLayout bottomLayout;
    public ImageView searchIcon;
    public BatchOperationPresenter presenter;
    public SearchTalkAdapter talkAdapter;
    /**
     * True means the next backspace on an empty box removes a selection. searchTalks sets it
     * false, so after typing "a" and deleting it, the first backspace only sets it back to true
     * and the second removes a selection.
     */
    public boolean backSpaceOperated = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        setContentView(R.layout.talk_batch_operate_layout);
    }

    @Override
    public void initView() {
        conversationList = findViewById(R.id.rv_conversation_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        conversationList.setLayoutManager(linearLayoutManager);
        searchConversationList = findViewById(R.id.rv_search_conversation_list);
        LinearLayoutManager searchConversationListLayoutManager = new LinearLayoutManager(this);
        searchConversationList.setLayoutManager(searchConversationListLayoutManager);
        selectAllCheckBox = findViewById(R.id.cb_select_all_or_not);
        selectAllLabel = findViewById(R.id.tv_select_all_or_not);
        deleteButton = findViewById(R.id.btn_del_select_count);
        batchLayout = findViewById(R.id.ll_batch_conversation_layout);
        bottomLayout = findViewById(R.id.rl_bottom_layout);
        // Must run before initListener, because the layout listener reads searchInput,
        // searchTalkList and searchIcon, which are assigned here.
        initTalkList();
        this.titleBar.titleView.setText("批量删除");
        // Created after initTalkList, so the strip adapter and every listener reach the presenter
        // only through callbacks that run later.
        presenter = new BatchOperationPresenter();
        initListener();
    }

    /**
     * Registers the activity as TextWatcher and OnKeyListener on the search box, so typing drives
     * searchTalks and backspace drives onKey.
     */
    public final void initTalkList() {
        searchTalkList = findViewById(R.id.rv_search_talk_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        searchTalkList.setLayoutManager(layoutManager);
        searchIcon = findViewById(R.id.iv_talk_search_icon);
        searchInput = findViewById(R.id.et_talk_search_bar);
        searchInput.addTextChangedListener(this);
        searchInput.setOnKeyListener(this);
        talkAdapter = new SearchTalkAdapter();
        searchTalkList.setAdapter(talkAdapter);
    }


    @Override
    public void initData() {
        // Binds the presenter to the main list, then routes each selection change to
        // updateSelectionState so the button, checkbox and strip follow the presenter's state.
        presenter.bindView(this, conversationList);
        presenter.setSelectionListener(new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                updateSelectionState();
            }
        });
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Clears the selection only when everything is already selected. A partial
                // selection is completed to all instead.
                if (presenter.isAllSelected()) {
                    presenter.clearSelection();
                } else {
                    presenter.selectAll();
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The confirmation text formats the current selected count into the confirm_delete
                // string.
                final GmacsHintDialog dialog = new GmacsHintDialog(TalkBatchOperationActivity.this, GmacsHintDialog.ButtonMode.ALL, getResources().getString(R.string.confirm_delete, presenter.getSelectedCount()));
                dialog.show();
                dialog.setOnRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WmdaAgent.onViewClick(v);
                        // Deletion runs only after the right-hand confirm button, and the activity
                        // closes right after, so the list is not refreshed here.
                        presenter.deleteSelectedTalks();
                        dialog.dismiss();
                        TalkBatchOperationActivity.this.finish();
                    }
                });
            }
        });
        // Returns to the batch view. Setting empty text also fires afterTextChanged, so
        // searchTalks takes its empty-key branch and refreshes the main list.
        presenter.setChangeListener(new BatchOperationPresenter.ChangeListener() {
            @Override
            public void onDataChanged() {
                batchLayout.setVisibility(View.VISIBLE);
                searchConversationList.setVisibility(View.GONE);
                searchInput.setText("");
            }
        });
    }

    /**
     * enable the delete button after add some conversations
     */
    public final void updateSelectionState() {
        // The label and checkbox mirror isAllSelected, so they also change when selection changes
        // outside the select-all control.
        if (presenter.isAllSelected()) {
            selectAllLabel.setText(R.string.cancel_all);
            selectAllCheckBox.setChecked(true);
        } else {
            selectAllLabel.setText(R.string.select_all);
            selectAllCheckBox.setChecked(false);
        }
        // With three selected, the button is enabled and reads "删除会话(3)". The strip replaces the
        // search icon and scrolls to index 2, the newest avatar.
        if (presenter.getSelectedCount() > 0) {
            deleteButton.setEnabled(true);
            deleteButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
            deleteButton.setTextColor(Color.WHITE);
            deleteButton.setText("删除会话(" + presenter.getSelectedCount() + ")");
            deleteButton.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.GONE);
            searchTalkList.setVisibility(View.VISIBLE);
            searchTalkList.smoothScrollToPosition(presenter.getSelectedCount() - 1);
        } else {
            // With nothing selected, the button is disabled and shown with a translucent text
            // colour, and the search icon returns in place of the strip.
            deleteButton.setEnabled(false);
            deleteButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
            deleteButton.setTextColor(Color.parseColor("#40000000"));
            deleteButton.setText("删除会话");
            searchIcon.setVisibility(View.VISIBLE);
            searchTalkList.setVisibility(View.GONE);
        }
        // Runs in both branches so the strip's avatars always match the presenter's selected list.
        talkAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit starts a search, including programmatic setText("").
        String searchKey = s.toString();
        searchTalks(searchKey);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // s is the text before the edit. When the last character is deleted it is still non-empty
        // here, so the layout is hidden briefly until searchTalks shows it again.
        if (TextUtils.isEmpty(s)) {
            batchLayout.setVisibility(View.VISIBLE);
        } else {
            batchLayout.setVisibility(View.GONE);
        }
    }

    public final void searchTalks(String searchKey) {
        // An empty key cancels the search view: the main list comes back, results are hidden and
        // the main list's adapter is refreshed.
        if (TextUtils.isEmpty(searchKey)) {
            batchLayout.setVisibility(View.VISIBLE);
            searchConversationList.setVisibility(View.GONE);
            conversationList.getAdapter().notifyDataSetChanged();
            return;
        }
        backSpaceOperated = false;
        batchLayout.setVisibility(View.GONE);
        // The search goes through the client chosen by the inherited clientIndex, and results
        // return in a callback.
        WChatClient.at(clientIndex).getRecentTalkManager().searchTalks(searchKey, new RecentTalkManager.GetTalksBySearchCb() {
            @Override
            public void done(int error, String errmsg, final List<Talk> talks) {
                // A non-zero error shows errmsg as a toast and leaves the views as they were.
                if (error == 0) {
                    // View changes are posted to the UI thread because they come from the search
                    // callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops a stale reply. If "ab" returns after the user has typed "abc",
                            // the key no longer matches the box and the reply is ignored.
                            if (!searchKey.equals(searchInput.getText().toString())) {
                                return;
                            }
                            // A null or empty result hides the results list, while the batch
                            // layout stays hidden.
                            if (talks != null && !talks.isEmpty()) {
                                GLog.d("searchTalks", "-----size----" + talks.size());
                                searchConversationList.setVisibility(View.VISIBLE);
                                presenter.showSearchResults(TalkBatchOperationActivity.this, searchConversationList, talks, clientIndex);
                            } else {
                                searchConversationList.setVisibility(View.GONE);
                            }
                        }
                    });

                } else {
                    ToastUtil.showToastText(errmsg);
                }
            }
        });
    }


    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //先退一格，再次退进行删除
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            // Acts only when the box is already empty on key-up, so backspaces that delete
            // characters do not touch the selection.
            if (TextUtils.isEmpty(searchInput.getText().toString())) {
                if (backSpaceOperated) {
                    presenter.removeLastSelection();
                    updateSelectionState();
                } else {
                    backSpaceOperated = true;
                }
            }
        }
        // Returning false leaves the key to the EditText's normal handling.
        return false;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Listener to detect whether keyboard on the screen.
     */
    public final void initListener() {
        // Runs on every layout pass of the window, so it both resizes the strip and checks whether
        // the soft keyboard is showing.
        searchInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) searchTalkList.getLayoutParams();
                if (presenter.getSelectedCount() == 0) {
                    searchTalkList.setVisibility(View.GONE);
                    searchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchTalkList.setVisibility(View.VISIBLE);
                    searchIcon.setVisibility(View.GONE);
                    // Before the strip has laid out a child there is no width to measure, so this
                    // pass returns early and also skips the keyboard check.
                    if (searchTalkList.getChildAt(0) == null) {
                        return;
                    }
                    // The strip width is the first avatar's width times the count, capped at five.
                    // With 40 px avatars, three selected give 120 px and eight give 200 px, with
                    // the rest reached by scrolling.
                    if (presenter.getSelectedCount() > 5) {
                        layoutParams.width = searchTalkList.getChildAt(0).getWidth() * 5;
                    } else {
                        layoutParams.width = searchTalkList.getChildAt(0).getWidth() * presenter.getSelectedCount();
                    }
                    searchTalkList.setLayoutParams(layoutParams);
                }

                Rect rect = new Rect();
                searchInput.getWindowVisibleDisplayFrame(rect);
                int screenHeight = searchInput.getRootView().getHeight();
                // The root height minus the visible frame height minus the navigation bar height.
                // For example, with a root of 2000, a frame from 60 to 1100 and a bar of 100, the
                // result is 860. That exceeds the top inset of 60, so the keyboard counts as open
                // and the bottom bar is hidden. With the frame bottom at 1900 the result is 60, so
                // the bar shows.
                int heightDifference = screenHeight - (rect.bottom - rect.top) - DeviceUtil.navigationBarHeight;
                // the keyboard is open
                if (heightDifference > rect.top) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Supplies the horizontal strip with one avatar per selected talk, reading count and items
     * straight from the presenter on each bind.
     */
    public class SearchTalkAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The avatar view is looked up once per holder here, so binding only sets images.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wchat_group_add_horizontal_item, parent, false);
            AvatarViewHolder holder = new AvatarViewHolder(itemView);
            holder.avatarView = itemView.findViewById(R.id.group_member_avatar);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Position indexes presenter.getSelectedList(), so that list must stay in step with
            // getSelectedCount(), which gives the item count. Each entry is cast to TalkSummary.
            AvatarViewHolder avatarViewHolder = (AvatarViewHolder) holder;
            TalkSummary talkSummary = (TalkSummary) presenter.getSelectedList().get(position);
            // Group talks fall back to the group icon while loading or on error. Other talks use
            // the default person avatar.
            if (TalkType.isGroupTalk(talkSummary.getTalk())) {
                avatarViewHolder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_groups_entry).setErrorImageResId(R.drawable.gmacs_ic_groups_entry);
                // A group with no single avatar URL whose other-user info is a Group shows its
                // list of avatars. Otherwise the single URL is used.
                if (TextUtils.isEmpty(talkSummary.getAvatarUrl()) && talkSummary.getTalk().mTalkOtherUserInfo instanceof Group) {
                    avatarViewHolder.avatarView.setImageUrls(talkSummary.getAvatars());
                } else {
                    avatarViewHolder.avatarView.setImageUrl(talkSummary.getAvatarUrl());
                }
            } else {
                avatarViewHolder.avatarView.setDefaultImageResId(R.drawable.gmacs_ic_default_avatar).setErrorImageResId(R.drawable.gmacs_ic_default_avatar).setImageUrl(talkSummary.getAvatarUrl());
            }
        }

        @Override
        public int getItemCount() {
            return presenter.getSelectedCount();
        }
    }

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        public NetworkImageView avatarView;
        public RelativeLayout contentLayout;

        public AvatarViewHolder(View itemView) {
            super(itemView);
        }
    }


}
