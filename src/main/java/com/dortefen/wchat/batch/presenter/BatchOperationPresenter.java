/*
 * Keeps the multi-selection state for a batch screen over the conversation list. bindView creates
 * a TalkRecyclerVV and a BatchAdapter that draws a checkbox per row from selectedItems. It sends
 * row clicks to toggleItem and adds a lifecycle observer that drops its references on destroy.
 * showSearchResults shows hits in a separate SearchTalksAdapter, and checks there are mapped by
 * talkId onto the conversation list's own items. Changes are followed by notifyDataSetChanged and,
 * when set, listener callbacks. clearSelection, removeLastSelection and the search callbacks use
 * conversationAdapter directly, so they need bindView to have run first.
 */
package com.dortefen.wchat.batch.presenter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.media.ToastUtil;
import app.talk.GroupPreviewHelper;
import db.BaseTalkItem;
import db.TalkItem;
import db.TalkViewModel;

import com.android.gmacs.conversation.view.ConversationRecyclerAdapter;
import com.common.gmacs.core.WChatClient;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.GLog;
import com.dortefen.wchat.R;
import com.dortefen.wchat.adapter.SearchTalksAdapter;
import com.dortefen.wchat.logic.talk.vv.TalkRecyclerVV;
import com.dortefen.wchat.logic.talk.vv.TalkVV;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BatchOperationPresenter {
    /**
     * Conversation rows in the order they were picked; removeLastSelection depends on this order,
     * and BatchAdapter reads it to draw checkboxes.
     */
    private List<TalkItem> selectedItems = new ArrayList<>();
    /**
     * The selected items whose talkId appears in the current search results, handed to
     * SearchTalksAdapter so those rows start out checked.
     */
    private List<TalkItem> checkedTalks  = new ArrayList<>();
    private SelectionListener selectionListener;
    private TalkRecyclerVV talkView;
    private ConversationRecyclerAdapter conversationAdapter;
    private SearchTalksAdapter talksAdapter;
    private Lifecycle lifecycle;
    /**
     * Called once for each item that a search-screen check adds to or removes from selectedItems.
     */
    private ChangeListener changeListener;

    /**
     * Empties both lists, then redraws and notifies; it needs a bound adapter.
     */
    public void clearSelection() {
        selectedItems.clear();
        checkedTalks.clear();
        conversationAdapter.notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * Same reset without touching the adapter or listener, so it works when conversationAdapter is
     * null.
     */
    public void clearAllSelections(){
        selectedItems.clear();
        checkedTalks.clear();
    }

    // 移除最新选择的会话
    public void removeLastSelection() {
        // Unlike toggleItem, this does not call the SelectionListener.
        if (getSelectedCount() > 0) {
            selectedItems.remove(getSelectedCount() - 1);
            conversationAdapter.notifyDataSetChanged();
        }
    }

    // 删除选中的会话
    public void deleteSelectedTalks() {
        // The selection is copied into a HashSet for loadItems. The callback only logs, the toast
        // shows before it runs, and selectedItems is not cleared here.
        if (!selectedItems.isEmpty() && talkView != null) {
            talkView.loadItems(new HashSet<>(selectedItems), new TalkViewModel.DeleteCallback() {
                @Override
                public void done(int code, String message) {
                    GLog.d("deleteSelectedConversation", "code = " + code + " ,msg = " + message);
                }
            });
            ToastUtil.showToastText("选中会话已删除");
        }
    }

    // 获取选中数量
    public int getSelectedCount() {
        return selectedItems.size();
    }

    // 获取选中列表
    public List<TalkItem> getSelectedList() {
        // Returns the live list itself, so changes made by callers change the selection.
        return selectedItems;
    }

    public void bindView(LifecycleOwner lifecycleOwner, RecyclerView recyclerView) {
        // Returns without binding when there is no owner or it is already destroyed, which leaves
        // talkView and conversationAdapter null.
        if (lifecycleOwner == null || lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        talkView = new TalkRecyclerVV(true);
        conversationAdapter = new BatchAdapter(talkView);
        // Set the adapter listener
        conversationAdapter.setOnItemClickListener(new ConversationRecyclerAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder vh, int position) {
                return false;
            }

            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder vh, int position) {
                toggleItem(position);
            }
        });
        recyclerView.setAdapter(conversationAdapter);
        // The adapter is set on the RecyclerView before the talk view binds to it.
        talkView.bindRecyclerView(lifecycleOwner, recyclerView, GroupPreviewHelper.SYSTEM_TALK_TYPES);
        // Manage lifecycle
        lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            public void onStateChanged(LifecycleOwner from, Lifecycle.Event e) {
                // On destroy it clears the selection, drops the view references and unregisters
                // itself. checkedTalks, talksAdapter and changeListener are left as they are.
                if (e == Lifecycle.Event.ON_DESTROY) {
                    selectedItems.clear();
                    selectionListener = null;
                    talkView = null;
                    conversationAdapter = null;
                    if (lifecycle != null) {
                        lifecycle.removeObserver(this);
                    }
                    lifecycle = null;
                }
            }
        });
    }

    public void showSearchResults(Activity activity, RecyclerView recyclerview, List<Talk> talk, int appId) {
        if (recyclerview == null || talk == null) {
            return;
        }
        // Rebuilt on each search so it holds only matches with the new results.
        checkedTalks.clear();
        // Nested loop compares by talkId; a selected item is added once per result with the same
        // id.
        for (TalkItem talkItem : selectedItems) {
            BaseTalkItem item = (BaseTalkItem) talkItem;
            for (Talk talk1 : talk) {
                if (talk1.talkId.equals(item.getTalk().talkId)) {
                    // 已存在规模中的需更新会话已选状态
                    checkedTalks.add(talkItem);
                }
            }
        }
        // Items are built from the search talks through the view model for this appId, so they are
        // separate objects from the conversation list's items.
        TalkViewModel viewModel = TalkViewModel.getInstance(WChatClient.at(appId), GroupPreviewHelper.SYSTEM_TALK_TYPES);
        List<TalkItem> talkItems = toItemList(viewModel.createItems(talk));
        talksAdapter = new SearchTalksAdapter(activity.getBaseContext(), talkItems,checkedTalks,appId);
        recyclerview.setAdapter(talksAdapter);
        talksAdapter.notifyDataSetChanged();
        talksAdapter.setSelectionListener(new SearchTalksAdapter.SelectionListener() {
            @Override
            public void onItemSelected(TalkItem item) {
                BaseTalkItem talkItem = (BaseTalkItem) item;
                // Because the search item is a different object, the matching conversation row is
                // found by talkId and that row's own instance is added, which is what
                // BatchAdapter's contains check sees. Every row with the same talkId is added.
                if(conversationAdapter!=null){
                    for(int i=0; i<conversationAdapter.getItemCount(); i++){
                        BaseTalkItem tempItem = (BaseTalkItem) conversationAdapter.getItem(i);
                        if(tempItem.getTalk().talkId.equals(talkItem.getTalk().talkId)){
                            selectedItems.add(conversationAdapter.getItem(i));
                            if(changeListener!=null){
                                changeListener.onDataChanged();
                            }
                        }
                    }
                }
                if(selectionListener!=null){
                    selectionListener.onSelectionChanged();
                }
                conversationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemDeselected(TalkItem item) {
                BaseTalkItem talkItem = (BaseTalkItem) item;
                // Uses Iterator.remove so entries can be deleted while looping over the list, and
                // removes every entry with that talkId.
                Iterator<TalkItem> iterator = selectedItems.iterator();
                while (iterator.hasNext()) {
                    TalkItem talkItem1 = iterator.next();
                    BaseTalkItem tempItem = (BaseTalkItem) talkItem1;
                    if(tempItem.getTalk().talkId.equals(talkItem.getTalk().talkId)){
                        iterator.remove();
                        if(changeListener!=null){
                            changeListener.onDataChanged();
                        }
                    }
                }
                if(selectionListener!=null){
                    selectionListener.onSelectionChanged();
                }
                conversationAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Compares counts only; for example 5 rows with 5 selected gives true, while no selection or
     * no adapter gives false.
     */
    public boolean isAllSelected(){
        return conversationAdapter != null && getSelectedCount() > 0 &&
                getSelectedCount() == conversationAdapter.getItemCount();
    }

    /**
     * An inner class, so each bind reads the presenter's current selectedItems.
     */
    public class BatchAdapter extends ConversationRecyclerAdapter {
        public BatchAdapter(TalkVV talkView) {
            super(talkView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int pos) {
            super.onBindViewHolder(vh, pos);
            ConversationRecyclerAdapter.ViewHolder holder = (ConversationRecyclerAdapter.ViewHolder) vh;
            // Change the selection status
            holder.checkBox.setVisibility(View.VISIBLE);
            TalkItem item = getItem(pos);
            // Selected rows get the checked icon and an opaque light gray background; all others
            // are reset to unchecked and white, because view holders are reused.
            if (item != null && selectedItems.contains(item)) {
                holder.checkBox.setBackgroundResource(R.drawable.wchat_btn_checkbox_checked);
                holder.itemLayout.setBackgroundColor(Color.parseColor("#fff9f9f9"));
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.wchat_btn_checkbox_unchecked);
                holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
        }
    }

    /**
     * Copies the items into a new list typed as TalkItem; null input gives an empty list.
     */
    public final List<TalkItem> toItemList(List<BaseTalkItem> baseTalkItems) {
        List<TalkItem> items = new ArrayList<>();
        if (baseTalkItems != null) {
            for (BaseTalkItem baseTalkItem : baseTalkItems) {
                items.add(baseTalkItem);
            }
        }
        return items;
    }

    public void selectAll() {
        if(conversationAdapter==null){
           return;
        }
        // Clearing first means repeated calls do not add duplicates; null rows are skipped.
        selectedItems.clear();
        for (int i = 0; i < conversationAdapter.getItemCount(); i++) {
            TalkItem conversationItem = conversationAdapter.getItem(i);
            if (conversationItem != null) {
                selectedItems.add(conversationItem);
            }
        }
        conversationAdapter.notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    /**
     * The position comes from the row click; a position whose item is null changes nothing.
     */
    private void toggleItem(int position) {
        if(conversationAdapter==null){
            return;
        }
        TalkItem conversationItem = conversationAdapter.getItem(position);
        if (conversationItem != null) {
            // Uses contains to decide between removing and adding, so one tap never adds an item
            // twice.
            if (selectedItems.contains(conversationItem)) {
                selectedItems.remove(conversationItem);
            } else {
                selectedItems.add(conversationItem);
            }
            conversationAdapter.notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Notified for each item added or removed through the search screen.
     */
    public interface ChangeListener {
        void onDataChanged();
    }
}
