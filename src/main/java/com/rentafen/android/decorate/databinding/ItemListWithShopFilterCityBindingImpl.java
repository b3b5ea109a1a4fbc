/*
 * Binds one list row, a TextView, to a city and a ShopFilterViewModel: the text shows the city
 * name, and the row is enabled only while the city's id differs from the id of the view model's
 * selected city. setCity, setViewModel and changes to the observed selectedCity field each OR a
 * bit into mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits
 * under the lock, then recomputes only the values that the set bits touch. invalidateAll sets bit
 * 0x8, which passes every mask, so the first pass writes all values.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemListWithShopFilterCityBindingImpl extends ItemListWithShopFilterCityBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both are null because the layout has no included layouts and no other views with ids, so
        // mapBindings finds only the root.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final android.widget.TextView mboundView0;

    public ItemListWithShopFilterCityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // With a count of 1, mapBindings puts the single bound view, the root TextView, into
        // bindings[0].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    public ItemListWithShopFilterCityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, id 0, which executeBindings points at viewModel.selectedCity
        // through updateRegistration.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last so the first executeBindings finds bits set and pushes the starting values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing; 0x8 alone passes both the 0xa and 0xf masks, so a full
                // pass runs.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit still set means a change has not yet reached executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids other than 5 and 29 return false, so callers can tell that the variable does not
        // belong to this layout.
        boolean variableSet = true;
        // variable ids: 5 is the city, 29 the view model
        if (5 == variableId) {
            setCity((com.rentafen.android.decorate.common.http.response.City) variable);
        }
        else if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.ShopFilterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCity(@Nullable com.rentafen.android.decorate.common.http.response.City City) {
        this.mCity = City;
        synchronized(this) {
            // 0x2 is in both masks 0xa and 0xf, so a new city refreshes both the text and the
            // enabled state.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.ShopFilterViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is only in mask 0xf, so a new view model refreshes the enabled state but leaves
            // the text alone.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the selectedCity field registered in executeBindings; any other slot
                // returns false and asks for no rebind.
                return onChangeViewModelSelectedCity((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.City>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelSelectedCity(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.City> ViewModelSelectedCity, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and returns true; any other id returns false, so nothing is
        // rebound.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.rentafen.android.decorate.common.http.response.City city = mCity;
        java.lang.String cityName = null;
        com.rentafen.android.decorate.ui.chat.ShopFilterViewModel viewModel = mViewModel;
        java.lang.String cityId = null;
        androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.City> viewModelSelectedCity = null;
        com.rentafen.android.decorate.common.http.response.City viewModelSelectedCityGet = null;
        java.lang.String viewModelSelectedCityGetId = null;
        boolean isCityNotSelected = false;

        // 0xa is 0x2 (city) plus 0x8 (full refresh); the name depends on nothing else.
        if ((dirtyFlags & 0xaL) != 0) {



                if (city != null) {
                    // read city.name
                    cityName = city.getName();
                }
        }
        // 0xf covers all four bits because the enabled state depends on the city, the view model
        // and the selected city.
        if ((dirtyFlags & 0xfL) != 0) {



                if (city != null) {
                    // read city.id
                    cityId = city.getId();
                }


                if (viewModel != null) {
                    // read viewModel.selectedCity
                    viewModelSelectedCity = viewModel.getSelectedCity();
                }
                // Points slot 0 at the current observable, or at null when there is none, so a
                // later set() on selectedCity reaches onFieldChange.
                updateRegistration(0, viewModelSelectedCity);


                if (viewModelSelectedCity != null) {
                    // read viewModel.selectedCity.get()
                    viewModelSelectedCityGet = viewModelSelectedCity.get();
                }


                if (viewModelSelectedCityGet != null) {
                    // read viewModel.selectedCity.get().id
                    viewModelSelectedCityGetId = viewModelSelectedCityGet.getId();
                }


                // read !TextUtils.equals(city.id, viewModel.selectedCity.get().id)
                isCityNotSelected = !android.text.TextUtils.equals(cityId, viewModelSelectedCityGetId);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Example: when only 0x1 is set (the selected city changed), 0x1 & 0xf is nonzero, so
            // the enabled state updates, while 0x1 & 0xa is zero, so the text is kept. When the
            // city and the view model are both null, both ids are null, TextUtils.equals returns
            // true and the row is disabled.
            this.mboundView0.setEnabled(isCityNotSelected);
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // A null city gives a null cityName, which is still passed to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, cityName);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.selectedCity
        flag 1 (0x2L): city
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
