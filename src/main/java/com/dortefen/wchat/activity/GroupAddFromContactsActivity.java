/*
 * Lets the user pick people to add to a group from three sources: the personal contact list with
 * its letter index, a browsable directory tree, or a directory search. Every pick goes into
 * selectedList and shows as an avatar chip in selectedContainer, and the two always change
 * together. Contacts, the target's user info and directory pages arrive as EventBus events on the
 * main thread, and each handler ignores events from other clients. navigationStack holds the
 * directory path, which decides the visible list and what back does. On confirm, picks are invited
 * into the loaded Group, or open a one-to-one chat, or create a new group.
 */
package com.dortefen.wchat.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.android.gmacs.widget.FastLetterIndexView;
import com.android.gmacs.widget.GmacsDialog;
import com.android.gmacs.widget.NetworkImageView;
import com.android.gmacs.widget.PinnedHeaderListView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.GroupManager;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.contact.Group;
import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.pair.Pair;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.R;
import com.dortefen.wchat.response.StructureResponseInfo;
import com.dortefen.wmda.autobury.WmdaAgent;

import app.lanvatix.ContactActions;
import group.ui.ContactListAdapter;
import group.ui.StructureAdapter;
import app.userinfo.UserInfoCache;
import app.wchat.WChatConstants;
import app.chat.event.ContactCountEvent;
import app.chat.event.ContactListResult;
import app.chat.event.UserInfoEvent;
import app.talk.GroupPreviewHelper;
import com.rentafen.android.decorate.wchat.bean.BaseContactItem;
import com.rentafen.android.decorate.wchat.bean.ContactItem;
import com.rentafen.android.decorate.wchat.bean.GroupMemberItem;
import com.rentafen.android.decorate.wchat.bean.StructureListItem;
import app.im.InfoHelper;
import app.chat.model.ChatStructureBundle;
import app.chat.model.ChatStructureResult;
import app.media.ChatIntentFactory;
import app.media.DeviceUtil;
import app.media.MediaUtils;
import app.media.ToastUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddFromContactsActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnKeyListener {
  /**
   * Values of addingGroupStatus from the intent; addSelectedContact caps the selection at 48, 49
   * or 50 picks for them, while any other value, including the -1 default, sets no cap there.
   */
  public static final int STATUS_MEMBER_LIMIT_48 = 2;
  public static final int STATUS_MEMBER_LIMIT_49 = 1;
  public static final int STATUS_MEMBER_LIMIT_50 = 3;
  /**
   * Id of the directory root, chosen in onCreate by environment; the entry row pushes it as the
   * first navigationStack element and passes it as the load key.
   */
  public String appKey;
  public TextView confirmButton;
  /** 当前选中要显示 component input 上 标签集 */
  public HorizontalScrollView selectedScrollView;
  public LinearLayout selectedContainer;
  /**
   * Rebuilt on each ContactListResult; the letter index scans it in order and scrolls to the first
   * row whose alpha matches the touched letter.
   */
  public List<BaseContactItem> contactList = new ArrayList<>();
  /** 右侧字母容器 **/
  public FastLetterIndexView letListView;
  /** 用来提示右侧字母容器输入字母 **/
  public TextView letText;
  /** 显示没有联系人时的字段 **/
  public TextView noContactView;
  /**
   * People already in the target group, or the single target contact; taps on these are ignored,
   * and the adapters receive the list to show them as checked.
   */
  public List<BaseContactItem> memberList = new ArrayList<>();
  public StructureAdapter searchAdapter;
  public LinearLayout searchListLayout;
  public LinearLayout searchEmptyView;
  public ListView searchListView;
  /**
   * Picks in order of choice; element i always pairs with child i of selectedContainer, because
   * addSelectedContact and removeSelectedContact change both at the same index.
   */
  public List<BaseContactItem> selectedList = new ArrayList<>();
  public EditText searchBar;
  public ImageView searchIcon;
  public WChatClient wChatClient;
  public StructureAdapter structureAdapter;
  public LinearLayout structureListLayout;
  public LinearLayout structureEmptyView;
  public ListView structureListView;
  /** 存储临时变量-目录结构的名称和id-{id, name} **/
  public ArrayDeque<String[]> navigationStack = new ArrayDeque<>(8);
  /**标题下方显示当前目录结构位置的 TextView**/
  public TextView currentGroupNameView;
  public RelativeLayout structureItem;
  public View dividerView;
  /**
   * Set by onGetUserInfo; when it is a Group, confirm invites into it and the group limits apply,
   * otherwise confirm builds a new group or a direct chat.
   */
  public UserInfo userInfo;
  public ContactListAdapter contactAdapter;
  public ContactActions contactPresenter;
  public InfoHelper structurePresenter;
  public String companyContactsTitle = "企业通讯录";
  public PinnedHeaderListView pinnedHeaderListView;
  public String targetUserId;
  public int targetUserSource;
  public int addingGroupStatus;
  /**
   * A value of 1 combined with isAdmin false routes confirm to the reason dialog and keeps the
   * large-group tip hidden.
   */
  public int groupAuthType;
  public ImageView tipView;
  public RelativeLayout groupTip;
  public TextView inviteOkView;
  public TextView inviteCancelView;
  public TextView inviteTipView;
  public EditText inviteReasonView;
  /**
   * Shared by the invite and create flows; every path nulls it after dismissing, so null later
   * tells the delayed steps and the result dialog that it has closed.
   */
  public GmacsDialog progressDialog;
  public GmacsDialog beforeInviteDialog;
  public GmacsDialog inviteDialog;
  public GmacsDialog afterInviteDialog;
  public boolean isAdmin;

  public static final String ADDING_GROUP_STATUS_KEY = "addingGroupStatus";

  /**
   * Enabled state follows the pick count: three picks show "完成(3)" on the active background, while
   * none disables the button with translucent text.
   */
  public final void updateConfirmButton() {
    if (GroupAddFromContactsActivity.this.selectedList.size() > 0) {
      GroupAddFromContactsActivity.this.confirmButton.setEnabled(true);
      confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_activated);
      GroupAddFromContactsActivity.this.confirmButton.setTextColor(Color.WHITE);
      GroupAddFromContactsActivity.this.confirmButton.setText("完成(" + GroupAddFromContactsActivity.this.selectedList.size() + ")");
    } else {
      GroupAddFromContactsActivity.this.confirmButton.setEnabled(false);
      confirmButton.setBackgroundResource(R.drawable.wchat_bg_rounded_button_deactivated);
      GroupAddFromContactsActivity.this.confirmButton.setTextColor(Color.parseColor("#40000000"));
      GroupAddFromContactsActivity.this.confirmButton.setText("完成");
    }
  }

  @Override
  public void initData() {
    // The reply comes back as a ContactListResult and is handled by onContactListChanged.
    contactPresenter.fetchContacts();
  }

  @Override
  public void initView() {
    final RelativeLayout contactListContainer = (RelativeLayout) findViewById(R.id.rl_contact_list);
    pinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.pinnedheaderlistview_contacts);
    letListView = (FastLetterIndexView) findViewById(R.id.fastLetterIndexView);
    letText = (TextView) findViewById(R.id.tv_toast_index);
    noContactView = (TextView) findViewById(R.id.tv_no_contact);
    groupTip = (RelativeLayout) findViewById(R.id.large_group_tip);
    tipView = (ImageView) findViewById(R.id.tip_dismiss);
    tipView.setOnClickListener(this);
    RelativeLayout searchBarRoot = (RelativeLayout) findViewById(R.id.fixed_header_container);
    searchBarRoot.setVisibility(View.VISIBLE);
    LayoutInflater inflater = LayoutInflater.from(this);
    // Inflating with a root attaches to searchBarRoot and returns that root, so searchBarView and
    // searchBarRoot point at the same view and lookups through either find the same children.
    View searchBarView = inflater.inflate(R.layout.wchat_contact_search_layout, searchBarRoot);
    selectedScrollView = (HorizontalScrollView) searchBarRoot.findViewById(R.id.person_selected_layout);
    selectedContainer = (LinearLayout) searchBarRoot.findViewById(R.id.person_selected_container);
    searchIcon = (ImageView) searchBarView.findViewById(R.id.search_icon);
    searchBar = (EditText) searchBarView.findViewById(R.id.search_bar);
    searchBar.addTextChangedListener(this);
    searchBar.setOnKeyListener(this);
    confirmButton = (TextView) customTitleView.findViewById(R.id.title_bar_confirm);
    //默认情况下完成按钮是不可用的
    confirmButton.setEnabled(false);
    currentGroupNameView = (TextView) searchBarView.findViewById(R.id.current_group_name);
    // The second inflate adds the "选择企业联系人" entry row to the same header; its params are
    // RelativeLayout params, which is why the below and centre rules can be added to them.
    View structureView = inflater.inflate(R.layout.wchat_listitem_structure, searchBarRoot);
    structureItem = (RelativeLayout) structureView.findViewById(R.id.structure_list_item);
    ((RelativeLayout.LayoutParams) structureItem.getLayoutParams()).addRule(RelativeLayout.BELOW,
        R.id.current_group_name);
    ((RelativeLayout.LayoutParams) structureItem.findViewById(R.id.name).getLayoutParams()).addRule(
        RelativeLayout.CENTER_VERTICAL);
    // Opening the directory pushes the root before loading it, because onStructureInfoResponse
    // only fills the list while the head id matches the reply; the personal list and letter index
    // are hidden meanwhile.
    structureItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        navigationStack.push(new String[]{appKey, companyContactsTitle});

        dividerView.setVisibility(View.GONE);
        currentGroupNameView.setText(companyContactsTitle);
        currentGroupNameView.setVisibility(View.VISIBLE);
        customTitleView.findViewById(R.id.title_bar_back).setVisibility(View.VISIBLE);
        structureItem.setVisibility(View.GONE);
        pinnedHeaderListView.setVisibility(View.GONE);
        letListView.setVisibility(View.GONE);
        structureListLayout.setVisibility(View.VISIBLE);
        structurePresenter.loadGroupMembers(appKey);
      }
    });

    // Inflated without a parent and then added under the entry row; back navigation and search
    // toggle it together with that row.
    dividerView = inflater.inflate(R.layout.wchat_group_add_from_contacts_text_divider, null);
    RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    dividerParams.addRule(RelativeLayout.BELOW, R.id.structure_list_item);
    searchBarRoot.addView(dividerView, dividerParams);

    NetworkImageView iconView = (NetworkImageView) structureItem.findViewById(R.id.avatar);
    iconView.setVisibility(View.GONE);
    TextView nameView = (TextView) structureItem.findViewById(R.id.name);
    nameView.setText("选择企业联系人");
    structureItem.findViewById(R.id.arrow).setVisibility(View.VISIBLE);

    // Placed under the header and hidden until the entry row is tapped; its own search box is
    // hidden because searching goes through searchBar.
    structureListLayout = (LinearLayout) inflater.inflate(R.layout.wchat_listview_structure, null);
    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    param.addRule(RelativeLayout.BELOW, R.id.fixed_header_container);
    contactListContainer.addView(structureListLayout, param);
    structureListLayout.setVisibility(View.GONE);
    (structureListLayout.findViewById(R.id.search_layout)).setVisibility(View.GONE);
    structureListView = (ListView) structureListLayout.findViewById(R.id.lv_structure);
    structureEmptyView = (LinearLayout) structureListLayout.findViewById(R.id.empty_view);
    // This first retry listener reads the intent's "id" extra; onStructureInfoResponse replaces it
    // whenever a page arrives.
    structureEmptyView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        structurePresenter.fetchGroupMembers(GroupAddFromContactsActivity.this.getIntent().getStringExtra("id"));
      }
    });

    // Search results sit below structure_container and stay hidden until searchBar has text.
    searchListLayout = (LinearLayout) inflater.inflate(R.layout.wchat_group_search_listview_structure, null);
    RelativeLayout.LayoutParams searchListLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    searchListLayoutParams.addRule(RelativeLayout.BELOW, R.id.structure_container);
    contactListContainer.addView(searchListLayout, searchListLayoutParams);
    searchListLayout.setVisibility(View.GONE);
    searchListView = (ListView) searchListLayout.findViewById(R.id.lv_structure);
    searchEmptyView = (LinearLayout) searchListLayout.findViewById(R.id.empty_view);
    ImageView emptyImage = (ImageView) searchEmptyView.findViewById(R.id.empty_view_image);
    emptyImage.setImageResource(R.drawable.wchat_ic_group_search_nobody_found);
    TextView emptyTextView = (TextView) searchEmptyView.findViewById(R.id.empty_view_text);
    emptyTextView.setText("无搜索结果");

    pinnedHeaderListView.setPinnedHeaderView(inflater.inflate(R.layout.gmacs_item_list_alphabet_separator, pinnedHeaderListView, false));
    this.pinnedHeaderListView.setEnabledPinnedHeaderDynamicAlphaEffect(true);
    this.pinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        // no implementation
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pinnedHeaderListView != null) {
          // Header rows are subtracted so the pinned header is configured from an index into the
          // adapter's own data.
          pinnedHeaderListView.configureHeaderView(firstVisibleItem - pinnedHeaderListView.getHeaderViewsCount());
        }
      }
    });
    contactAdapter = new ContactListAdapter<>(this, contactList, memberList, selectedList);
    pinnedHeaderListView.setAdapter(contactAdapter);
    // Taps on existing members do nothing; any other contact is added when absent from
    // selectedList or removed at its index, and getView is then called with the tapped row's view
    // to rebind that row alone.
    pinnedHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WmdaAgent.onItemClick(parent, view, position, id);
        Object contact = parent.getItemAtPosition(position);
        if (contact instanceof ContactItem) {
          ContactItem item = (ContactItem) contact;
          if (memberList.contains(item)) {
            return;
          }
          int index = selectedList.indexOf(item);
          if (-1 == index) {
            addSelectedContact(item);
          } else {
            removeSelectedContact(index);
          }
          parent.getAdapter().getView(
              position, view, parent);
        }
      }
    });
    letListView.setOnTouchLetterListener(new FastLetterIndexView.OnTouchLetterListener() {
      @Override
      public void onTouchLetter(MotionEvent event, int index, String letter) {
        int action = event.getAction();
        switch (action) {
          case MotionEvent.ACTION_DOWN:
            letText.setVisibility(View.VISIBLE);
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            letText.postDelayed(new Runnable() {
              @Override
              public void run() {
                letText.setVisibility(View.GONE);
              }
            }, 500);
            break;
          default:
            break;
        }
        if (letText.getVisibility() == View.VISIBLE) {
          letText.setText(letter);
        }

        // Scrolls to the first contact whose alpha equals the letter, shifted past header rows:
        // with one header and the first "B" at index 7, selection goes to 8. No match leaves the
        // list where it is.
        for (int i = 0; i < contactList.size(); i++) {
          String alpha = StringUtil.getAlpha(contactList.get(i).getDisplayName());
          if (alpha.equals(letter)) {
            pinnedHeaderListView.setSelection(i + pinnedHeaderListView.getHeaderViewsCount());
            break;
          }
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    if (!searchBar.getText().toString().isEmpty()) {
      // Clearing fires afterTextChanged, which shows the list that matches navigationStack.
      searchBar.setText(null);
    } else if (navigationStack.size() > 0) {
      navigationStack.poll();
      String[] stack = navigationStack.peek();
      if (stack != null) {
        structurePresenter.loadGroupMembers(stack[0]);
      } else {
        this.dividerView.setVisibility(View.VISIBLE);
        customTitleView.findViewById(R.id.title_bar_back).setVisibility(View.GONE);
        structureItem.setVisibility(View.VISIBLE);
        pinnedHeaderListView.setVisibility(View.VISIBLE);
        letListView.setVisibility(View.VISIBLE);
        structureListLayout.setVisibility(View.GONE);
        currentGroupNameView.setVisibility(View.GONE);
      }
    } else {
      super.onBackPressed();
      overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
    }
  }

  @Override
  public void onClick(View view) {
    WmdaAgent.onViewClick(view);
    if (view.getId() == R.id.tip_dismiss) {
      hideGroupTip();
    } else {
      int i = selectedContainer.indexOfChild(view);
      removeSelectedContact(i);

      if (structureAdapter != null) {
        structureAdapter.notifyDataSetChanged();
      }
      if (searchAdapter != null) {
        searchAdapter.notifyDataSetChanged();
      }
      contactAdapter.notifyDataSetChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onContactListChanged(ContactListResult event) {
    if (wChatClient == null || event == null || event.getClient() == null || !wChatClient.equals(event.getClient())) {
      GLog.d(TAG, "onContactListChanged: This client is null or this event is null or this event not belong this client!");
      return;
    }
    if (isFinishing()) {
      return;
    }
    contactList.clear();
    if (event.getContacts() != null) {
      for (Contact item : event.getContacts()) {
        contactList.add(new ContactItem(item));
      }
    }
    updateContactsVisibility();
    contactAdapter.notifyDataSetChanged();

    // Letters are deduplicated only against the previous one, so first letters A, A, B, C, C give
    // [A, B, C].
    ArrayList<String> alphaList = new ArrayList<>();
    String current = "";
    for (BaseContactItem item : contactList) {
      String alpha = StringUtil.getFirstLetter(item.getDisplayName());
      if (current.equals(alpha)) {
        continue;
      }
      alphaList.add(alpha);
      current = alpha;
    }
    letListView.setLetter(alphaList);
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setDragBackEnabled(false);
    EventBus.getDefault().register(this);
    wChatClient = WChatClient.at(clientIndex);
    contactPresenter = new ContactActions(wChatClient);
    structurePresenter = new InfoHelper(clientIndex);
    Intent intent = getIntent();
    if (null != intent) {
      targetUserId = intent.getStringExtra("userId");
      targetUserSource = intent.getIntExtra("userSource", -1);
      addingGroupStatus = intent.getIntExtra(ADDING_GROUP_STATUS_KEY, -1);
      groupAuthType = intent.getIntExtra("groupAuthType", 0);
      isAdmin = intent.getBooleanExtra("isAdmin", false);
      if (!TextUtils.isEmpty(targetUserId) && targetUserSource != -1) {
        contactPresenter.fetchUserInfo(targetUserId, targetUserSource);
      }
    }
    setCustomTitleLayout(R.layout.wchat_handle_group_from_contacts_title_bar);
    setContentView(R.layout.gmacs_contact_list);
    // 根据当前环境选择企业通讯录根目录
    if (WChatConstants.ApiUrls.isProdEnv()) {
      appKey = "2011010814223073b228a5";
    } else {
      appKey = "201103141117372668898e";
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onGetUserInfo(UserInfoEvent event) {
    if (wChatClient == null || event == null || event.getClient() == null || !wChatClient.equals(event.getClient())) {
      GLog.d(TAG, "onGetUserInfo: This client is null or this event is null or this event not belong this client!");
      return;
    }
    UserInfo info = event.getUserInfo();
    if (info != null) {
      userInfo = info;
      memberList.clear();
      if (info instanceof Group) {
        Group group = (Group) info;
        List<GroupMember> members = group.getMembers();
        if (members == null) {
          return;
        }
        for (GroupMember member : members) {
          memberList.add(new GroupMemberItem(member));
        }
        UserInfoCache.getInstanceFor(wChatClient).fillContacts(group.getMembers(), null);
        // The tip shows only when inviteCnt is positive and the current count has reached it:
        // inviteCnt 100 with 120 members shows it, and inviteCnt 0 never does; the reason-dialog
        // case always hides it.
        if (groupAuthType == 1 && !isAdmin) {
          hideGroupTip();
        } else if (group.getInviteCnt() > 0 && group.getCurrentCount() >= group.getInviteCnt()) {
          showGroupTip();
        } else {
          hideGroupTip();
        }
      } else if (info instanceof Contact) {
        GroupMember member = new GroupMember((Contact) info);
        memberList.add(new GroupMemberItem(member));
      }
      if (null != contactAdapter) {
        contactAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // 搜索框为空时，第一次退格选中最后一个已选联系人，再次退格将其移除
    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
      if (!TextUtils.isEmpty(searchBar.getText()) || !canRemoveChipOnBackspace) {
        if (TextUtils.isEmpty(searchBar.getText())) {
          canRemoveChipOnBackspace = true;
        }
        return false;
      }
      View lastChildView = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
      if (lastChildView == null) {
        return false;
      }
      if (lastChildView.isSelected()) {
        removeSelectedContact(selectedContainer.getChildCount() - 1);
        contactAdapter.notifyDataSetChanged();
        if (structureAdapter != null) {
          structureAdapter.notifyDataSetChanged();
        }
        if (searchAdapter != null) {
          searchAdapter.notifyDataSetChanged();
        }
      } else {
        lastChildView.setSelected(true);
      }
      return true;
    }
    return false;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onKickedOutOfGroupCommandReceived(ContactCountEvent event) {
    if (wChatClient == null || event == null || event.getClient() == null || !wChatClient.equals(event.getClient())) {
      GLog.d(TAG, "onKickedOutOfGroupCommandReceived: This client is null or this event is null or this event not belong this client!");
      return;
    }
    if (TextUtils.equals(targetUserId, event.getContactId()) && targetUserSource == event.getCount()) {
      finish();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSearchStructureResponse(ChatStructureBundle response) {
    if (isFinishing()) {
      return;
    }
    if (wChatClient == null || response == null || response.getClient() == null || !wChatClient.equals(response.getClient())) {
      GLog.d(TAG, "onSearchStructureResponse: This client is null or this event is null or this event not belong this client!");
      return;
    }
    List<StructureResponseInfo.StructureInfo> responseInfo = response.getStructures();
    if (responseInfo != null && responseInfo.size() > 0) {
      searchListView.setEmptyView(null);
      searchEmptyView.setVisibility(View.GONE);
      // Only this method sets searchListView's adapter, so a non-null adapter here is
      // searchAdapter.
      if (searchListView.getAdapter() != null) {
        searchAdapter.updateStructures(responseInfo);
        searchAdapter.updateCheckedItems(memberList, selectedList);
      } else {
        searchAdapter = new StructureAdapter(WChatClient.at(clientIndex), responseInfo, true, true);
        searchAdapter.updateCheckedItems(memberList, selectedList);
        searchListView.setAdapter(searchAdapter);
      }
      // The listener is set again with each response. A pick skips the user's own entry and
      // existing members, toggles the item, then clears the search so afterTextChanged returns to
      // the earlier list.
      searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          WmdaAgent.onItemClick(parent, view, position, id);
          StructureListItem item = (StructureListItem) parent.getItemAtPosition(position);
          if (item != null && !wChatClient.isSelf(item.getId(), item.getSource()) && !memberList.contains(item)) {
            int index = selectedList.indexOf(item);
            if (-1 == index) {
              addSelectedContact(item);
            } else {
              removeSelectedContact(index);
            }
            parent.getAdapter().getView(
                position, view, parent);
            searchBar.setText(null);
          }
        }
      });
    } else {
      searchListView.setAdapter(null);
      searchListView.setEmptyView(searchEmptyView);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStructureInfoResponse(ChatStructureResult response) {
    if (wChatClient == null || response == null || response.getClient() == null || !wChatClient.equals(response.getClient())) {
      GLog.d(TAG, "onStructureInfoResponse: This client is null or this event is null or this event not belong this client!");
      return;
    }
    if (isFinishing()) {
      return;
    }
    if (navigationStack == null || navigationStack.size() <= 0 || !response.getTitle().equals(navigationStack.peek()[0])) {
      return;
    }
    List<StructureResponseInfo.StructureInfo> responseInfo = response.getStructures();
    if (responseInfo != null && responseInfo.size() > 0) {
      String[] stack = navigationStack.peek();
      currentGroupNameView.setText(stack[1]);
      structureListView.setEmptyView(null);
      if (structureListView.getAdapter() != null) {
        structureAdapter.updateStructures(responseInfo);
        structureAdapter.updateCheckedItems(memberList, selectedList);
      } else {
        structureAdapter = new StructureAdapter(WChatClient.at(clientIndex), responseInfo, false, true);
        structureAdapter.updateCheckedItems(memberList, selectedList);
        structureListView.setAdapter(structureAdapter);
      }

      //每次进入下一级目录时滚动到第一行
      structureListView.setSelection(0);
      structureListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          WmdaAgent.onItemClick(parent, view, position, id);
          Object contact = parent.getItemAtPosition(position);
          if (contact instanceof StructureListItem) {
            StructureListItem item = (StructureListItem) contact;
            StructureResponseInfo.StructureInfo structureInfo = item.info;
            // Type 2 entries are toggled as picks, skipping the user's own entry and existing
            // members; any other type is opened as a folder.
            if (structureInfo.type == 2) {
              if (wChatClient.isSelf(item.getId(), item.getSource()) || memberList.contains(item)) {
                return;
              }
              int index = selectedList.indexOf(item);
              if (-1 == index) {
                addSelectedContact(item);
              } else {
                removeSelectedContact(index);
              }
              parent.getAdapter().getView(
                  position, view, parent);
            } else {
              // Pushing before loading lets the reply match the new head and sets the title shown
              // when it arrives.
              navigationStack.push(new String[]{structureInfo.id, structureInfo.name});
              structurePresenter.loadGroupMembers(structureInfo.id);
            }
          } else {
            // A row that isn't a StructureListItem switches to the empty view, whose retry reloads
            // the folder at the head.
            structureListView.setEmptyView(structureEmptyView);
            structureEmptyView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                structurePresenter.fetchGroupMembers(navigationStack.peek()[0]);
              }
            });
          }
        }
      });
    } else {
      // An empty page shows the empty view; its retry reloads using the intent's "id" extra.
      structureListView.setEmptyView(structureEmptyView);
      structureEmptyView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          WmdaAgent.onViewClick(v);
          structurePresenter.fetchGroupMembers(GroupAddFromContactsActivity.this.getIntent().getStringExtra("id"));
        }
      });
    }
  }

  /**
   * Callback for createGroup. done posts its work to anchorView so the dialog updates run on that
   * view's thread; success shows the done state and opens the group chat one second later, failure
   * closes the dialog and toasts the message.
   */
  private static class CreateGroupHandler implements GroupManager.CreateGroupCb {
    private final GroupAddFromContactsActivity activity;
    private final View anchorView;
    private final TextView statusText;
    private final LinearLayout dialogView;

    public CreateGroupHandler(GroupAddFromContactsActivity activity, View anchor, TextView status, LinearLayout dialog) {
      this.activity = activity;
      anchorView = anchor;
      statusText = status;
      dialogView = dialog;
    }

    @Override
    public void done(int code, String msg, final String groupId, final int groupType) {
      if (code == 0) {
        anchorView.post(new InviteSuccessRunnable(groupId, groupType));
      } else {
        anchorView.post(new InviteFailureRunnable(msg));
      }
    }

    private class InviteSuccessRunnable implements Runnable {
      private final String groupId;
      private final int groupType;

      public InviteSuccessRunnable(String id, int type) {
        groupId = id;
        groupType = type;
      }

      @Override
      public void run() {
        statusText.setText("邀请成功");
        dialogView.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
        dialogView.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
        anchorView.postDelayed(new StartChatRunnable(this), 1000);
      }

      /**
       * Reads the new group's id and type from the success runnable it was built with.
       */
      private class StartChatRunnable implements Runnable {
        private final InviteSuccessRunnable successRunnable;

        public StartChatRunnable(InviteSuccessRunnable successRunnable) {
          this.successRunnable = successRunnable;
        }

        @Override
        public void run() {
          // Runs only while the progress dialog is still showing; after onDestroy has nulled it,
          // the chat is not opened.
          if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            Intent intent = ChatIntentFactory.buildChatIntent(activity, activity.clientIndex, Gmacs.TalkType.TALKTYPE_GROUP.getValue(),
                successRunnable.groupId, successRunnable.groupType);
            if (intent != null) {
              activity.startActivity(intent);
              activity.finish();
            }
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
          }
        }
      }
    }

    private class InviteFailureRunnable implements Runnable {
      private final String message;

      public InviteFailureRunnable(String message) {
        this.message = message;
      }

      @Override
      public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
          activity.progressDialog = null;
        }
        ToastUtil.showToastText(message);
      }
    }
  }

  /**
   * Title bar handler: back behaves like the back key, cancel closes with the slide-out, and
   * confirm chooses between inviting into the loaded group and starting a chat or new group.
   */
  public void onTitleClick(View view) {
    int viewId = view.getId();
    if (viewId == R.id.title_bar_back) {
      onBackPressed();
    } else if (viewId == R.id.title_bar_cancel) {
      finish();
      overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
    } else if (viewId == R.id.title_bar_confirm) {
      // For a Group there are three paths: the reason dialog when groupAuthType is 1 and the user
      // isn't admin, a warning once inviteCnt is positive and reached, and otherwise a direct
      // invite carrying avatar and name info.
      if (userInfo instanceof Group) {
        if (groupAuthType == 1 && !isAdmin) {
          showInviteDialog();
        } else if (((Group) userInfo).getInviteCnt() > 0 && ((Group) userInfo).getCurrentCount() >= ((Group) userInfo).getInviteCnt()) {
          // The warning's cancel button only closes it; its confirm calls showAfterInviteResult,
          // which sends the invite and shows the result dialog.
          View container = LayoutInflater.from(this).inflate(R.layout.wchat_before_invite_dialog_layout, null);
          LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
          param.gravity = Gravity.CENTER;
          container.setLayoutParams(param);
          ((TextView) container.findViewById(com.android.gmacs.R.id.tv_title)).setText(R.string.large_group_before_invite);
          container.findViewById(com.android.gmacs.R.id.tv_neg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              WmdaAgent.onViewClick(v);
              beforeInviteDialog.dismiss();
            }
          });
          container.findViewById(com.android.gmacs.R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              WmdaAgent.onViewClick(v);
              showAfterInviteResult();
            }
          });
          beforeInviteDialog = new GmacsDialog.DialogBuilder(GroupAddFromContactsActivity.this, 5).setContentView(container).setCancelable(false).create();
          beforeInviteDialog.show();
        } else {
          inviteMembers("", buildInviteInfo());
        }
      } else {
        // 如果不是在已有群组中添加群成员，则需要建一个群
        ArrayList<GroupMember> members = new ArrayList<>();
        // Picks and the target, when present, become members of the new group.
        for (BaseContactItem item : selectedList) {
          members.add(new GroupMember(item.getId(), item.getSource(), 3));
        }
        if (!TextUtils.isEmpty(targetUserId)) {
          members.add(new GroupMember(targetUserId, targetUserSource, 3));
        }
        // One member means a single pick and no target, so a direct chat opens instead: one pick
        // without userId chats, while one pick with a target gives two members and creates a
        // group.
        if (members.size() == 1) {
          Intent intent = ChatIntentFactory.buildChatIntent(this, clientIndex, Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), members.get(0).getId(), members.get(0).getSource());
          if (intent != null) {
            startActivity(intent);
            finish();
          }
        } else {
          LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
          TextView statusText = (TextView) dialogView.findViewById(R.id.status_text);
          statusText.setText("正在邀请");
          progressDialog = new GmacsDialog.DialogBuilder(GroupAddFromContactsActivity.this, 5, R.style.publish_btn_dialog).setContentView(dialogView).setCancelable(false).create();
          progressDialog.show();
          wChatClient.getGroupManager().createGroup("", "", 0, 0,
              "", "", members, new CreateGroupHandler(this, view, statusText, dialogView));
        }
      }
    }
  }

  /**
   * Full height and the letter index when contacts exist; wrap-content height, the no-contact text
   * and a hidden index when the list is empty.
   */
  public final void updateContactsVisibility() {
    GLog.d(TAG, "contacts.size:" + contactList.size());
    if (contactList.size() > 0) {
      noContactView.setVisibility(View.GONE);
      letListView.setVisibility(View.VISIBLE);

      pinnedHeaderListView.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
      pinnedHeaderListView.requestLayout();
    } else {
      pinnedHeaderListView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
      pinnedHeaderListView.requestLayout();
      noContactView.setVisibility(View.VISIBLE);
      letListView.setVisibility(View.GONE);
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
    if (!TextUtils.isEmpty(s)) { // show result after search
      clearSelectedChipState();
      structureListLayout.setVisibility(View.GONE);
      searchListLayout.setVisibility(View.VISIBLE);
      structurePresenter.loadSearchResult(s.toString());
      pinnedHeaderListView.setVisibility(View.GONE);
      structureItem.setVisibility(View.GONE);
      dividerView.setVisibility(View.GONE);
      currentGroupNameView.setVisibility(View.VISIBLE);
      currentGroupNameView.setText(R.string.contacts);
      letListView.setVisibility(View.GONE);
      // Disarms chip removal so backspaces that delete search text leave chips alone.
      canRemoveChipOnBackspace = false;
    } else { // reset list after clear input
      searchListLayout.setVisibility(View.GONE);
      if (navigationStack.size() == 0) {
        pinnedHeaderListView.setVisibility(View.VISIBLE);
        structureListLayout.setVisibility(View.GONE);
        structureItem.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        currentGroupNameView.setVisibility(View.GONE);
        letListView.setVisibility(View.VISIBLE);
      } else {
        structureListLayout.setVisibility(View.VISIBLE);
        structureItem.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        currentGroupNameView.setVisibility(View.VISIBLE);
        currentGroupNameView.setText(navigationStack.peek()[1]);
        letListView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Checks run in order: status caps first, then group capacity counting picks plus members. With
   * maxCount 500, 498 members and 2 picks, the next pick is refused.
   */
  public final void addSelectedContact(BaseContactItem item) {
    if (addingGroupStatus == STATUS_MEMBER_LIMIT_50 && selectedList.size() >= 50) {
      ToastUtil.showToastText("最多只能选择50个人");
      return;
    }
    if (addingGroupStatus == STATUS_MEMBER_LIMIT_48 && selectedList.size() >= 48) {
      ToastUtil.showToastText("最多只能选择48个人");
      return;
    }
    if (addingGroupStatus == STATUS_MEMBER_LIMIT_49 && selectedList.size() >= 49) {
      ToastUtil.showToastText("最多只能选择49个人");
      return;
    }
    if (userInfo instanceof Group && ((selectedList.size() + memberList.size()) >= ((Group) userInfo).getMaxCount())) {
      ToastUtil.showToastText("已达到群上限");
      return;
    }
    // On the fifth pick the strip's width is fixed at its current pixels, so further chips scroll
    // inside it instead of widening it.
    if (selectedList.size() == 4) {
      selectedScrollView.getLayoutParams().width = selectedScrollView.getWidth();
    }
    selectedList.add(item);
    searchIcon.setVisibility(View.GONE);
    clearSelectedChipState();
    View selectedItem = getLayoutInflater().inflate(
        R.layout.wchat_group_add_horizontal_item, null);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Appending at the end keeps chip indices equal to selectedList indices, which onClick and
    // onKey rely on.
    selectedContainer.addView(selectedItem, lp);
    NetworkImageView imageView = (NetworkImageView) selectedItem
        .findViewById(R.id.group_member_avatar);
    imageView.setDefaultImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
        .setErrorImageResId(com.android.gmacs.R.drawable.gmacs_ic_default_avatar)
        .setImageUrl(MediaUtils.appendSizeParams(item.getAvatarUrl(), NetworkImageView.IMAGE_SIZE, NetworkImageView.IMAGE_SIZE));
    selectedItem.setOnClickListener(this);
    updateConfirmButton();
    // Posted so the scroll runs after the new chip is laid out.
    selectedScrollView.post(new Runnable() {
      @Override
      public void run() {
        selectedScrollView.fullScroll(View.FOCUS_RIGHT);
      }
    });
  }

  /**
   * The index must be valid for both selectedList and selectedContainer; callers refresh the
   * adapters themselves. Width goes back to wrap-content when four picks exist before removal.
   */
  public final void removeSelectedContact(int index) {
    if (selectedList.size() == 4) {
      selectedScrollView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
    }
    selectedList.remove(index);
    if (selectedList.isEmpty()) {
      searchIcon.setVisibility(View.VISIBLE);
    }
    selectedContainer.removeViewAt(index);
    selectedScrollView.post(new Runnable() {
      @Override
      public void run() {
        selectedScrollView.fullScroll(View.FOCUS_RIGHT);
      }
    });
    updateConfirmButton();
  }

  /**
   * Casts userInfo to Group, so it is only called on group paths; it packs up to 4 avatars and the
   * name list built with 12 into JSON for the invite.
   */
  public final String buildInviteInfo() {
    ArrayList<String> avatars = getMemberAvatars((Group) userInfo, 4);
    JSONArray avatarJson = new JSONArray(avatars);
    String nameList = GroupPreviewHelper.buildNameList((Group) userInfo, 12);
    JSONObject res = new JSONObject();
    try {
      res.put("members_avatar", avatarJson);
      res.put("members_name", nameList);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return res.toString();
  }

  /**
   * @return 获取用于生成群头像的成员头像，跳过权限为 4 的成员
   */
  public final ArrayList<String> getMemberAvatars(Group group, int count) {
    // Returns null when userInfo already has an avatar or the group has no members. Skipped
    // members don't count: with count 4 and authorities [4,1,3,4,2,2], entries 1, 2, 4 and 5 are
    // taken.
    if (group != null && TextUtils.isEmpty(userInfo.avatar)) {
      List<GroupMember> members = group.getMembers();
      if (members == null || members.isEmpty()) {
        return null;
      }
      ArrayList<String> avatars = new ArrayList<>();
      int c = 0;
      for (int i = 0; i < members.size() && c < count; i++) {
        if (group.getMembers().get(i).getAuthority() == 4) {
          continue;
        }
        avatars.add(members.get(i).getAvatar());
        c++;
      }
      return avatars;
    } else {
      return null;
    }
  }

  public final void hideGroupTip() {
    groupTip.setVisibility(View.GONE);
  }

  public final void showGroupTip() {
    groupTip.setVisibility(View.VISIBLE);
  }

  /**
   * The reason dialog's OK saves the text and invites with empty extra info; after a successful
   * invite, the delayed step closes this dialog and finishes the activity.
   */
  public final void showInviteDialog() {
    LinearLayout container = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_invite_confirmation, null);
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    param.gravity = Gravity.CENTER;
    container.setLayoutParams(param);
    inviteOkView = (TextView) container.findViewById(R.id.tvInviteConfirmationOk);
    inviteCancelView = (TextView) container.findViewById(R.id.tvInviteConfirmationCancel);
    inviteTipView = (TextView) container.findViewById(R.id.tvInviteHint);
    inviteTipView.setText("群主或管理员已启用\"群聊邀请确认\"邀请朋友进群可向群主或管理员描述原因。");
    inviteReasonView = (EditText) container.findViewById(R.id.etInviteReason);
    inviteReasonView.setGravity(Gravity.START);
    inviteReasonView.setHint("说明邀请理由");
    GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(this, 5).setContentView(container);
    inviteDialog = builder.setCancelable(false).create();
    inviteDialog.show();
    inviteCancelView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        inviteDialog.dismiss();
      }
    });
    inviteOkView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        GroupAddFromContactsActivity.this.inviteReason = GroupAddFromContactsActivity.this.inviteReasonView.getText().toString();
        GroupAddFromContactsActivity.this.inviteMembers(GroupAddFromContactsActivity.this.inviteReason, "");
      }
    });
  }

  /**
   * Shows the progress dialog, sends the selected (id, source) pairs with the reason and extra
   * info, and posts the result to dialogView.
   */
  public final void inviteMembers(final String reason, final String extraInfo) {

    final LinearLayout dialogView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wchat_group_requesting_dialog, null);
    final TextView statusText = (TextView) dialogView.findViewById(R.id.status_text);
    statusText.setText("正在邀请");
    progressDialog = new GmacsDialog.DialogBuilder(GroupAddFromContactsActivity.this, 5, R.style.publish_btn_dialog).setContentView(dialogView).setCancelable(false).create();
    progressDialog.show();
    HashSet<Pair> members = new HashSet<>();
    for (BaseContactItem item : selectedList) {
      members.add(new Pair(item.getId(), item.getSource()));
    }
    wChatClient.getGroupManager().inviteJoinGroup(members, userInfo.getId(), userInfo.getSource(), reason, extraInfo, new ClientManager.CallBack() {
      @Override
      public void done(final int errorCode, final String errorMsg) {
        if (0 == errorCode) {
          dialogView.post(new Runnable() {
            @Override
            public void run() {
              statusText.setText("邀请成功");
              dialogView.findViewById(R.id.status_image_progress).setVisibility(View.GONE);
              dialogView.findViewById(R.id.status_image_succeed).setVisibility(View.VISIBLE);
              // One second after success, the screen finishes unless extra info was sent and the
              // result dialog is still open; in that case the result dialog's button finishes it.
              // An open reason dialog is closed and also finishes it.
              dialogView.postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                    if (TextUtils.isEmpty(extraInfo) || afterInviteDialog == null) {
                      finish();
                      overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
                    }
                  }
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
          dialogView.post(new Runnable() {
            @Override
            public void run() {
              if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
              }
              ToastUtil.showToastText(errorMsg);
            }
          });
        }
      }
    });
  }

  /**
   * Dismisses the warning, starts the invite, then shows the result dialog over the progress
   * dialog.
   */
  public final void showAfterInviteResult() {
    beforeInviteDialog.dismiss();
    beforeInviteDialog = null;
    inviteMembers("", buildInviteInfo());
    final View container = LayoutInflater.from(this).inflate(R.layout.wchat_after_invite_dialog_layout, null);
    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((int) (DeviceUtil.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    param.gravity = Gravity.CENTER;
    container.setLayoutParams(param);
    ((TextView) container.findViewById(com.android.gmacs.R.id.tv_title)).setText(R.string.large_group_after_invite);
    container.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        afterInviteDialog.dismiss();
        afterInviteDialog = null;
        // Finishing happens only once whichever event comes first: if the invite already closed
        // the progress dialog this finishes, otherwise the success step sees afterInviteDialog
        // null and finishes; after a failure the dialog is also null, so this finishes.
        if (progressDialog == null) {
          finish();
          overridePendingTransition(0, R.anim.gmacs_slide_out_to_bottom);
        }
      }
    });
    GmacsDialog.DialogBuilder builder = new GmacsDialog.DialogBuilder(GroupAddFromContactsActivity.this, 5);
    afterInviteDialog = builder.setContentView(container).setCancelable(false).create();
    afterInviteDialog.show();
  }

  /**
   * Only the last chip can be selected, because onKey selects nothing else.
   */
  public final void clearSelectedChipState() {
    View selectedView = selectedContainer.getChildAt(selectedContainer.getChildCount() - 1);
    if (selectedView != null && selectedView.isSelected()) {
      selectedView.setSelected(false);
    }
  }

  /**
   * Gate for backspace chip removal in onKey; afterTextChanged clears it on typed text and onKey
   * sets it again.
   */
  public boolean canRemoveChipOnBackspace = true;
  /**
   * Last reason typed in the reason dialog and sent with inviteMembers.
   */
  public String inviteReason = "";
}
