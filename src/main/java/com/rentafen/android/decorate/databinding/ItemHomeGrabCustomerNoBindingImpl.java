/*
 * Concrete binding for the grab-customer card: it locates the three TextViews by id and hands them
 * to the base class, but binds no data. Its dirty mask has one bit, set by invalidateAll.
 * executeBindings only clears that bit, so hasPendingBindings turns false after the first pass.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public class ItemHomeGrabCustomerNoBindingImpl extends ItemHomeGrabCustomerNoBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // The three ids get fixed slots in the bindings array: order_title at 1, title at 2 and detail
    // at 3. Slot 0 is left for the ShadowLayout root, which is why mapBindings is asked for 4
    // slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.order_title, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.detail, 3);
  }

  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final com.rentafen.broker.widget.shadow.ShadowLayout mboundView0;

  // ViewDataBinding 核心方法之构造方法1, 构造方法中传入重载的构造方法2，把变量的分配交给构造方法2
  public ItemHomeGrabCustomerNoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  // ViewDataBinding 核心方法之构造方法2
  public ItemHomeGrabCustomerNoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the base constructor's order (detail, order title, title), so slots 3,
    // 1 and 2 are passed in that order.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (com.rentafen.broker.widget.shadow.ShadowLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        }
        return false;
    }

  // 没有可绑定的变量，只清除标志位
  @Override
  public void executeBindings() {
        synchronized(this) {
            // consume local flag
            mDirtyFlags = 0;
        }
  }
}
