/*
 * Binds one meal row: meal fields fill the title, shop name, type texts, banner and two price
 * texts, and the view model's observable selectedData decides whether checkIcon is filled or
 * empty. Setters and the observable callback OR bits into mDirtyFlags (0x1 selectedData changed,
 * 0x2 meal, 0x4 view model, 0x8 full invalidate) and request a rebind. executeBindings takes and
 * clears the bits under the lock, re-reads meal fields only for 0x2 or 0x8, recomputes the icon
 * for any bit, and strikes through referencePriceText only on an 0x8 pass. The constructor must
 * assign every view before its closing invalidateAll.
 */
package com.rentafen.android.decorate.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemMarketingAcitivitiesMealBindingImpl extends ItemMarketingAcitivitiesMealBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // meal_type and bottom_layout are bound to nothing here, so they are found by id and given
        // slots 10 and 11, which go to the superclass as mealTypeLayout and bottomLayout.
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.meal_type, 10);
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.bottom_layout, 11);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView checkIcon;
    @NonNull
    public final android.widget.TextView parentTypeText;
    @NonNull
    public final android.widget.TextView subTypeText;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.TextView priceTypeText;
    @NonNull
    public final android.widget.TextView referencePriceText;

    public ItemMarketingAcitivitiesMealBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        // The 12 is the slot count; the next constructor reads indices 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ItemMarketingAcitivitiesMealBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 1 is the number of observed fields: viewModel.selectedData under local id 0,
        // matching updateRegistration(0, …) and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Each bound view's tag is cleared once mapping has located it; setRootTag below tags the
        // root so the binding can be looked up from it.
        this.titleText.setTag(null);
        this.bannerImage.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkIcon = (android.widget.ImageView) bindings[1];
        this.checkIcon.setTag(null);
        this.parentTypeText = (android.widget.TextView) bindings[5];
        this.parentTypeText.setTag(null);
        this.subTypeText = (android.widget.TextView) bindings[6];
        this.subTypeText.setTag(null);
        this.priceText = (android.widget.TextView) bindings[7];
        this.priceText.setTag(null);
        this.priceTypeText = (android.widget.TextView) bindings[8];
        this.priceTypeText.setTag(null);
        this.referencePriceText = (android.widget.TextView) bindings[9];
        this.referencePriceText.setTag(null);
        this.shopNameText.setTag(null);
        setRootTag(root);
        // Bit 0x8 makes the first pass fill every view and apply the strike-through; it runs last
        // because executeBindings dereferences the views assigned above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs because both masks in executeBindings, 0xa and 0xf,
                // already include 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, such as between a setter and the next pass.
            return mDirtyFlags != 0;
        }
    }

    // variable ids: 16 is the meal, 29 the view model
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (16 == variableId) {
            setMeal((com.rentafen.android.decorate.common.http.response.Meal) variable);
        }
        else if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.meal.MealViewModel) variable);
        }
        else {
            // Unknown ids are ignored and reported with false; a known id with a wrongly typed
            // object throws ClassCastException.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMeal(@Nullable com.rentafen.android.decorate.common.http.response.Meal Meal) {
        this.meal = Meal;
        synchronized(this) {
            // Bit 0x2 reloads every meal text and the banner and redraws the check icon, since the
            // icon compares against meal.id.
            mDirtyFlags |= 0x2L;
        }
        // The field is set first, so listeners notified with id 16 read the new meal.
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.meal.MealViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 is outside the 0xa mask, so a view-model change alone redraws only
            // checkIcon.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local id 0 is registered; other ids return false and cause no rebind.
            case 0 :
                return onSelectedDataChanged((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Meal>) object, fieldId);
        }
        return false;
    }
    public final boolean onSelectedDataChanged(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Meal> SelectedData, int fieldId) {
        // fieldId 0 is what an ObservableField reports when its whole value changes; returning
        // true lets the framework schedule the rebind that reads bit 0x1.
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
        // Copying and zeroing under one lock means bits set by a concurrent setter survive and
        // trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // meal.priceType
        java.lang.String mealPriceType = null;
        // viewModelSelectedDataIdGet==meal.id
        boolean viewModelSelectedDataIdGetMealId = false;
        // viewModel.selectedData.get()
        com.rentafen.android.decorate.common.http.response.Meal viewModelSelectedDataGet = null;
        // meal
        com.rentafen.android.decorate.common.http.response.Meal meal = this.meal;
        // meal.subType
        java.lang.String mealSubType = null;
        // text of referencePriceText
        java.lang.String referencePriceTextRealTimePrice = null;
        // drawable of checkIcon
        android.graphics.drawable.Drawable referencePriceTextAllowSelection = null;
        // viewModel.selectedData.get().id
        java.lang.String viewModelSelectedDataIdGet = null;
        // viewModel
        com.rentafen.android.decorate.ui.chat.meal.MealViewModel viewModel = this.viewModel;
        // meal.title
        java.lang.String mealTitle = null;
        // meal.id
        java.lang.String mealId = null;
        // meal.shopName
        java.lang.String mealShopName = null;
        // viewModel.selectedData
        androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.Meal> viewModelSelectedData = null;
        // meal.parentType
        java.lang.String mealParentType = null;
        // meal.price
        java.lang.String mealPrice = null;
        // meal.banner
        java.lang.String mealBanner = null;
        // TextUtils.isEmpty(meal.price)
        boolean mealPriceInvalid = false;
        // meal.referencePrice
        java.lang.String mealReferencePrice = null;

        // 0xf covers every bit; the inner checks split the work between meal fields (0xa) and
        // selection (0xf).
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                // A null meal leaves every string null, so all texts are cleared and the banner
                // gets a null URL.
                if (meal != null) {
                    // read meal.priceType
                    mealPriceType = meal.getPriceType();
                    // read meal.subType
                    mealSubType = meal.getSubType();
                    // read meal.title
                    mealTitle = meal.getTitle();
                    // read meal.shopName
                    mealShopName = meal.getShopName();
                    // read meal.parentType
                    mealParentType = meal.getParentType();
                    // read meal.price
                    mealPrice = meal.getPrice();
                    // read meal.banner
                    mealBanner = meal.getBanner();
                    // read meal.referencePrice
                    mealReferencePrice = meal.getReferencePrice();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    // read TextUtils.isEmpty(meal.price)
                    mealPriceInvalid = android.text.TextUtils.isEmpty(mealPrice);
                if((dirtyFlags & 0xaL) != 0) {
                    if(mealPriceInvalid) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // Example: price "" or null with referencePrice "128" gives referencePriceText
                    // ""; price "98" gives "128", struck through.
                    if(mealPriceInvalid) {
                        referencePriceTextRealTimePrice = "";
                    }
                    else {
                        referencePriceTextRealTimePrice = mealReferencePrice;
                    }
                }
            }
            // meal.id is read on any change, apart from the other meal fields, because the
            // selection test also runs when only the view model or selectedData changed.
            if ((dirtyFlags & 0xfL) != 0) {
                if (meal != null) {
                    // read meal.id
                    mealId = meal.getId();
                }
                if ((dirtyFlags & 0xfL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedData
                        viewModelSelectedData = viewModel.getSelectedData();
                    }

                    // Registering on every pass follows the current view model's field; with no
                    // view model the null argument drops the old registration.
                    updateRegistration(0, viewModelSelectedData);
                    if (viewModelSelectedData != null) {
                        // read viewModel.selectedData.get()
                        viewModelSelectedDataGet = viewModelSelectedData.get();
                    }
                    if (viewModelSelectedDataGet != null) {
                        // read viewModel.selectedData.get().id
                        viewModelSelectedDataIdGet = viewModelSelectedDataGet.getId();
                    }

                    // read (viewModelSelectedDataIdGet)==(meal.id)
                    viewModelSelectedDataIdGetMealId = android.text.TextUtils.equals(viewModelSelectedDataIdGet, mealId);
                if((dirtyFlags & 0xfL) != 0) {
                    if(viewModelSelectedDataIdGetMealId) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // TextUtils.equals counts two nulls as equal, so with no view model and a meal
                    // whose id is null, or no meal, the filled icon is chosen; ids "3" and "4"
                    // give the empty one.
                    if (viewModelSelectedDataIdGetMealId) {
                        // read R.drawable.comm_icon_checkcircle_fill
                        referencePriceTextAllowSelection = androidx.appcompat.content.res.AppCompatResources.getDrawable(checkIcon.getContext(), com.rentafen.android.decorate.R.drawable.comm_icon_checkcircle_fill);
                    } else {
                        // read R.drawable.comm_icon_checkcircle_empty
                        referencePriceTextAllowSelection = androidx.appcompat.content.res.AppCompatResources.getDrawable(checkIcon.getContext(), com.rentafen.android.decorate.R.drawable.comm_icon_checkcircle_empty);
                    }
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.parentTypeText, mealParentType);
            // referencePrice is passed as the fallback; what priceText shows for an empty price is
            // decided inside setTextAndFallback.
            com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt.setTextAndFallback(this.priceText, mealPrice, mealReferencePrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceTypeText, mealPriceType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.referencePriceText, referencePriceTextRealTimePrice);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.shopNameText, mealShopName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subTypeText, mealSubType);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, mealTitle);
            // Runs only for 0x2 or 0x8, so the image is not reloaded when only the selection
            // changes.
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.bannerImage, mealBanner, null, null, null, null);
        }
        // Reapplied for any bit, because both the meal id and the selection feed the icon choice.
        if ((dirtyFlags & 0xfL) != 0) {
            com.rentafen.android.bindingadapters.ImageBindings.loadDrawable(this.checkIcon, referencePriceTextAllowSelection, null, null, null, null);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Applied once per invalidateAll; a constant style, not repeated when the meal
            // changes.
            com.rentafen.android.decorate.bindingadapter.TextViewBindingAdaptersKt.setStrikeThrough(this.referencePriceText, true);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
