package me.tatarka.bindingcollectionadapter2;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Stand-in for the ViewPager2 binding adapter of BindingCollectionAdapter 4.0.0's viewpager2
 * module, which Maven Central does not serve: the pages are bound through the recyclerview
 * module's adapter, which ViewPager2 takes as it is.
 */
public class BindingViewPager2Adapters {

    @SuppressWarnings("unchecked")
    public static <T> void setAdapter(ViewPager2 viewPager, ItemBinding<? super T> itemBinding, List<T> items,
            BindingRecyclerViewAdapter<T> adapter, BindingRecyclerViewAdapter.ItemIds<? super T> itemIds,
            BindingRecyclerViewAdapter.ViewHolderFactory viewHolderFactory, AsyncDifferConfig<T> diffConfig) {
        BindingRecyclerViewAdapter<T> current = (BindingRecyclerViewAdapter<T>) viewPager.getAdapter();
        if (adapter == null) {
            adapter = current != null ? current : new BindingRecyclerViewAdapter<>();
        }
        adapter.setItemBinding(itemBinding);
        adapter.setItems(items);
        adapter.setItemIds(itemIds);
        adapter.setViewHolderFactory(viewHolderFactory);
        if (current != adapter) {
            viewPager.setAdapter(adapter);
        }
    }
}
