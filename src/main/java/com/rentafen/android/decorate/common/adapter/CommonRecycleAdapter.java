/*
 * A single-layout RecyclerView adapter built on data binding. onCreateViewHolder inflates
 * itemLayoutId through DataBindingUtil and wraps the binding in a BindingViewHolder.
 * onBindViewHolder hands the item at that position to the holder. The holder sets the item
 * variable and, when present, the shared extra value, then runs the bindings at once. The items
 * list is held by reference, not copied.
 */
package com.rentafen.android.decorate.common.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CommonRecycleAdapter<T, P> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int itemVariableId;
    public int extraVariableId;
    public int itemLayoutId;
    public List<T> items;
    public P extraValue;

    public CommonRecycleAdapter(List<T> items, int itemVariableId, int itemLayoutId) {
        this.items = items;
        this.itemVariableId = itemVariableId;
        this.itemLayoutId = itemLayoutId;
    }

    /**
     * Only the upper bound is checked; a position at or past size returns null.
     */
    public T getItem(int position) {
        if(position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * One extra value is set on every item bound afterwards; a null value is never set on a
     * binding.
     */
    public void setExtra(int variableId, P value) {
        this.extraValue = value;
        this.extraVariableId = variableId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates BindingViewHolder instances.
        BindingViewHolder bindingViewHolder = (BindingViewHolder) holder;
        bindingViewHolder.bind(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(layoutInflater, itemLayoutId, parent, false);
        return new BindingViewHolder(viewDataBinding);
    }

    /**
     * RecycleView 的 ViewHolder
     */
    public class BindingViewHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;

        public BindingViewHolder(@NonNull ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(T viewModel) {
            binding.setVariable(itemVariableId, viewModel);
            if (extraValue != null) {
                binding.setVariable(extraVariableId, extraValue);
            }
            // Applies the variables now instead of on the next frame, so a recycled view shows its
            // new item before it is measured.
            binding.executePendingBindings();
        }
    }
}
