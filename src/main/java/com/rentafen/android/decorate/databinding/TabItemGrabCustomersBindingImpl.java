/*
 * Implements the grab-customers tab binding by tracking changed values in a bit mask and applying
 * only the matching view updates when executeBindings runs. Each setter stores its value, sets its
 * bit under the object lock, notifies observers with the property id and requests a rebind;
 * invalidateAll sets a separate bit that every group in executeBindings tests, so the first pass
 * after construction writes all views. The padding flags choose between two dimensions for the
 * root's side paddings, the highlight flag drives text colors, text size and divider visibility,
 * and an empty subtitle hides one text view.
 */
package com.rentafen.android.decorate.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public class TabItemGrabCustomersBindingImpl extends TabItemGrabCustomersBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Both tables are null because this layout has no included layouts and no views mapped
        // only by id.
        sIncludes = null;
        sViewsWithIds = null;
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TabItemGrabCustomersBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array from the inflated tree: slot 0 is the root
        // ConstraintLayout, 1 the divider, 2 and 3 the two text views, matching the casts in the
        // other constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public TabItemGrabCustomersBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 0 because no observable fields are tracked, which is why
        // onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // Clearing the tags removes the markers the binding lookup relied on, so they do not stay
        // on the views.
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.divider.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        setRootTag(root);
        // Runs last so the first rebind sees every view field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the all-invalid bit; every check in executeBindings masks with 0x20 plus
                // one value bit, so this one bit refreshes every view.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial all-ones value before invalidateAll runs, means a
            // rebind is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids match the ones each setter passes to notifyPropertyChanged; unknown ids return
        // false. For the three boolean ids a null variable throws NullPointerException on
        // unboxing, and a value of the wrong type throws ClassCastException.
        if (14 == variableId) {
            setRightPadded((boolean) variable);
        }
        else if (9 == variableId) {
            setLeftPadded((boolean) variable);
        }
        else if (22 == variableId) {
            setSubtitle((java.lang.String) variable);
        }
        else if (6 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else if (24 == variableId) {
            setHighlighted((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        // The field is written before the bit is set, so the rebind this call requests reads the
        // new value.
        this.mTitle = Title;
        synchronized(this) {
            // Bit 0x8 is Title; the others are 0x1 RightPadded, 0x2 LeftPadded, 0x4 Subtitle and
            // 0x10 Highlighted.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setLeftPadded(boolean LeftPadded) {
        this.mLeftPadded = LeftPadded;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setRightPadded(boolean RightPadded) {
        this.mRightPadded = RightPadded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable java.lang.String Subtitle) {
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Override
    public void setHighlighted(boolean Highlighted) {
        this.mHighlighted = Highlighted;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is copied and cleared under the lock, so a setter running during this pass
        // marks a fresh bit and schedules another rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean RightPadded = mRightPadded;
        boolean LeftPadded = mLeftPadded;
        java.lang.String Subtitle = mSubtitle;
        java.lang.String Title = mTitle;
        boolean Highlighted = mHighlighted;

        float mboundView0RightPaddingMboundView0AndroidDimenDp20MboundView0AndroidDimenDp15 = 0;
        float mboundView0LeftPaddingMboundView0AndroidDimenDp20MboundView0AndroidDimenDp15 = 0;
        int titleAndroidColorTitleAndroidColorT1L = 0;
        int secondTextColor = 0;
        float highlightedTextSize = 0;
        int titleVisibility = 0;
        int dividerVisibility = 0;
        // Right padding is dp_20 when RightPadded is true and dp_15 otherwise; getDimension
        // returns pixels for the current display.
        if ((dirtyFlags & 0x21L) != 0) {

                    if ((dirtyFlags & 0x21L) != 0) {
                        if(RightPadded) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    mboundView0RightPaddingMboundView0AndroidDimenDp20MboundView0AndroidDimenDp15 = ((float) (RightPadded ? mboundView0.getResources().getDimension(R.dimen.dp_20) : mboundView0.getResources().getDimension(R.dimen.dp_15)));
        }
        if ((dirtyFlags & 0x22L) != 0) {

                    if ((dirtyFlags & 0x22L) != 0) {
                        if(LeftPadded) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                    mboundView0LeftPaddingMboundView0AndroidDimenDp20MboundView0AndroidDimenDp15 = ((float) (LeftPadded ? mboundView0.getResources().getDimension(R.dimen.dp_20) : mboundView0.getResources().getDimension(R.dimen.dp_15)));
        }
        if ((dirtyFlags & 0x24L) != 0) {

                    // TextUtils.isEmpty treats null and the empty string alike, so either one
                    // hides the view held in the title field.
                    boolean subtitleEmpty = TextUtils.isEmpty(Subtitle);
                    if ((dirtyFlags & 0x24L) != 0) {
                        if(subtitleEmpty) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }


                    titleVisibility = subtitleEmpty ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        // With Highlighted true and only bit 0x10 dirty, 0x10 passes the 0x30 mask, giving sp_20
        // text size, the first color of each pair and a visible divider; false gives sp_16 and
        // INVISIBLE, which keeps the divider's space in the layout.
        if ((dirtyFlags & 0x30L) != 0) {

                highlightedTextSize = (Highlighted ? subtitle.getResources().getDimension(R.dimen.sp_20) : subtitle.getResources().getDimension(R.dimen.sp_16));

                    if ((dirtyFlags & 0x30L) != 0) {
                        if(Highlighted) {
                                dirtyFlags |= 0x200L|0x800L|0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x100L|0x400L|0x4000L;
                        }
                    }

                    if ((dirtyFlags & 0x30L) != 0) {
                        if(Highlighted) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }


                titleAndroidColorTitleAndroidColorT1L = (Highlighted ? android.graphics.Color.parseColor("#1fb081") : android.graphics.Color.parseColor("#0b0f12"));
                secondTextColor = (Highlighted ? android.graphics.Color.parseColor("#1fb081") : android.graphics.Color.parseColor("#232f40"));
                dividerVisibility = (Highlighted ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        }
        // Title text is written into the view held by the subtitle field; in the block after next,
        // Subtitle text goes into the view held by the title field.
        if ((dirtyFlags & 0x28L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, Title);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // Color and size are applied together since both come from the single Highlighted
            // flag.
            this.subtitle.setTextColor(titleAndroidColorTitleAndroidColorT1L);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextSize(this.subtitle, highlightedTextSize);
            this.title.setTextColor(secondTextColor);
            this.divider.setVisibility(dividerVisibility);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.title, Subtitle);
            this.title.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Only the left edge changes; the root's other paddings keep their layout values.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingLeft(this.mboundView0, mboundView0LeftPaddingMboundView0AndroidDimenDp20MboundView0AndroidDimenDp15);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingRight(this.mboundView0, mboundView0RightPaddingMboundView0AndroidDimenDp20MboundView0AndroidDimenDp15);
        }
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to 0x20.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
