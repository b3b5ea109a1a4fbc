/*
 * Binds one activity row: title, shop name, a banner image loaded from a URL and a joined date
 * range come from an ActiveActivity, and a check circle shows whether that activity's id equals
 * the id held by the view model's selected-data observable. It follows the same deferred scheme as
 * the coupon row, with setters and the observable callback setting bits in mDirtyFlags and
 * executeBindings consuming them. Here the check drawable is worked out before the activity fields
 * are read, and the title stays null unless bit 0x2 or 0x8 is set.
 */
package com.rentafen.android.decorate.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.ActiveActivity;
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel;

public class ItemMarketingAcitivitiesDoingsBindingImpl extends ItemMarketingAcitivitiesDoingsBinding {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * With no id-mapped views, all six views are found by their layout tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView checkIcon;

    public ItemMarketingAcitivitiesDoingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, 0 to 5, one per view in the row.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludedLayouts, sViewsWithIds));
    }
    public ItemMarketingAcitivitiesDoingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, for the selection; bindings[2] is the banner ImageView and
        // bindings[1] the check icon.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        this.titleView.setTag(null);
        this.dateView.setTag(null);
        this.bannerView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.checkIcon = (android.widget.ImageView) bindings[1];
        this.checkIcon.setTag(null);
        this.shopNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 alone makes the next pass refresh texts, banner and check icon.
                mDirtyFlags = 0x8L;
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
        // Id 1 is the id setActivity notifies with; any id other than 1 or 29 returns false.
        if (1 == variableId) {
            setActivity((com.rentafen.android.decorate.common.http.response.ActiveActivity) variable);
        }
        else if (29 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.chat.activity.DoingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(@Nullable com.rentafen.android.decorate.common.http.response.ActiveActivity Activity) {
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x2 refreshes both the activity texts and the check icon on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.chat.activity.DoingsViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 reaches only the selection check, not the texts or banner.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSelectedDataChange((androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.ActiveActivity>) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks bit 0x1, so the next pass recomputes only the check icon.
     */
    public final boolean onSelectedDataChange(androidx.databinding.ObservableField<com.rentafen.android.decorate.common.http.response.ActiveActivity> ViewModelSelectedData, int fieldId) {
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
        // Snapshot and clear under the lock, so bits set during this pass schedule another pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ActiveActivity activity = mActivity;
        MarketingActivitiesListViewModel viewModel = mViewModel;
        // Starts null because it is assigned only inside the 0xa branch but read by the setText
        // guarded by that same condition.
        String title = null;
        long checkFlags = dirtyFlags & 0xfL;
        String banner;
        String dateRange;
        Drawable checkDrawable;
        String shopName;
        if (checkFlags != 0) {
            String activityId = activity != null ? activity.getId() : null;
            ObservableField selectedData;
            if (viewModel != null) {
                selectedData = viewModel.getSelectedData();
            } else {
                selectedData = null;
            }
            boolean isSelected = false;
            // Re-registers slot 0 on each pass, so swapping the view model moves the listener to
            // the new observable.
            updateRegistration(0, selectedData);
            ActiveActivity selectedActivity;
            if (selectedData != null) {
                selectedActivity = (ActiveActivity) selectedData.get();
            } else {
                selectedActivity = null;
            }
            // Objects.equals treats two null ids as equal, so an activity with no id reads as
            // selected when nothing is selected.
            if (java.util.Objects.equals(selectedActivity != null ? selectedActivity.getId() : null, activityId)) {
                isSelected = true;
            }
            if (checkFlags != 0) {
                dirtyFlags |= isSelected ? 0x20L : 0x10L;
            }
            checkDrawable = AppCompatResources.getDrawable(this.checkIcon.getContext(),
                    isSelected ? R.drawable.comm_icon_checkcircle_fill : R.drawable.comm_icon_checkcircle_empty);
            // Activity fields are read only under bit 0x2 or 0x8; flags of 0x4 give 0x4 & 0xa = 0
            // and skip them.
            if ((dirtyFlags & 0xaL) != 0) {
                // Pre-set to null because the null-activity branch below does not assign it.
                String startDate = null;
                String endDate;
                String activityTitle;
                if (activity != null) {
                    banner = activity.getBanner();
                    endDate = activity.getEndDate();
                    startDate = activity.getStartDate();
                    shopName = activity.getShopName();
                    activityTitle = activity.getTitle();
                } else {
                    endDate = null;
                    activityTitle = null;
                    banner = null;
                    shopName = null;
                }
                // start and end date joined into one range text
                String startDatePrefix = startDate + "\u81f3";
                dateRange = startDatePrefix + endDate;
                title = activityTitle;
            } else {
                dateRange = null;
                shopName = null;
                banner = null;
            }
        } else {
            dateRange = null;
            shopName = null;
            checkDrawable = null;
            banner = null;
        }
        // Banner and texts are pushed together only for a new activity or full refresh, so a
        // selection-only pass does not reload the banner.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            TextViewBindingAdapter.setText(this.dateView, dateRange);
            ImageBindings.loadUrl(this.bannerView, banner, null, null, null, null);
            TextViewBindingAdapter.setText(this.shopNameView, shopName);
        }
        // Any dirty bit reloads the check icon with the drawable chosen above.
        if ((dirtyFlags & 0xfL) != 0) {
            ImageBindings.loadDrawable(this.checkIcon, checkDrawable, null, null, null, null);
        }
    }
}
