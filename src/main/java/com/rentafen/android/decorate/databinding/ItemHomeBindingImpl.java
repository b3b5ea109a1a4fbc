package com.rentafen.android.decorate.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.decorate.BR;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.WorkDesk;

import java.util.List;

/**
 * One workbench block: its title, subtitle, value with the icon before it, the sheet's total
 * with its unit, and the sheet's first two modules in the two module cards.
 */
public class ItemHomeBindingImpl extends ItemHomeBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0,
            new String[] {"item_home_module", "item_home_module"},
            new int[] {5, 6},
            new int[] {R.layout.item_home_module, R.layout.item_home_module});
        sViewsWithIds = null;
    }

    public long mDirtyFlags = 0xffffffffffffffffL;

    public ItemHomeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    public ItemHomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ItemHomeModuleBinding) bindings[5]
            , (ItemHomeModuleBinding) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        this.titleView.setTag(null);
        this.subTitleView.setTag(null);
        this.valueView.setTag(null);
        this.incrementTitle.setTag(null);
        setContainedBinding(this.firstModule);
        setContainedBinding(this.secondModule);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        firstModule.invalidateAll();
        secondModule.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return firstModule.hasPendingBindings() || secondModule.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.title == variableId) {
            setTitle((String) variable);
        } else if (BR.desc == variableId) {
            setSubTitle((String) variable);
        } else if (BR.button == variableId) {
            setValue((String) variable);
        } else if (BR.unit == variableId) {
            setIncrementValue((String) variable);
        } else if (BR.icon == variableId) {
            setIcon((Drawable) variable);
        } else if (BR.sheet == variableId) {
            setSheet((WorkDesk.Sheet) variable);
        } else {
            return false;
        }
        return true;
    }

    private void changed(int variableId) {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(variableId);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        changed(BR.title);
    }

    @Override
    public void setSubTitle(@Nullable String subTitle) {
        this.mSubTitle = subTitle;
        changed(BR.desc);
    }

    @Override
    public void setValue(@Nullable String value) {
        this.mValue = value;
        changed(BR.button);
    }

    @Override
    public void setIncrementValue(@Nullable String value) {
        this.mIncrementValue = value;
        changed(BR.unit);
    }

    @Override
    public void setIcon(@Nullable Drawable icon) {
        this.mIcon = icon;
        changed(BR.icon);
    }

    @Override
    public void setSheet(@Nullable WorkDesk.Sheet sheet) {
        this.mSheet = sheet;
        changed(BR.sheet);
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        firstModule.setLifecycleOwner(lifecycleOwner);
        secondModule.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            WorkDesk.Sheet sheet = mSheet;
            List<WorkDesk.Module> modules = sheet != null ? sheet.getModule() : null;
            String total = sheet != null && sheet.getTotal() != null ? sheet.getTotal() : "0";
            TextViewBindingAdapter.setText(this.titleView, mTitle);
            TextViewBindingAdapter.setText(this.subTitleView, mSubTitle);
            TextViewBindingAdapter.setText(this.valueView, mValue);
            this.valueView.setCompoundDrawablesWithIntrinsicBounds(mIcon, null, null, null);
            TextViewBindingAdapter.setText(this.incrementTitle,
                total + (mIncrementValue != null ? mIncrementValue : ""));
            this.firstModule.setModule(modules != null && modules.size() > 0 ? modules.get(0) : null);
            this.secondModule.setModule(modules != null && modules.size() > 1 ? modules.get(1) : null);
        }
        executeBindingsOn(firstModule);
        executeBindingsOn(secondModule);
    }
}
