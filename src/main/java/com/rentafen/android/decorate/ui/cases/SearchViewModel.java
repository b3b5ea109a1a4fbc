package com.rentafen.android.decorate.ui.cases;

import androidx.lifecycle.ViewModel;

import com.rentafen.android.decorate.R;

import binding.ItemBindingMap;

public class SearchViewModel extends ViewModel {

    /**
     * Prompt strings are bound to the item_search_prompt row layout.
     */
    public final ItemBindingMap<String> promptItems =
            new ItemBindingMap<String>()
                    .map(String.class, 29, R.layout.item_search_prompt);

}
