/*
 * Binding for item_remark_intent_group, a layout with a single CheckBox, plus one bindable
 * IntentionStatus value that subclasses show in that box. The getter reads the protected field
 * directly, while changes go through the abstract setter, so a subclass can flag the change and
 * request a rebind. Static inflate and bind overloads use the layout resource and fall back to
 * DataBindingUtil's default component when none is given.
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
import com.rentafen.android.decorate.common.http.response.IntentionStatus;

public abstract class ItemRemarkIntentGroupBinding extends ViewDataBinding {
  /**
   * The layout's only view, passed in by the subclass constructor.
   */
  @NonNull
  public final CheckBox checkBox;

  /**
   * Last value passed to setIntentionStatus; it may be null, and the subclass then shows the box
   * unchecked with null text.
   */
  @Bindable
  protected IntentionStatus mIntentionStatus;

  /**
   * Records the component, root and observed-field count in ViewDataBinding, then keeps the
   * CheckBox.
   */
  public ItemRemarkIntentGroupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkBox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
  }

  /**
   * Implementations store the value, set a dirty bit and request a rebind, so the box is updated
   * by a later pass.
   */
  public abstract void setIntentionStatus(@Nullable IntentionStatus intentionState);

  @Nullable
  public IntentionStatus getIntentionStatus() {
    // Returns the stored reference as it is; changes made to its fields appear only on a later
    // rebind.
    return mIntentionStatus;
  }

  @NonNull
  public static ItemRemarkIntentGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRemarkIntentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent or attaching, so the CheckBox root has no parent layout params.
    return ViewDataBinding.<ItemRemarkIntentGroupBinding>inflateInternal(inflater, R.layout.item_remark_intent_group, null, false, component);
  }

  @NonNull
  public static ItemRemarkIntentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRemarkIntentGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the CheckBox is added to root during inflation.
    return ViewDataBinding.<ItemRemarkIntentGroupBinding>inflateInternal(inflater, R.layout.item_remark_intent_group, root, attachToRoot, component);
  }

  public static ItemRemarkIntentGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRemarkIntentGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // Finds the binding for the view under this layout's id and casts it.
    return (ItemRemarkIntentGroupBinding)bind(component, view, R.layout.item_remark_intent_group);
  }
}
