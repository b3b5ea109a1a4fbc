/*
 * Concrete module binding: setModule stores the module, sets a dirty bit and schedules a rebind.
 * executeBindings later reads six strings from the module and writes them into six TextViews. The
 * module's increment field picks the icon beside the rate text: a down drawable for "2", an up
 * drawable for "1", and none otherwise. Bits are set under the lock and taken and cleared in one
 * step before any view is touched.
 */
package com.rentafen.android.decorate.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.WorkDesk;

public class ItemHomeModuleBindingImpl extends ItemHomeModuleBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the dash line needs an id lookup, at slot 7. The other bound views fill slots 0 to 6,
    // giving the 8 slots asked of mapBindings.
    sViewsWithIds.put(R.id.order_dash_line_1, 7);
  }

  /**
   * Bit 0x1 marks a new module and 0x2 a full invalidate. executeBindings also uses 0x4 and 0x8 on
   * its local copy to record which increment branch was taken.
   */
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  @NonNull
  public final android.widget.TextView mboundView4;

  @NonNull
  public final android.widget.TextView mboundView6;

  // ViewDataBinding 核心方法之构造方法1, 构造方法中传入重载的构造方法2，把变量的分配交给构造方法2
  public ItemHomeModuleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  // ViewDataBinding 核心方法之构造方法2
  public ItemHomeModuleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots map to views as subtitle 3, change title 5, value 1, title 2 and divider 7. Slots 4
    // and 6 are the increment-value and rate texts kept in this class.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.view.View) bindings[7]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4]; // 根据下标映射
    this.mboundView4.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.changeTitleView.setTag(null);
    this.subTitleView.setTag(null);
    this.valueView.setTag(null);
    this.titleView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Only id 17, the id setModule notifies, is accepted; other ids return false.
        if (17 == variableId) {
            setModule((com.rentafen.android.decorate.common.http.response.WorkDesk.Module) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
  }

  @Override
  public void setModule(@Nullable com.rentafen.android.decorate.common.http.response.WorkDesk.Module Module) {
    this.mModule = Module;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(17);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        }
        return false;
    }

  // 定义 构造方法2 中的根据id找的 View 对象的用法
  @Override
  public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // consume local flag
            mDirtyFlags = 0;
        }
        WorkDesk.Module module = mModule;
        java.lang.String oModuleRate = null;
        java.lang.String oModuleChangeTitle = null;
        java.lang.String oModuleTitle = null;
        java.lang.String oModuleIncrementValue = null;
        java.lang.String oModuleIncrement = null;
        java.lang.String oModuleSubTitle = null;
        java.lang.String oModuleValue = null;
        // These defaults apply when the module is null: every text is null and both flags are
        // false, so the rate icon is cleared.
        boolean isIncrementDown = false;
        Drawable upDrawable = null;
        Drawable rateDrawable = null;

        if ((dirtyFlags & 0x3L) != 0) {
                    if (module != null) {
                        // read module
                        oModuleRate = module.getRate();
                        oModuleChangeTitle = module.getChangeTitle();
                        oModuleTitle = module.getTitle();
                        oModuleIncrementValue = module.getIncrementValue();
                        oModuleSubTitle = module.getSubTitle();
                        oModuleValue = module.getValue();
                        oModuleIncrement = module.getIncrement();
                    }
                    // read android.text.TextUtils.equals(module.increment, "2")
                    isIncrementDown = TextUtils.equals(oModuleIncrement, "2");
                if((dirtyFlags & 0x3L) != 0) {
                    if(isIncrementDown) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }
        }
        // Reached only when the increment is not "2", since the 0x4 bit is set only in that
        // branch; an up drawable is then loaded just for "1".
        if ((dirtyFlags & 0x4L) != 0) {
                    // read android.text.TextUtils.equals(module.increment, "1")
                    boolean isIncrementUp = TextUtils.equals(oModuleIncrement, "1");
                if((dirtyFlags & 0x4L) != 0) {
                    dirtyFlags |= isIncrementUp ? 0x20L : 0x10L;
                }
                if (isIncrementUp) {
                    upDrawable = AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.ajlz_card_icon_up);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                // Example: increment "2" gives the down icon. "1" goes through the 0x4 branch and
                // gives the up icon. "0" or null leaves upDrawable null, so the rate text shows
                // with no right-hand drawable.
                rateDrawable = isIncrementDown ? AppCompatResources.getDrawable(mboundView6.getContext(), R.drawable.ajlz_card_icon_down) : upDrawable;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.mboundView4, oModuleIncrementValue);
            // The drawable goes on the same view, mboundView6, whose context was used to load it,
            // before its rate text is set.
            TextViewBindingAdapter.setDrawableRight(this.mboundView6, rateDrawable);
            TextViewBindingAdapter.setText(this.mboundView6, oModuleRate);
            TextViewBindingAdapter.setText(this.subTitleView, oModuleSubTitle);
            TextViewBindingAdapter.setText(this.changeTitleView, oModuleChangeTitle);
            TextViewBindingAdapter.setText(this.valueView, oModuleValue);
            TextViewBindingAdapter.setText(this.titleView, oModuleTitle);
        }
  }
}
