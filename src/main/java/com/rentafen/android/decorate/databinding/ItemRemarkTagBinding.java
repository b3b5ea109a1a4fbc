/*
 * Binding for item_remark_tag, a single-CheckBox layout, with one bindable Tag that subclasses
 * show in the box. The getter reads the protected field, while the abstract setter lets a subclass
 * flag the change and request a rebind. Static inflate and bind overloads use the layout resource
 * and DataBindingUtil's default component when none is passed.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.Tag;

public abstract class ItemRemarkTagBinding extends ViewDataBinding {
  /**
   * Root view of the layout, passed in by the subclass constructor.
   */
  @NonNull
  public final CheckBox checkBox;

  /**
   * Last Tag given to setTag; null is allowed and leads to an unchecked box with null text.
   */
  @Bindable
  protected Tag mTag;

  /**
   * ViewDataBinding stores the component, root and observed-field count before the CheckBox is
   * kept.
   */
  public ItemRemarkTagBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
  }

  /**
   * Implementations store the tag, set a dirty bit and request a rebind.
   */
  public abstract void setTag(@Nullable Tag tag);

  @Nullable
  public Tag getTag() {
    // Returns the stored reference unchanged; field edits are not pushed to the box on their own.
    return mTag;
  }

  @NonNull
  public static ItemRemarkTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRemarkTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so nothing is attached and the root has no parent layout params.
    return ViewDataBinding.<ItemRemarkTagBinding>inflateInternal(inflater, R.layout.item_remark_tag, null, false, component);
  }

  @NonNull
  public static ItemRemarkTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRemarkTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the box is added to root during inflation.
    return ViewDataBinding.<ItemRemarkTagBinding>inflateInternal(inflater, R.layout.item_remark_tag, root, attachToRoot, component);
  }

  public static ItemRemarkTagBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRemarkTagBinding bind(@NonNull View view, @Nullable Object component) {
    // Fetches the binding for the view under item_remark_tag's id and casts it.
    return (ItemRemarkTagBinding)bind(component, view, R.layout.item_remark_tag);
  }
}
