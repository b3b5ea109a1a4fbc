/*
 * Binds a shop filter panel to a ShopFilterViewModel. The view model's city list and shop list
 * each feed a RecyclerView adapter, and the button held in resetButton is enabled from the
 * selected city and the selected shop. A change to the view model, or to any of its four
 * observables (shops, selectedShop, selectedCity, cities), sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits under the lock, then redoes only the
 * reads and view updates that depend on them. The observables are registered in slots 0 to 3,
 * which match the cases of onFieldChange.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.http.response.City;
import com.rentafen.android.decorate.common.http.response.Shop;
import com.rentafen.android.decorate.common.paging.PagedList;
import com.rentafen.android.decorate.ui.chat.ShopFilterViewModel;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.collections.MergeObservableList;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

public class FragmentShopFilterBindingImpl extends FragmentShopFilterBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry ids but no bound expressions map to binding-array indexes 4 to 7. The
     * constructor reads them from those same indexes.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.divider2, 4);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.divider, 5);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.divider1, 6);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.button_container, 7);
    }

    public FragmentShopFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array: the four views with bound expressions at indexes 0 to
        // 3, plus the id-mapped views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public FragmentShopFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed here is the number of observable slots, one for each case in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.Button) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // Clears the tags that marked these bound views for mapBindings.
        this.categoryList.setTag(null);
        this.filterPanel.setTag(null);
        this.resetButton.setTag(null);
        this.areaList.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so that the first executeBindings pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing is enough, because 0x20 alone passes every mask that
                // executeBindings tests (0x31, 0x36 and 0x38).
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the only variable id this layout accepts. Any other id leaves the binding
        // unchanged and returns false.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.ShopFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.ShopFilterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is the viewModel bit and is part of the 0x31, 0x36 and 0x38 masks. A new view
            // model therefore rereads every observable and rebuilds both adapters.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot an observable was registered under in executeBindings: 0 shops,
        // 1 selectedShop, 2 selectedCity, 3 cities. An unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShops((com.rentafen.android.decorate.common.paging.PagedList<java.lang.Object>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedShop((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Shop>) object, fieldId);
            case 2 :
                return onChangeViewModelSelectedCity((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.City>) object, fieldId);
            case 3 :
                return onChangeViewModelCities((me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelShops(com.rentafen.android.decorate.common.paging.PagedList<java.lang.Object> ViewModelShops, int fieldId) {
        // Only field id 0 marks the shops bit. Any other field id returns false and sets nothing;
        // the three handlers below follow the same rule.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectedShop(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Shop> ViewModelSelectedShop, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectedCity(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.City> ViewModelSelectedCity, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCities(me.tatarka.bindingcollectionadapter2.collections.MergeObservableList<java.lang.Object> ViewModelCities, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared inside the lock. A change that arrives during the
            // rest of this method sets fresh bits and schedules another pass, so it is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ShopFilterViewModel ViewModel = mViewModel;
        PagedList<Object> ViewModelShops = null;
        OnItemBindClass<Object> ViewModelShopsItemBinding = null;
        MergeObservableList<Object> ViewModelCities = null;
        OnItemBindClass<Object> ViewModelCitiesItemBinding = null;
        ObservableField<City> viewModelSelectedCity = null;
        ObservableField<Shop> viewModelSelectedShop = null;
        boolean viewModelSelectedCityNotNull = false;
        boolean viewModelSelectedShopNotNull = false;
        boolean confirmEnabled = false;

        if ((dirtyFlags & 0x3fL) != 0) {
            // The shops read depends on bits 0x1, 0x10 and 0x20. Re-registering slot 0 ties change
            // events to the list the view model returns now.
            if ((dirtyFlags & 0x31L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.shops
                    ViewModelShops = ViewModel.getShops();
                    ViewModelShopsItemBinding = ViewModel.getShopsItemBinding();
                }
                updateRegistration(0, ViewModelShops);
            }
            // Mask 0x36 includes the selectedShop bit 0x2, so a shop change also rereads the city.
            // This matters because the shop is read only after the city check below.
            if ((dirtyFlags & 0x36L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.selectedCity
                    viewModelSelectedCity = ViewModel.getSelectedCity();
                }
                updateRegistration(2, viewModelSelectedCity);

                // read viewModel.selectedCity.get() != null
                viewModelSelectedCityNotNull = (viewModelSelectedCity != null ? viewModelSelectedCity.get() : null) != null;
                // A non-null city sets 0x80, which enables the selectedShop read below. A null
                // city sets 0x40 instead: the shop is not read, and its slot 1 registration stays
                // as it was.
                if(viewModelSelectedCityNotNull) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.cities
                    ViewModelCitiesItemBinding = ViewModel.getCitiesItemBinding();
                    ViewModelCities = ViewModel.getCities();
                }
                updateRegistration(3, ViewModelCities);
            }
        }

        // Example: with both a city and a shop set, both not-null values are true and the button
        // is enabled. With the city null this block is skipped, viewModelSelectedShopNotNull stays
        // false, and the button is disabled whatever the shop holds.
        if ((dirtyFlags & 0x80L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.selectedShop
                    viewModelSelectedShop = ViewModel.getSelectedShop();
                }
                updateRegistration(1, viewModelSelectedShop);

                // read viewModel.selectedShop.get() != null
                viewModelSelectedShopNotNull = (viewModelSelectedShop != null ? viewModelSelectedShop.get() : null) != null;
        }

        if ((dirtyFlags & 0x36L) != 0) {
                // the button is enabled only once both a city and a shop are selected
                confirmEnabled = viewModelSelectedCityNotNull && viewModelSelectedShopNotNull;
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The cities list and its item binding go to categoryList. With no view model, both
            // arguments are null.
            BindingRecyclerViewAdapters.setAdapter(this.categoryList, ItemBinding.of(ViewModelCitiesItemBinding), ViewModelCities, null, null, null, null);
        }
        if ((dirtyFlags & 0x36L) != 0) {
            this.resetButton.setEnabled(confirmEnabled);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The shops paged list and its item binding go to areaList. This adapter is rebuilt on
            // bit 0x1, 0x10 or 0x20.
            BindingRecyclerViewAdapters.setAdapter(this.areaList, ItemBinding.of(ViewModelShopsItemBinding), ViewModelShops, null, null, null, null);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.shops
        flag 1 (0x2L): viewModel.selectedShop
        flag 2 (0x4L): viewModel.selectedCity
        flag 3 (0x8L): viewModel.cities
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): viewModel.selectedCity.get() == null
        flag 7 (0x80L): viewModel.selectedCity.get() != null
    flag mapping end*/
}
