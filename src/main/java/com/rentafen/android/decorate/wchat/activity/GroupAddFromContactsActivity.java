/*
 * Lets the user pick people to add to a target group or contact from three sources: the local
 * contact list, a browsable organization-structure tree, and a keyword search over that tree.
 * onCreate requests the target, and onGetUserInfo later fills existingMembers from it. Contacts,
 * structure levels and search results all arrive as EventBus events, and each handler drops events
 * from another client. Every pick goes through addSelectedMember or removeSelectedMember, which
 * keep selectedMembers and the chip row in selectedContainer aligned index by index.
 * structureStack decides which view is shown and what back does, and inviteMembers sends the
 * chosen members with a progress dialog.
 */
package com.rentafen.android.decorate.wchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.event.GroupSourceEvent;
import com.android.gmacs.logic.InviteLogic;
import com.android.gmacs.utils.ImageSizeUtils;
import com.android.gmacs.utils.KeyboardUtils;
import com.android.gmacs.utils.ScreenUtils;
import com.android.gmacs.utils.ToastUtils2;
import com.android.gmacs.widget.FastLetterIndexView;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.android.gmacs.conversation.model.GroupTalkHelper;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.WChatSettings;
import com.rentafen.android.decorate.wchat.adapter.ContactAdapter;
import com.rentafen.android.decorate.wchat.adapter.StructureAdapter;
import com.rentafen.android.decorate.wchat.model.ConversationListParam;
import com.rentafen.android.decorate.wchat.model.GroupConversationParam;
import com.rentafen.android.decorate.wchat.model2.ContactListResponse;
import com.rentafen.android.decorate.wchat.helper.InfoHelper;
import com.rentafen.android.decorate.wchat.bean.BaseContactItem;
import com.rentafen.android.decorate.wchat.bean.ContactItem;
import com.rentafen.android.decorate.wchat.bean.GroupMemberItem;
import com.rentafen.android.decorate.wchat.bean.StructureItemWrapper;
import com.android.gmacs.event.ContactListsEvent;
import com.android.gmacs.event.UserInfoEvent;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.logic.usercache.UserInfoCacheLogic;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher and key listener for the search bar, and as the click listener for
 * the large-group tip's dismiss button and for every selected-member chip.
 */
public class GroupAddFromContactsActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnKeyListener {

    /**
     * Values of the adding-group-status extra. addSelectedMember caps the selection at 49, 48 and
     * 50 people for types 1, 2 and 3, and any other value, including the default of -1, skips that
     * cap.
     */
    public static final int ADDING_GROUP_TYPE_1 = 1;
    public static final int ADDING_GROUP_TYPE_2 = 2;
    public static final int ADDING_GROUP_TYPE_3 = 3;
    /**
     * Intent key read in onCreate; when it is absent, addingGroupStatus becomes -1.
     */
    public static final String ADDING_GROUP_STATUS_EXTRA = "addingGroupStatus";

    private FastLetterIndexView letterIndexView;
    private TextView toastIndexView;
    private TextView noContactView;

    private ContactAdapter contactAdapter;

    private PinnedHeaderListView contactList;
    /**
     * Rebuilt on each ContactListsEvent and shared by reference with ContactAdapter, so clearing
     * and refilling it, then calling notifyDataSetChanged, refreshes the list. The letter-index
     * jump scans this list in order.
     */
    private List<BaseContactItem> contacts = new ArrayList<>();

    /**
     * Title paired with rootStructureId when the enterprise entry is pushed onto structureStack.
     */
    private String structureEntryTitle = "企业通讯录";
    /**
     * Set in onCreate from the environment, and requested when the enterprise entry item is
     * clicked.
     */
    private String rootStructureId;

    /**
     * Each entry is {structure id, structure name}, and peek gives the level currently shown. An
     * empty stack means the contact list is shown. The entry item and drill-down rows push onto
     * it, and back pops it. onStructureInfoResponse ignores responses whose id is not the top's
     * id.
     */
    private ArrayDeque<String[]> structureStack = new ArrayDeque<>(8); // (Structure)id, (Structure)name

    private EditText searchBar;
    private View divider;
    private TextView currentGroupName;
    private LinearLayout structureLayout;
    private LinearLayout structureSearchLayout;

    private ListView structureList;
    private ListView searchResultList;
    private LinearLayout structureEmptyView;
    private LinearLayout searchEmptyView;

    private TextView confirmButton;
    private InviteLogic contactLogic;
    private InfoHelper groupPresenter;
    private StructureAdapter structureAdapter;
    private StructureAdapter searchAdapter;

    private UserInfo targetInfo;
    private String targetUserId;
    /**
     * Stays -1 when the intent lacks "userSource", and then no user info is requested.
     */
    private int source;
    /**
     * Gates chip deletion by the delete key. Non-empty search text clears it. A delete-key release
     * on an empty bar while it is false only sets it back to true, so the release that follows
     * erasing the last character does not also arm a chip.
     */
    private boolean deleteArmed = true;

    private WChatClient chatClient;
    private RelativeLayout structureItem;
    private View textDivider;
    private RelativeLayout searchBarContainer;
    private HorizontalScrollView selectedScrollView;
    private LinearLayout selectedContainer;

    /**
     * Same order as the chip views in selectedContainer: member i is child i. Shared with
     * ContactAdapter and both StructureAdapters so rows can show their check state.
     */
    private List<BaseContactItem> selectedMembers = new ArrayList<>();
    /**
     * Members already in the target, rebuilt in onGetUserInfo. Clicks on these are ignored, and
     * the group max-count check counts them.
     */
    private List<BaseContactItem> existingMembers = new ArrayList<>();

    /**
     * Progress dialog of a running invite. It is nulled on dismissal, and the after-invite
     * dialog's button finishes the activity only once it is null.
     */
    private GmacsDialog requestingDialog;
    private GmacsDialog previousDialog;
    private GmacsDialog afterInviteDialog;

    private TextView inviteHintView;
    private EditText inviteReasonInput;
    private GmacsDialog inviteDialog;
    private TextView inviteCancelButton;
    private TextView inviteOkButton;

    private int addingGroupStatus;
    private RelativeLayout largeGroupTip;
    private ImageView tipDismissButton;

    private String inviteReason = "";
    /**
     * Read from the intent with a default of 0. When it is 1 and the user is not an admin,
     * onGetUserInfo always hides the large-group tip.
     */
    private int groupAuthType;
    private boolean isAdmin;
    private ImageView searchIcon;

    @Override
    protected void initView() {
        // The structure panel and the search-result panel are added into this layout further down.
        RelativeLayout rlContactList = (RelativeLayout) findViewById(R.id.rl_contact_list);
        contactList = (PinnedHeaderListView) findViewById(R.id.pinnedheaderlistview_contacts);
        letterIndexView = (FastLetterIndexView) findViewById(R.id.fastLetterIndexView);
        toastIndexView = (TextView) findViewById(R.id.tv_toast_index);
        noContactView = (TextView) findViewById(R.id.tv_no_contact);
        largeGroupTip = (RelativeLayout) findViewById(R.id.large_group_tip);
        tipDismissButton = (ImageView) findViewById(R.id.tip_dismiss);
        tipDismissButton.setOnClickListener(this);

        // Holds the search bar, the chip row, the current-level title, the enterprise entry item
        // and the text divider.
        RelativeLayout headerContainer = (RelativeLayout) findViewById(R.id.fixed_header_container);
        headerContainer.setVisibility(View.VISIBLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with headerContainer as root attaches the views, so they are looked up through
        // headerContainer.
        inflater.inflate(R.layout.wchat_contact_search_layout, headerContainer);
        searchBarContainer = (RelativeLayout) headerContainer.findViewById(R.id.search_bar_container);
        selectedScrollView = (HorizontalScrollView) headerContainer.findViewById(R.id.person_selected_layout);
        selectedContainer = (LinearLayout) headerContainer.findViewById(R.id.person_selected_container);
        searchIcon = (ImageView) headerContainer.findViewById(R.id.search_icon);
        searchBar = (EditText) headerContainer.findViewById(R.id.search_bar);
        searchBar.addTextChangedListener(this);
        searchBar.setOnKeyListener(this);

        // Starts disabled and dimmed; updateConfirmButton enables it once at least one member is
        // selected.
        confirmButton = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);
        confirmButton.setEnabled(false);
        confirmButton.setAlpha(0.3f);

        divider = headerContainer.findViewById(R.id.divider);
        currentGroupName = (TextView) headerContainer.findViewById(R.id.current_group_name);

        // inflate with a root attaches the layout and returns that root, so structureRoot is
        // headerContainer itself and the item is looked up inside it.
        View structureRoot = inflater.inflate(R.layout.wchat_listitem_structure, headerContainer);
        structureItem = (RelativeLayout) structureRoot.findViewById(R.id.structure_list_item);
        // The item's own divider is hidden; dividers are handled by divider and textDivider
        // instead.
        structureItem.findViewById(R.id.divider).setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams) structureItem.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.current_group_name);
        ((RelativeLayout.LayoutParams) structureItem.findViewById(R.id.name).getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        // Opens the root level. It pushes the root record (the stack now has size 1), shows the
        // back buttons, hides the contact list and letter index, shows the structure panel, then
        // requests the root level.
        structureItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                structureStack.push(new String[]{rootStructureId, structureEntryTitle});
                textDivider.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                currentGroupName.setText(structureEntryTitle);
                currentGroupName.setVisibility(View.VISIBLE);
                customTitleView.findViewById(R.id.title_bar_back1).setVisibility(View.VISIBLE);
                customTitleView.findViewById(R.id.title_bar_back2).setVisibility(View.VISIBLE);

                structureItem.setVisibility(View.GONE);
                contactList.setVisibility(View.GONE);
                letterIndexView.setVisibility(View.GONE);
                structureLayout.setVisibility(View.VISIBLE);
                // The push must come first: onStructureInfoResponse accepts only responses whose
                // group id equals the stack top's id.
                groupPresenter.getStructureInfo(rootStructureId);
            }
        });

        // 企业通迅录Item下方的组织结构标题部分.
        textDivider = inflater.inflate(R.layout.wchat_group_add_from_contacts_text_divider, null);
        // Anchored below the entry item so the section title sits right under it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.structure_list_item);
        headerContainer.addView(textDivider, params);
        ((NetworkImageView) structureItem.findViewById(R.id.avatar)).setDefaultImageResId(R.drawable.wchat_ic_group_structure_entry).setImageUrl(null);
        ((TextView) structureItem.findViewById(R.id.name)).setText("企业通讯录");
        // The arrow marks the entry as something that opens a level rather than a selectable
        // person.
        structureItem.findViewById(R.id.arrow).setVisibility(View.VISIBLE);

        // 企业通讯录逻辑处理部分
        structureLayout = (LinearLayout) inflater.inflate(R.layout.wchat_listview_structure, null);
        // 把企业通讯录整个内容区域放进 RelativeLayout 中, 使其可以根据搜索框状态修改位置.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, R.id.fixed_header_container);
        // The structure panel sits below the fixed header and stays hidden until the entry item is
        // clicked.
        rlContactList.addView(structureLayout, params);
        structureLayout.setVisibility(View.GONE);
        // Its own search layout is hidden; search results use structureSearchLayout instead.
        structureLayout.findViewById(R.id.search_layout).setVisibility(View.GONE);
        structureList = (ListView) structureLayout.findViewById(R.id.lv_structure);
        structureEmptyView = (LinearLayout) structureLayout.findViewById(R.id.empty_view);
        // Retry tap on the empty view. onStructureInfoResponse replaces this listener with one
        // that reloads the stack top.
        structureEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                groupPresenter.reloadStructureInfo(getIntent().getStringExtra("id"));
            }
        });

        // 企业通讯录, 搜索中的逻辑处理部分
        structureSearchLayout = (LinearLayout) inflater.inflate(R.layout.wchat_group_search_listview_structure, null);
        // 把企业通讯录整个内容区域放进 RelativeLayout 中, 使其可以根据搜索框状态修改位置.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The search panel gets its own RelativeLayout position so it can be shown in place of the
        // structure panel while text is entered.
        params.addRule(RelativeLayout.BELOW, R.id.structure_container);
        rlContactList.addView(structureSearchLayout, params);
        structureSearchLayout.setVisibility(View.GONE);
        searchResultList = (ListView) structureSearchLayout.findViewById(R.id.lv_structure);
        searchEmptyView = (LinearLayout) structureSearchLayout.findViewById(R.id.empty_view);
        ((ImageView) searchEmptyView.findViewById(R.id.empty_view_image)).setImageResource(R.drawable.wchat_ic_group_search_nobody_found);
        ((TextView) searchEmptyView.findViewById(R.id.empty_view_text)).setText("无搜索结果");

        // The pinned header repeats the letter separator of the first visible section.
        contactList.setPinnedHeaderView(inflater.inflate(R.layout.gmacs_item_list_separators, contactList, false));
        contactList.setEnabledPinnedHeaderDynamicAlphaEffect(true);
        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (contactList != null) {
                    // firstVisibleItem counts list header views, so they are subtracted to give an
                    // adapter position.
                    contactList.updatePinnedHeader(firstVisibleItem - contactList.getHeaderViewsCount());
                }
            }
        });

        // The adapter receives the three lists by reference, so later changes show after
        // notifyDataSetChanged.
        contactAdapter = new ContactAdapter<>(GroupAddFromContactsActivity.this, contacts, existingMembers, selectedMembers);
        contactList.setAdapter(contactAdapter);
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WmdaAgent.onItemClick(parent, view, position, id);
                Object item = parent.getItemAtPosition(position);
                // Clicks toggle selection. Header or separator rows that are not BaseContactItem
                // do nothing.
                if (item instanceof BaseContactItem) {
                    BaseContactItem contactItem = (BaseContactItem) item;
                    // 已是群成员的联系人移除, 避免造成重复.
                    if (existingMembers.contains(contactItem)) {
                        return;
                    }

                    // indexOf relies on BaseContactItem equality to find an already-selected
                    // contact.
                    int index = selectedMembers.indexOf(contactItem);
                    if (index == -1) {
                        addSelectedMember(contactItem);
                    } else {
                        removeSelectedMember(index);
                    }
                    // Calling getView with the clicked row's own view rebinds only that row, so
                    // its check mark updates without a full refresh.
                    parent.getAdapter().getView(position, view, parent);
                }
            }
        });

        letterIndexView.setOnTouchLetterListener(new FastLetterIndexView.OnTouchLetterListener() {
            @Override
            public void onTouchLetter(MotionEvent event, int letterIndex, String letter) {
                // DOWN shows the letter bubble, and UP or CANCEL hides it after 500 ms; moves in
                // between only update its text.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        toastIndexView.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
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
                // The bubble text is updated only while the bubble is visible.
                if (toastIndexView.getVisibility() == View.VISIBLE) {
                    toastIndexView.setText(letter);
                }

                // Jumps to the first contact whose spell maps to the touched letter. For example,
                // if that contact is at index 3 and the list has one header view, the selection is
                // 4. With no match the list does not move.
                for (int index = 0; index < contacts.size(); index++) {
                    if (StringUtil.getAlpha(contacts.get(index).getSpell()).equals(letter)) {
                        contactList.setSelection(index + contactList.getHeaderViewsCount());
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // contactLogic is created in onCreate; the loaded contacts arrive as a ContactListsEvent
        // in onContactListChanged.
        contactLogic.loadContacts();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Non-empty text switches to the search panel and hides everything else. Empty text
        // restores the contact list when structureStack is empty, and otherwise restores the
        // structure level at its top.
        if (!TextUtils.isEmpty(editable)) {
            // Typing cancels a chip armed for deletion by onKey.
            clearLastChipSelection();
            structureLayout.setVisibility(View.GONE);
            structureSearchLayout.setVisibility(View.VISIBLE);
            // Every text change sends a new query; results arrive in onSearchStructureResponse.
            groupPresenter.searchStructure(editable.toString());

            contactList.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            structureItem.setVisibility(View.GONE);
            textDivider.setVisibility(View.GONE);
            currentGroupName.setVisibility(View.VISIBLE);
            currentGroupName.setText(R.string.contacts);

            letterIndexView.setVisibility(View.GONE);

            deleteArmed = false;
        } else {
            structureSearchLayout.setVisibility(View.GONE);

            // An empty stack means the user never entered the structure tree or backed out of it.
            if (structureStack.size() == 0) {
                contactList.setVisibility(View.VISIBLE);
                structureLayout.setVisibility(View.GONE);
                divider.setVisibility(View.VISIBLE);
                structureItem.setVisibility(View.VISIBLE);
                textDivider.setVisibility(View.VISIBLE);
                currentGroupName.setVisibility(View.GONE);

                letterIndexView.setVisibility(View.VISIBLE);
            } else {
                structureLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
                structureItem.setVisibility(View.GONE);
                textDivider.setVisibility(View.GONE);
                currentGroupName.setVisibility(View.VISIBLE);
                // Shows the name of the level at the top of the stack.
                currentGroupName.setText(structureStack.peek()[1]);

                letterIndexView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

    }

    /**
     * Only the last chip can be armed (by onKey), so only the last child is checked. getChildAt
     * returns null when there are no chips.
     */
    private void clearLastChipSelection() {
        View lastView = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
        if (lastView != null && lastView.isSelected()) {
            lastView.setSelected(false);
            lastView.setAlpha(1);
        }
    }

    /**
     * Two-step delete on an empty search bar: the first release arms the last chip and dims it to
     * 0.3 alpha, and the second removes it. Returning true consumes the key.
     */
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DEL && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (TextUtils.isEmpty(searchBar.getText()) && deleteArmed) { // 搜索框没有文字并且允许删掉chip时
                View last = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
                // With no chips, the key is left for normal handling.
                if (last ==null) {
                    return false;
                }
                if (last.isSelected()) {
                    // The last chip is also the last selected member, because both lists stay
                    // aligned.
                    removeSelectedMember(selectedContainer.getChildCount() - 1);
                    // All three adapters are refreshed because each shows check marks drawn from
                    // selectedMembers.
                    contactAdapter.notifyDataSetChanged();
                    if (structureAdapter != null) {
                        structureAdapter.notifyDataSetChanged();
                    }
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                } else {
                    last.setSelected(true);
                    last.setAlpha(0.3f);
                }
                return true;
            } else if (TextUtils.isEmpty(searchBar.getText())) {
                deleteArmed = true;
            }
        }
        return false;
    }

    /**
     * Back undoes one thing at a time, in this order: it clears the search text, then climbs one
     * structure level, then leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (!searchBar.getText().toString().isEmpty()) {
            // setText(null) triggers afterTextChanged with empty text, which restores the view
            // that was under the search panel.
            searchBar.setText(null);
            return;
        }

        if (structureStack.size() > 0) {
            // push and poll both work at the head, so this drops the current level. peek then
            // gives the parent, whose title is set when its response arrives.
            structureStack.poll();
            String[] record = structureStack.peek();
            if (record != null) {
                groupPresenter.getStructureInfo(record[0]);
            } else {
                // The stack is now empty: restore the contact list view and hide the back buttons
                // shown on entering the tree.
                currentGroupName.setVisibility(View.GONE);
                structureItem.setVisibility(View.VISIBLE);
                textDivider.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                contactList.setVisibility(View.VISIBLE);
                letterIndexView.setVisibility(View.VISIBLE);
                structureLayout.setVisibility(View.GONE);
                customTitleView.findViewById(R.id.title_bar_back1).setVisibility(View.GONE);
                customTitleView.findViewById(R.id.title_bar_back2).setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
            // Leaves with a slide-out-to-bottom animation instead of the default.
            overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
        }
    }

    public void onTitleClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDragBackEnabled(false);
        // Registered before any request is sent, so the UserInfoEvent answering getUserInfo can
        // reach this activity.
        EventBus.getDefault().register(GroupAddFromContactsActivity.this);
        chatClient = WChatClient.at(clientIndex);
        contactLogic = new InviteLogic(chatClient);
        groupPresenter = new InfoHelper(clientIndex);

        Intent intent = getIntent();
        if (intent != null) {
            targetUserId = intent.getStringExtra("userId");
            source = intent.getIntExtra("userSource", -1);
            addingGroupStatus = intent.getIntExtra(ADDING_GROUP_STATUS_EXTRA, -1);
            groupAuthType = intent.getIntExtra("groupAuthType", 0);
            isAdmin = intent.getBooleanExtra("isAdmin", false);
            // Requested only with both an id and a source. Without them, targetInfo stays null and
            // existingMembers stays empty.
            if (!TextUtils.isEmpty(targetUserId) && source != -1) {
                contactLogic.getUserInfo(targetUserId, source);
            }
        }

        setCustomTitleLayout(R.layout.wchat_group_add_from_contacts_title);
        setContentView(R.layout.gmacs_contact_list);

        // Root node id differs between the demo and production environments; it is used when the
        // enterprise entry is clicked.
        if (WChatSettings.ApiUrls.isDemoEnv()) {
            // 测试环境根结点ID
            rootStructureId = "2011010814223073b228a5";
        } else {
            // 正式环境根结点ID
            rootStructureId = "201103141117372668898e";
        }
    }

    /**
     * Switches between the list and the "no contacts" text by contacts.size().
     */
    private void updateEmptyState() {
        GLog.d(TAG, "contacts.size:" + contacts.size());
        if (contacts.size() > 0) {
            noContactView.setVisibility(View.GONE);
            letterIndexView.setVisibility(View.VISIBLE);
            contactList.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            contactList.requestLayout();
        } else {
            // 设置为wrap_content，noContactView设置layout_center即可居中
            contactList.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            contactList.requestLayout();
            noContactView.setVisibility(View.VISIBLE);
            letterIndexView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. A progress dialog still showing is dismissed
        // so it does not outlive the activity.
        EventBus.getDefault().unregister(GroupAddFromContactsActivity.this);
        if (requestingDialog != null) {
            requestingDialog.dismiss();
            requestingDialog = null;
        }
    }

    /**
     * Asks for an invitation reason. OK sends the invite with that reason and an empty extra, and
     * this dialog stays open until the invite's success path closes it and finishes the activity.
     */
    private void showInviteConfirmDialog() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.wchat_group_invite_confirmation, null);
        // The dialog content is 80% of the screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenUtils.screenWidth * 0.80),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);

        inviteOkButton = (TextView) contentView
                .findViewById(R.id.tvInviteConfirmationOk);
        inviteCancelButton = (TextView) contentView
                .findViewById(R.id.tvInviteConfirmationCancel);
        inviteHintView = (TextView) contentView
                .findViewById(R.id.tvInviteHint);
        inviteHintView.setText("群主或管理员已启用\"群聊邀请确认\"邀请朋友进群可向群主或管理员描述原因。");
        inviteReasonInput = (EditText) contentView
                .findViewById(R.id.etInviteReason);
        inviteReasonInput.setGravity(Gravity.LEFT | Gravity.START);
        inviteReasonInput.setHint("说明邀请理由");

        GmacsDialog.ActionSheetBuilder builder = new GmacsDialog.ActionSheetBuilder(this, 5).setContentView(contentView);
        // Not cancelable, so only its two buttons close it.
        builder.setCancelable(false);
        inviteDialog = builder.create();
        inviteDialog.show();

        inviteCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                inviteDialog.dismiss();
            }
        });

        inviteOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                inviteReason = inviteReasonInput.getText().toString();
                inviteMembers(inviteReason, "");
            }
        });
    }

    /**
     * Builds the JSON extra sent with an invite: up to 4 member avatars and the text returned by
     * GroupTalkHelper.getMemberNames. targetInfo must be a Group, or the casts throw
     * ClassCastException.
     */
    private String getExtra() {
        ArrayList list = collectMemberAvatars((Group) targetInfo, 4);
        JSONArray avatarArray = new JSONArray(list);
        String joinedNames = GroupTalkHelper.getMemberNames((Group) targetInfo, 12);

        JSONObject extraJson = new JSONObject();
        try {
            extraJson.put("members_avatar", avatarArray);
            extraJson.put("members_name", joinedNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return extraJson.toString();
    }

    /**
     * previousDialog must be non-null here. The invite is started with the group extra, and this
     * info dialog is shown on top of the progress dialog.
     */
    private void showAfterInviteDialog() {
        previousDialog.dismiss();
        previousDialog = null;
        inviteMembers("", getExtra());

        View afterInviteContent = LayoutInflater.from(this).inflate(R.layout.wchat_after_invite_dialog_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (ScreenUtils.screenWidth * 0.80),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        afterInviteContent.setLayoutParams(params);

        ((TextView) afterInviteContent.findViewById(com.android.gmacs.R.id.tv_title)).setText(R.string.large_group_after_invite);
        afterInviteContent.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                afterInviteDialog.dismiss();
                afterInviteDialog = null;

                // Whichever finishes last ends the activity. If the invite already ended,
                // requestingDialog is null and this tap finishes. Otherwise the success callback
                // finishes, because by then afterInviteDialog is null.
                if (requestingDialog == null) {
                    finish();
                    overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
                }
            }
        });

        afterInviteDialog = new GmacsDialog.ActionSheetBuilder(this, 5).setContentView(afterInviteContent)
                .setCancelable(false).create();
        afterInviteDialog.show();
    }

    /**
     * Shows a non-cancelable progress dialog, then sends the selected members as a set of (id,
     * source) pairs. The callback posts its UI work to contentView, so it runs on the UI thread.
     */
    private void inviteMembers(String inviteHint, final String extra) {

        final LinearLayout contentView = (LinearLayout) LayoutInflater.from(GroupAddFromContactsActivity.this)
                .inflate(R.layout.wchat_group_requesting_dialog, null);
        final TextView statusText = (TextView) contentView.findViewById(R.id.status_text);
        statusText.setText("正在邀请");
        requestingDialog = new GmacsDialog.ActionSheetBuilder(GroupAddFromContactsActivity.this, 5, R.style.publish_btn_dialog)
                .setContentView(contentView).setCancelable(false).create();

        requestingDialog.show();

        // 邀请
        Set<Pair> pairs = new HashSet<>();
        Pair tempPair;
        // Duplicate pairs collapse in the HashSet only if Pair defines equality on id and source.
        for (BaseContactItem item : selectedMembers) {
            tempPair = new Pair(item.getId(), item.getSource());
            pairs.add(tempPair);
        }
        chatClient.getGroupManager().inviteJoinGroup(pairs, targetInfo.getId(), targetInfo.getSource(),
                inviteHint, extra, new ClientManager.CallBack() {
                    @Override
                    public void done(final int code, final String message) {
                        // Code 0 is success. Any other code goes to the failure branch with the
                        // server message.
                        if (code == 0) {
                            contentView.post(new Runnable() {
                                @Override
                                public void run() {
                                    statusText.setText("邀请成功");
                                    contentView.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
                                    contentView.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
                                    // The success state is shown for 1000 ms before the dialogs
                                    // close.
                                    contentView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Guarded because the dialog may already have been
                                            // dismissed, for example by onDestroy.
                                            if (requestingDialog != null && requestingDialog.isShowing()) {
                                                requestingDialog.dismiss();
                                                requestingDialog = null;

                                                // With no extra, or once the after-invite dialog is
                                                // closed, the invite ends the activity. Otherwise
                                                // that dialog's button does.
                                                if (TextUtils.isEmpty(extra) || afterInviteDialog == null) {
                                                    finish();
                                                    overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
                                                }
                                            }
                                            // Reason-dialog path: that dialog stayed open during
                                            // the invite and is closed here before finishing.
                                            if (inviteDialog != null && inviteDialog.isShowing()) {
                                                inviteDialog.dismiss();
                                                inviteDialog = null;
                                                finish();
                                                overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
                                            }
                                        }
                                    }, 1000);
                                }
                            });
                        } else {
                            contentView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure, only the progress dialog closes. The selection
                                    // and any reason dialog stay, so the user can try again.
                                    if (requestingDialog != null && requestingDialog.isShowing()) {
                                        requestingDialog.dismiss();
                                        requestingDialog = null;
                                    }
                                    ToastUtils2.showToast(message);
                                }
                            });
                        }
                    }
                });

    }

    /**
     * Returns up to length avatar URLs, skipping members whose authority is 4, or null when group
     * is null, targetInfo has an avatar, or there are no members. For example, with length 4 and
     * authorities [4,0,0,4,0,0,0], it returns the avatars at indices 1, 2, 4 and 5.
     */
    private ArrayList collectMemberAvatars(Group group, int length) {
        if (group != null && TextUtils.isEmpty(targetInfo.avatar)) {
            ArrayList<GroupMember> memberList = group.getMembers();
            if (memberList != null && !memberList.isEmpty()) {
                ArrayList<String> avatars = new ArrayList<>();
                for (int i = 0, count = 0; i < memberList.size() && count < length; i++) {
                    if (group.getMembers().get(i).getAuthority() != 4) {
                        avatars.add(memberList.get(i).getAvatar());
                        count ++;
                    }
                }
                return avatars;
            }
        }
        return null;
    }

    /**
     * index must be valid in both selectedMembers and selectedContainer, which stay aligned.
     */
    private void removeSelectedMember(int index) {
        // Releases the fixed width that addSelectedMember set when the fifth chip was added. The
        // check runs before removal, so it fires when going from four chips to three.
        if (selectedMembers.size() == 4) {
            selectedScrollView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        selectedMembers.remove(index);
        // With nothing selected, the search icon returns and the header shrinks back from 72dp to
        // 54dp.
        if (selectedMembers.isEmpty()) {
            searchIcon.setVisibility(View.VISIBLE);
            searchBarContainer.getLayoutParams().height = KeyboardUtils.dip2px(54);
        }
        selectedContainer.removeViewAt(index);
        // Posted so the scroll happens after the chip row has been laid out again.
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
        updateConfirmButton();
    }

    /**
     * Checks run in order: the per-status cap first, then the group's max count. Only after both
     * pass does the UI change. For example, with a max of 200, 190 existing members and 10
     * selected, 200 ≥ 200 shows the limit toast.
     */
    private void addSelectedMember(BaseContactItem builder) {
        if (addingGroupStatus == ADDING_GROUP_TYPE_3 && selectedMembers.size() >= 50) {
            ToastUtils2.showToast("最多只能选择50个人");
            return;
        }
        if (addingGroupStatus == ADDING_GROUP_TYPE_2 && selectedMembers.size() >= 48) {
            ToastUtils2.showToast("最多只能选择48个人");
            return;
        }
        if (addingGroupStatus == ADDING_GROUP_TYPE_1 && selectedMembers.size() >= 49) {
            ToastUtils2.showToast("最多只能选择49个人");
            return;
        }

        // Applies only when the target is a Group; a Contact target has no max-count check.
        if (targetInfo instanceof Group && selectedMembers.size() + existingMembers.size() >= ((Group) targetInfo).getMaxCount()) {
            ToastUtils2.showToast("已达到群上限");
            return;
        }

        // Grows the header to 72dp to make room for the chip row.
        searchBarContainer.getLayoutParams().height = KeyboardUtils.dip2px(72);

        // When the fifth chip is added, the row keeps its current width, so later chips scroll
        // horizontally inside it.
        if (selectedMembers.size() == 4) {
            selectedScrollView.getLayoutParams().width = selectedScrollView.getWidth();
        }
        selectedMembers.add(builder);
        searchIcon.setVisibility(View.GONE);
        // Runs before the new chip is appended, so a previously armed last chip is reset rather
        // than left dimmed.
        clearLastChipSelection();
        LayoutInflater inflater = GroupAddFromContactsActivity.this.getLayoutInflater();
        View selectedItem = inflater.inflate(R.layout.wchat_group_add_horizontal_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = KeyboardUtils.dip2px(10);
        // The chip goes at the end, matching selectedMembers.add at the end, so chip i stays
        // member i.
        selectedContainer.addView(selectedItem, params);
        ((NetworkImageView) selectedItem.findViewById(R.id.group_member_avatar))
                .setDefaultImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setErrorImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
                .setImageUrl(ImageSizeUtils.appendSizeParams(builder.getAvatarUrl(),
                        NetworkImageView.IMG_RESIZE, NetworkImageView.IMG_RESIZE));
        // A chip tap goes to onClick, which removes the member at the chip's child index.
        selectedItem.setOnClickListener(GroupAddFromContactsActivity.this);
        ((TextView) selectedItem.findViewById(R.id.group_member_name)).setText(builder.getDisplayName());
        updateConfirmButton();
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    /**
     * The label shows the count, for example "确定(3)" with three selected; with none, the button is
     * disabled and dimmed to 0.3.
     */
    private void updateConfirmButton() {
        if (selectedMembers.size() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setText("确定(" + selectedMembers.size() + ")");
            confirmButton.setAlpha(1);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setText("确定");
            confirmButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
        // The tip's dismiss button shares this listener with the chips.
        if (view.getId() == R.id.tip_dismiss) {
            hideLargeGroupTip();
            return;
        }
        // The chip's position in the row is also its member's index in selectedMembers.
        int index = selectedContainer.indexOfChild(view);
        removeSelectedMember(index);
        if (structureAdapter != null) {
            structureAdapter.notifyDataSetChanged();
        }
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        // Every list is refreshed so the removed member's row loses its check mark wherever it is
        // shown.
        contactAdapter.notifyDataSetChanged();
    }

    private void showLargeGroupTip() {
        largeGroupTip.setVisibility(View.VISIBLE);
    }

    private void hideLargeGroupTip() {
        largeGroupTip.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactListChanged(ContactListsEvent event) {
        // Events belonging to another client are ignored.
        if (chatClient == null || event == null || event.getClient() == null
                || !chatClient.equals(event.getClient())) {
            GLog.d(TAG, "onContactListChanged: This client is null or this event is null or this event not belong this client!");
            return;
        }
        if (!isFinishing()) {
            contacts.clear();
            if (event.getContacts() != null) {
                for (Contact contact : event.getContacts()) {
                    contacts.add(new ContactItem(contact));
                }
            }
            updateEmptyState();
            contactAdapter.notifyDataSetChanged();
            // 更新字母索引表
            ArrayList<String> letters = new ArrayList<>();
            String lastLetter = "";
            String curLetter;
            // Each letter is compared only with the previous one. Letters are distinct only when
            // contacts come grouped by first letter; first letters A, A, B, A would give [A, B,
            // A].
            for (BaseContactItem cb : contacts) {
                curLetter = StringUtil.getFirstLetter(cb.getSpell());
                if (!lastLetter.equals(curLetter)) {
                    letters.add(curLetter);
                    lastLetter = curLetter;
                }
            }
            letterIndexView.setLetter(letters);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStructureInfoResponse(GroupConversationParam event) {
        if (chatClient == null || event == null || event.getClient() == null
                || !chatClient.equals(event.getClient())) {
            GLog.d(TAG, "onStructureInfoResponse: This client is null or this event is null or this event not belong this client!");
            return;
        }
        if (!isFinishing()) {
            // Drops responses that arrive after the user has left the tree or moved to another
            // level. Only the level at the stack top is drawn.
            if (structureStack == null || structureStack.size() <= 0 ||
                    !event.getGroupId().equals(structureStack.peek()[0])) {
                return;
            }
            List<ContactListResponse.Contact2> structures = event.getConversations();
            if (null != structures && structures.size() > 0) {
                final String[] currentStructureRecord = structureStack.peek();
                currentGroupName.setText(currentStructureRecord[1]);

                // The empty view is cleared while data is present; the empty branches set it
                // again.
                structureList.setEmptyView(null);
                // The adapter is created once on the first non-empty level and reused after that,
                // with new items and the current checked lists.
                if (structureList.getAdapter() != null) {
                    structureAdapter.updateItems(structures);
                    structureAdapter.setCheckedLists(existingMembers, selectedMembers);
                } else {
                    structureAdapter = new StructureAdapter(WChatClient.at(clientIndex), structures,
                            false, true);
                    structureAdapter.setCheckedLists(existingMembers, selectedMembers);
                    structureList.setAdapter(structureAdapter);
                }
                // Each new level starts scrolled to its first row.
                structureList.setSelection(0); // 回到第一行
                // Reset on every response. Type 2 rows are toggled as selections, skipping the
                // user's own entry and existing members. Any other type pushes that node and
                // requests its children.
                structureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        WmdaAgent.onItemClick(parent, view, position, id);
                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof StructureItemWrapper) {
                            StructureItemWrapper httpContact = (StructureItemWrapper) item;
                            ContactListResponse.Contact2 searchResult = httpContact.value;

                            if (searchResult.type == 2) {
                                // 不能选择自己.
                                if (chatClient.isSelf(httpContact.getId(), httpContact.getSource())) {
                                    return;
                                }
                                // 已是群成员的联系人移除, 避免造成重复.
                                if (existingMembers.contains(httpContact)) {
                                    return;
                                }
                                int index = selectedMembers.indexOf(httpContact);
                                if (index == -1) {
                                    addSelectedMember(httpContact);
                                } else {
                                    removeSelectedMember(index);
                                }
                                parent.getAdapter().getView(position, view, parent);
                            } else {
                                // 发请求, 获取下一层级
                                structureStack.push(new String[]{searchResult.id, searchResult.name});
                                groupPresenter.getStructureInfo(searchResult.id);
                            }

                        } else {
                            // A row that is not a StructureItemWrapper swaps in the empty view
                            // with a retry of the current level.
                            structureList.setEmptyView(structureEmptyView);
                            structureEmptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    WmdaAgent.onViewClick(view);
                                    groupPresenter.reloadStructureInfo(structureStack.peek()[0]);
                                }
                            });
                        }
                    }
                });
            } else {
                // An empty or missing result shows the empty view, and its retry reloads the level
                // at the stack top.
                structureList.setEmptyView(structureEmptyView);
                structureEmptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WmdaAgent.onViewClick(view);
                        groupPresenter.reloadStructureInfo(structureStack.peek()[0]);
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchStructureResponse(ConversationListParam event) {
        // Unlike structure responses, there is no level check: each response replaces the shown
        // results.
        if (!isFinishing()) {
            if (chatClient == null || event == null || event.getClient() == null
                    || !chatClient.equals(event.getClient())) {
                GLog.d(TAG, "onSearchStructureResponse: This client is null or this event is null or this event not belong this client!");
                return;
            }
            List<ContactListResponse.Contact2> structures = event.getConversations();
            if (null != structures && structures.size() > 0) {
                searchResultList.setEmptyView(null);
                searchEmptyView.setVisibility(View.GONE);
                // The search adapter is created once on the first non-empty result and reused
                // after that.
                if (searchResultList.getAdapter() != null) {
                    searchAdapter.updateItems(structures);
                    searchAdapter.setCheckedLists(existingMembers, selectedMembers);
                } else {
                    searchAdapter = new StructureAdapter(WChatClient.at(clientIndex), structures,
                            true, true);
                    searchAdapter.setCheckedLists(existingMembers, selectedMembers);
                    searchResultList.setAdapter(searchAdapter);
                }
                searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        WmdaAgent.onItemClick(parent, view, position, id);
                        // Assumes every adapter item is a StructureItemWrapper.
                        StructureItemWrapper item = (StructureItemWrapper) parent.getItemAtPosition(position);
                        if (item != null) {
                            // 不能选择自己
                            if (chatClient.isSelf(item.getId(), item.getSource())) {
                                return;
                            }
                            // 已是群成员的联系人移除, 避免造成重复.
                            if (existingMembers.contains(item)) {
                                return;
                            }

                            int index = selectedMembers.indexOf(item);
                            if (index == -1) {
                                addSelectedMember(item);
                            } else {
                                removeSelectedMember(index);
                            }
                            parent.getAdapter().getView(position, view, parent);
                            // Clearing the text ends the search, and afterTextChanged restores the
                            // view that was under the search panel.
                            searchBar.setText(null);
                        }
                    }
                });
            } else {
                // Removing the adapter makes stale results disappear behind the "no results" view.
                searchResultList.setAdapter(null);
                searchResultList.setEmptyView(searchEmptyView);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutOfGroupCommandReceived(GroupSourceEvent event) {
        if (chatClient == null || event == null || event.getClient() == null
                || !chatClient.equals(event.getClient())) {
            GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
            return;
        }
        // Finishes only when both the event's group id and its source match the target passed in
        // the intent.
        if (TextUtils.equals(targetUserId, event.getGroupId()) && source == event.getGroupSource()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetUserInfo(UserInfoEvent event) {
        if (chatClient == null || event == null || event.getClient() == null
                || !chatClient.equals(event.getClient())) {
            GLog.d(TAG, "onGetUserInfo: This client is null or this event is null or this event not belong this client!");
            return;
        }
        // A null userInfo leaves targetInfo and existingMembers unchanged.
        UserInfo userInfo = event.getUserInfo();
        if (userInfo != null) {
            targetInfo = userInfo;
            existingMembers.clear();
            if (userInfo instanceof Group) {
                Group group = (Group) userInfo;
                List members = group.getMembers();
                // Returns before the adapter refresh below, so existingMembers stays empty in that
                // case.
                if (members == null) {
                    return;
                }

                for (GroupMember member : (List<GroupMember>) members) {
                    existingMembers.add(new GroupMemberItem(member));
                }
                // Passes the member list to UserInfoCacheLogic.loadMemberContacts with a null
                // second argument.
                UserInfoCacheLogic.getInstance(chatClient).loadMemberContacts(group.getMembers(), null);

                // Shows the tip only when the invite count is positive and the current count
                // exceeds it, and never when groupAuthType is 1 and the user is not an admin. For
                // example, an invite count of 100 and a current count of 150 shows it.
                if (groupAuthType == 1 && !isAdmin) {
                    hideLargeGroupTip();
                } else {
                    if (group.getInviteCnt() > 0 && group.getCurrentCount() > group.getInviteCnt()) {
                        showLargeGroupTip();
                    } else {
                        hideLargeGroupTip();
                    }
                }
            } else if (userInfo instanceof Contact) {
                // The contact target itself counts as an existing member, so it cannot be picked.
                Contact contact = (Contact) userInfo;
                GroupMember member = new GroupMember(contact);
                existingMembers.add(new GroupMemberItem(member));
            }
            // Refreshed so rows for existing members show their state; contactAdapter may not
            // exist yet if initView has not run.
            if (contactAdapter != null) {
                contactAdapter.notifyDataSetChanged();
            }
        }
    }
}
