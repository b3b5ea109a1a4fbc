/*
 * Concrete banner binding that keeps a bit mask of pending changes. It sets bits when the banner
 * is set or everything is invalidated, and asks ViewDataBinding to schedule a rebind.
 * executeBindings later takes and clears the mask under the lock, reads the banner's image URL and
 * passes it to ImageBindings.loadUrl for the ImageView with a center-crop transform. The layout
 * has two bound views, the CardView root and the ImageView, and no views reached only by id.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.request.RequestOptions;

public class ItemHomeBannerBindingImpl extends ItemHomeBannerBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bit 0x1 means the banner changed and 0x2 means a full invalidate. executeBindings tests both
   * together through the mask 0x3.
   */
  public long mDirtyFlags = -1L;

  // views
  @NonNull
  public final androidx.cardview.widget.CardView mboundView0;

  @NonNull
  public final android.widget.ImageView mboundView1;

  // ViewDataBinding 核心方法之构造方法1, 构造方法中传入重载的构造方法2，把变量的分配交给构造方法2
  public ItemHomeBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and returns an array of 2 slots: index 0 for the
    // CardView root and index 1 for the ImageView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  // ViewDataBinding 核心方法之构造方法2
  public ItemHomeBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
    // The tags are cleared once mapBindings has used them to place the views in the array.
    this.mboundView0.setTag(null);
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    // Starts with the 0x2 bit, so the first executeBindings loads the image even if no banner was
    // set; the URL is then null.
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
        // Only variable id 3, the same id setBanner passes to notifyPropertyChanged, is accepted;
        // any other id returns false.
        if (3 == variableId) {
            setBanner((com.rentafen.android.decorate.common.http.response.WorkDesk.Banner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
  }

  @Override
  public void setBanner(@Nullable com.rentafen.android.decorate.common.http.response.WorkDesk.Banner Banner) {
    this.mBanner = Banner;
    synchronized(this) {
        // Set under the lock because executeBindings reads and resets the mask under the same
        // lock.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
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
        com.rentafen.android.decorate.common.http.response.WorkDesk.Banner banner = mBanner;

        java.lang.String bannerImageUrl = null;
        // Example: a fresh binding has mask 0x2, so 0x2 & 0x3 is non-zero and the URL is read.
        // With a null banner the URL stays null, and loadUrl still runs with it.
        if ((dirtyFlags & 0x3L) != 0) {
                    // read banner.imageUrl
                    bannerImageUrl = banner != null ? banner.getImageUrl() : null;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.mboundView1, bannerImageUrl, null, null, null, RequestOptions.centerCropTransform());
        }
  }
}
