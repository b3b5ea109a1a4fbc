/*
 * Keeps a set of conversations the user has ticked in a list, draws each row's checkbox from that
 * set, and reports every change to one SelectionListener. The constructor builds a
 * conversationSource, wraps it in a checkable adapter, attaches that adapter to the given
 * RecyclerView and passes the owner and view to conversationSource.a. Row clicks go to
 * toggleSelection, while selectAll, cancelAll and deleteSelected act on the same set. An observer
 * on the owner's lifecycle drops the set, listener, adapter and source on ON_DESTROY, so the
 * methods check for a null adapter or source before using them.
 */
package com.rentafen.android.decorate.wchat.batch.presenter;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.R;
import com.android.gmacs.conversation.view.ConversationRecyclerAdapter;
import com.android.gmacs.utils.q;
import com.dortefen.wchat.logic.talk.callback.d;
import com.dortefen.wchat.logic.talk.vv.TalkVV;
import com.dortefen.wchat.logic.talk.vv.c;

import java.util.HashSet;

public class BatchSelectPresenter {
    /**
     * Membership follows the equals and hashCode of a_2, so adding the same item twice keeps one
     * entry.
     */
    private HashSet<com.dortefen.wchat.logic.talk.a.a_2> selectedConversations = new HashSet<>();// 选中的对话
    private c conversationSource;
    private ConversationRecyclerAdapter adapter;
    private SelectionListener selectionListener;// 选择监听
    private Lifecycle lifecycle; // 生命周期

    /**
     * When owner is null or already destroyed, the constructor returns before creating anything,
     * leaving adapter and conversationSource null; later calls then only touch the empty set and
     * the listener. recyclerView must not be null, because setAdapter is called on it.
     */
    public BatchSelectPresenter(LifecycleOwner owner, RecyclerView recyclerView) {

        if (owner == null) {
            return;
        }
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }

        // 初始化资源
        conversationSource = new c(true);
        adapter = new CheckableConversationAdapter(conversationSource);
        // The first callback toggles the row at index; the second returns false for every row.
        adapter.a(new ConversationRecyclerAdapter.a_2() {
            @Override
            public void a(View view, RecyclerView.ViewHolder holder, int index) {
                toggleSelection(index);
            }

            @Override
            public boolean b(View view, RecyclerView.ViewHolder holder, int index) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        conversationSource.a(owner, recyclerView, com.android.gmacs.conversation.a.c.Qz);

        // 监听生命周期，完成资源释放
        lifecycle = owner.getLifecycle();
        lifecycle.addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
            public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
                // The ON_ANY method receives every event, but only ON_DESTROY releases anything.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    selectedConversations.clear();
                    selectionListener = null;
                    conversationSource = null;
                    adapter = null;
                    if (lifecycle != null) {
                        lifecycle.removeObserver(this);
                    }
                    lifecycle = null;
                }
            }
        });
    }

    // 点击选中
    private void toggleSelection(int index) {
        if (adapter == null) {
            return;
        }
        // If aG returns null for index, nothing changes and the listener is not called. Tapping
        // the same row twice adds it and then removes it, so the count returns to its earlier
        // value.
        com.dortefen.wchat.logic.talk.a.a_2 conversation = adapter.aG(index);
        if (conversation != null) {
            if (selectedConversations.contains(conversation)) {
                selectedConversations.remove(conversation);
            } else {
                selectedConversations.add(conversation);
            }
            // Rebinds every row, so each checkbox is redrawn from the updated set.
            adapter.notifyDataSetChanged();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged();
            }
        }
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    // 全选
    public void selectAll() {
        if (adapter == null) {
            return;
        }
        // Adds each non-null item up to getItemCount; items already in the set stay single, so a
        // second call leaves the count as it was.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            com.dortefen.wchat.logic.talk.a.a_2 conversation = adapter.aG(i);
            if (conversation != null) {
                selectedConversations.add(conversation);
            }
        }
        adapter.notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    // 取消全选
    public void cancelAll() {
        // Clears and notifies even when adapter is null, so the listener still sees a count of 0.
        selectedConversations.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    public int getSelectedCount() {
        return selectedConversations.size();
    }

    // 是否全选
    public boolean isAllSelected() {
        // Compares only counts, not which items are selected. Example: 5 rows with 5 selected
        // gives true, and an empty list with nothing selected gives false because of the size > 0
        // check.
        return adapter != null && selectedConversations.size() > 0 && selectedConversations.size() == adapter.getItemCount();
    }

    // 删除选中会话
    public void deleteSelected() {
        // Passes the whole set to conversationSource.a, and done forwards its message to q.c. The
        // fixed-text q.c call runs as soon as conversationSource.a returns, whatever the callback
        // does. The set is not cleared here.
        if (!selectedConversations.isEmpty() && conversationSource != null) {
            conversationSource.a(selectedConversations, new d.e() {
                @Override
                public void done(int i, String s) {
                    q.c(s);
                }
            });
            q.c("选中会话已删除");
        }
    }

    /**
     * Non-static inner class, so binding reads the outer selectedConversations.
     */
    private class CheckableConversationAdapter extends ConversationRecyclerAdapter {
        CheckableConversationAdapter(TalkVV talkVV) {
            super(talkVV);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // A holder that is not a ViewHolder would throw ClassCastException here.
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.QN.setVisibility(View.VISIBLE);
            com.dortefen.wchat.logic.talk.a.a_2 conversation = aG(position);
            // QN is made visible on every bind and then gets the checked drawable only for items
            // in the set, and the unchecked one otherwise, so a recycled row never keeps the state
            // of its previous item.
            if (conversation != null && selectedConversations.contains(conversation)) {
                viewHolder.QN.setImageResource(R.drawable.wchat_btn_checkbox_checked);
            } else {
                viewHolder.QN.setImageResource(R.drawable.wchat_btn_checkbox_unchecked);
            }
        }
    }

}
