/*
 * Holds the item binding that renders each prompt string with item_search_prompt under binding
 * variable id 29.
 */
package com.rentafen.android.decorate.ui.cases;

import androidx.lifecycle.ViewModel;

import com.rentafen.android.decorate.R;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

public class SearchViewModel extends ViewModel {

    public final OnItemBindClass<String> promptItems =
            new OnItemBindClass<String>()
                    .map(String.class, 29, R.layout.item_search_prompt);

}
