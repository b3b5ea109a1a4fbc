/*
 * Generic RecyclerView adapter that keeps its items in mList and redraws the whole list with
 * notifyDataSetChanged after every change. A null list is tolerated: mutators then do nothing and
 * the item count is zero. The list passed in is used and changed directly, so anyone else holding
 * it sees each add or remove.
 */
package com.rentafen.broker.widget.filterbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<E, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> {
    protected List<E> mList = null;
    protected OnItemClickListener<E> mOnItemClickListener;
    protected Context mContext;
    /**
     * Only the two-argument constructor sets this; with the no-arg constructor, mContext and
     * mLayoutInflater stay null.
     */
    protected LayoutInflater mLayoutInflater;

    public BaseAdapter() {
    }

    public BaseAdapter(Context context, List<E> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
    }

    public void add(E object) {
        if (mList != null && object != null) {
            mList.add(object);
            notifyDataSetChanged();
        }
    }

    public void addAll(List<E> list) {
        if (mList != null && list != null && list.size() != 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for a null or empty list; any other index outside the list still throws from
     * List.get.
     */
    public E getItem(int index) {
        if (mList != null && mList.size() > 0) {
            return mList.get(index);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    public List<E> getList() {
        return mList;
    }

    /**
     * Out-of-range indexes are ignored without notifying.
     */
    public void remove(int index) {
        if (mList != null && index >= 0 && index < mList.size()) {
            mList.remove(index);
            notifyDataSetChanged();
        }
    }

    public void remove(E object) {

        if (mList != null && object != null) {
            mList.remove(object);
            notifyDataSetChanged();
        }
    }

    public void removeAll(List<E> list) {

        if (mList != null && list != null && list.size() != 0) {
            mList.removeAll(list);
            notifyDataSetChanged();
        }
    }

    public void removeAll() {
        if (mList == null) {
            return;
        }
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Accepts null, which shows no rows because getItemCount then returns 0.
     */
    public void setList(List<E> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<E> listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener<E> {
        void onItemClick(View view, int position, E item);
    }
}
