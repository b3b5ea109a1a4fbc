/*
 * Concrete binding for the marketing-activities list. It drives four views from the view model:
 * the shop label's text and colour from currentShopStr, the RecyclerView's adapter from items and
 * onItemBind, the submit button's enabled state from selectedData, and the refresh layout's data
 * source from source. Observable changes and a new model OR bits into mDirtyFlags. executeBindings
 * takes a snapshot of the bits under the lock, clears them, and re-reads and re-registers only the
 * values whose masks match. The constructor's invalidateAll sets the flag that every mask
 * includes, so the first pass binds all four views.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

import me.tatarka.bindingcollectionadapter2.itembindings.OnItemBindClass;

import com.rentafen.android.decorate.bindingadapter.SmartRefreshBindingAdapter;

public class ActivityMarketingActivitiesListBindingImpl extends ActivityMarketingActivitiesListBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so every slot is a plain view.
        sIncludes = null;
        // IDs given fixed slots 5 to 9; slots 0 to 4 are the root and the four expression-bound
        // views, found by their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.back, 6);
        sViewsWithIds.put(R.id.title, 7);
        sViewsWithIds.put(R.id.bottom_container, 8);
        sViewsWithIds.put(R.id.filter_panel_container, 9);
    }
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public ActivityMarketingActivitiesListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots in total, matching the highest index, 9, used in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ActivityMarketingActivitiesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 currentShopStr, 1 selectedData, 2 items, as dispatched in
        // onFieldChange.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[6]
            , (android.widget.FrameLayout) bindings[8]
            , (com.rentafen.android.decorate.common.widget.CenterDrawableTextView) bindings[1]
            , (android.widget.FrameLayout) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[4]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the binding tags on these views marks them as already mapped.
        this.mboundView0.setTag(null);
        this.recyclerList.setTag(null);
        this.shopNameText.setTag(null);
        this.submitButton.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x10 falls inside every mask used in executeBindings, so the next pass
                // refreshes all four bound views.
                mDirtyFlags = 0x10L;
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
        // Only variable id 29 is accepted; any other id returns false.
        if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 is in all four update masks, so a new model re-reads source, items,
            // currentShopStr and selectedData.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers come from the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCurrentShopStr((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelSelectedData((androidx.databinding.ObservableField) object, fieldId);
            case 2 :
                return onChangeViewModelItems((androidx.databinding.ObservableList<java.lang.Object>) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelCurrentShopStr(androidx.databinding.ObservableField<java.lang.String> ViewModelCurrentShopStr, int fieldId) {
        // Field id 0 signals that the whole field changed; bit 0x1 later triggers the shop label
        // update.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelectedData(androidx.databinding.ObservableField ViewModelSelectedData, int fieldId) {
        // Bit 0x2 falls only in mask 0x1a, so only the submit button is updated.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelItems(androidx.databinding.ObservableList<java.lang.Object> ViewModelItems, int fieldId) {
        // Bit 0x4 falls only in mask 0x1c, so the adapter is rebound with the current list.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear together under the lock; bits set while binding runs wait for the
            // next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCurrentShopStrGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelCurrentShopStr = null;
        androidx.databinding.ObservableField viewModelSelectedData = null;
        java.lang.Object viewModelSelectedDataGet = null;
        int mboundView1AndroidColorParsemboundView1AndroidStringEmptyColor0xff0b0f12Color0x1fb081 = 0;
        com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel viewModel = mViewModel;
        com.rentafen.android.decorate.common.source.MarketingActivitiesDataSource viewModelSourceJavaObjectNull = null;
        java.lang.String mboundView1AndroidStringEmpty = null;
        boolean viewModelSelectedDataGetJavaLangObjectNull = false;
        OnItemBindClass viewModelOnItemBind = null;
        androidx.databinding.ObservableList viewModelItems = null;
        boolean mboundView1AndroidStringEmptyIsEmptyMboundView1AndroidStringEmptyLengthInt0Int0 = false;

        // 0x1f covers bits 0 to 4. For example, a currentShopStr change alone sets 0x1: masks
        // 0x18, 0x1c and 0x1a give zero and 0x19 does not, so only the label's text and colour are
        // recomputed.
        if ((dirtyFlags & 0x1fL) != 0) {


            // The source is not observable, so it is re-read only when the model is replaced or
            // all bindings are invalidated.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.source
                        viewModelSourceJavaObjectNull = (com.rentafen.android.decorate.common.source.MarketingActivitiesDataSource) viewModel.getSource();
                    }
            }
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.onItemBind
                        viewModelOnItemBind = viewModel.getOnItemBind();
                        // read viewModel.items
                        viewModelItems = viewModel.getItems();
                    }
                    // Re-points slot 2 at the current list, or clears it when the model is null,
                    // so later list changes reach onChangeViewModelItems.
                    updateRegistration(2, viewModelItems);
            }
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.currentShopStr
                        viewModelCurrentShopStr = viewModel.getCurrentShopStr();
                    }
                    // Slot 0 now follows whichever ObservableField the current model returns.
                    updateRegistration(0, viewModelCurrentShopStr);


                    if (viewModelCurrentShopStr != null) {
                        // read viewModel.currentShopStr.get()
                        viewModelCurrentShopStrGet = viewModelCurrentShopStr.get();
                    }


                    // read TextUtils.isEmpty(viewModel.currentShopStr.get())
                    mboundView1AndroidStringEmptyIsEmptyMboundView1AndroidStringEmptyLengthInt0Int0 = android.text.TextUtils.isEmpty(viewModelCurrentShopStrGet);
                // Records in the local snapshot which branch of the colour choice was taken (0x40
                // empty, 0x20 not empty).
                if((dirtyFlags & 0x19L) != 0) {
                    if(mboundView1AndroidStringEmptyIsEmptyMboundView1AndroidStringEmptyLengthInt0Int0) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read TextUtils.isEmpty(viewModel.currentShopStr.get()) ? "#0B0F12" : "#1fb081"
                    mboundView1AndroidStringEmpty = ((mboundView1AndroidStringEmptyIsEmptyMboundView1AndroidStringEmptyLengthInt0Int0) ? ("#0B0F12") : ("#1fb081"));
                    // read Color.parseColor(TextUtils.isEmpty(viewModel.currentShopStr.get()) ? "#0B0F12" : "#1fb081")
                    mboundView1AndroidColorParsemboundView1AndroidStringEmptyColor0xff0b0f12Color0x1fb081 = android.graphics.Color.parseColor(mboundView1AndroidStringEmpty);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.selectedData
                        viewModelSelectedData = viewModel.getSelectedData();
                    }
                    // Slot 1 follows the model's current selectedData field.
                    updateRegistration(1, viewModelSelectedData);


                    if (viewModelSelectedData != null) {
                        // read viewModel.selectedData.get()
                        viewModelSelectedDataGet = viewModelSelectedData.get();
                    }


                    // read (viewModel.selectedData.get()) != null
                    viewModelSelectedDataGetJavaLangObjectNull = (viewModelSelectedDataGet) != (null);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.shopNameText.setTextColor(mboundView1AndroidColorParsemboundView1AndroidStringEmptyColor0xff0b0f12Color0x1fb081);
            // Passes the shop string along with a fixed fallback text, so the label is never left
            // blank when the value is null or empty.
            com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt.setTextAndFallback(this.shopNameText, viewModelCurrentShopStrGet, "\u95e8\u5e97");
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // ItemBinding.of wraps the model's onItemBind, and the four trailing nulls leave the
            // adapter's remaining options unset.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerList, me.tatarka.bindingcollectionadapter2.ItemBinding.of(viewModelOnItemBind), viewModelItems, null, null, null, null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Submit stays disabled until the selection holds a value.
            this.submitButton.setEnabled(viewModelSelectedDataGetJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x18L) != 0) {

            // Runs only when bits 0x8 or 0x10 are set; a null model passes a null source.
            SmartRefreshBindingAdapter.setDataSource(this.refreshLayout, viewModelSourceJavaObjectNull);
        }
    }
    /**
     * Starts fully set; the constructor's invalidateAll immediately replaces it with 0x10.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.currentShopStr
        flag 1 (0x2L): viewModel.selectedData
        flag 2 (0x4L): viewModel.items
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): invalidateAll
        flag 5 (0x20L): TextUtils.isEmpty(viewModel.currentShopStr.get()) is false
        flag 6 (0x40L): TextUtils.isEmpty(viewModel.currentShopStr.get()) is true
    flag mapping end*/
}
