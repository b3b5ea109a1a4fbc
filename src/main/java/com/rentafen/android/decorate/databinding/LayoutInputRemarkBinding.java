/*
 * Declares the binding for the remark input layout. Its final fields, set once in the constructor,
 * give typed access to the root ConstraintLayout, the title, cancel and publish TextViews, a
 * divider View and a TextEditTextView. No model variable is declared, so the binding offers view
 * access only. The inflate and bind overloads without a component fetch DataBindingUtil's default
 * component and forward to the component-taking overloads, which resolve
 * R.layout.layout_input_remark through ViewDataBinding.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.dialog.TextEditTextView;

public abstract class LayoutInputRemarkBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnPublish;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextEditTextView etContent;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  public LayoutInputRemarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnPublish, ConstraintLayout rootLayout, TextEditTextView etContent, View line,
      TextView tvCancel, TextView tvTitle) {
    // The superclass constructor runs first, and the fields are then assigned in parameter order.
    // The subclass fills those parameters from bindings-array slots in a different order.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPublish = btnPublish;
    this.rootLayout = rootLayout;
    this.etContent = etContent;
    this.line = line;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutInputRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, through the component-taking overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutInputRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout parameters and does not
    // receive the view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInputRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is the single place that names the layout resource; every other inflate overload ends
    // here or in the one below.
    return ViewDataBinding.<LayoutInputRemarkBinding>inflateInternal(inflater, R.layout.layout_input_remark, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutInputRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutInputRemarkBinding>inflateInternal(inflater, R.layout.layout_input_remark, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout, using the default component.
   */
  public static LayoutInputRemarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputRemarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_input_remark.
    return (LayoutInputRemarkBinding)ViewDataBinding.bind(component, view, R.layout.layout_input_remark);
  }
}
