/*
 * Declares the binding for the remark list input layout. Its final fields give typed access to a
 * TextEditTextView, a close ImageView, and title, finish and following TextViews, all set once in
 * the constructor. The root view is not a field here; the subclass holds it. The overloads without
 * a component take DataBindingUtil's default component and forward to the component-taking ones,
 * which resolve R.layout.layout_input_remark_list.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.dialog.TextEditTextView;

public abstract class LayoutInputRemarkListBinding extends ViewDataBinding {
  @NonNull
  public final TextEditTextView etContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvFollowing;

  @NonNull
  public final TextView tvTitle;

  public LayoutInputRemarkListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextEditTextView etContent, ImageView ivClose, TextView tvFinish, TextView tvFollowing,
      TextView tvTitle) {
    // The superclass must be constructed before the view fields are assigned. The values arrive
    // already cast by the subclass from its bindings array.
    super(_bindingComponent, _root, _localFieldCount);
    this.etContent = etContent;
    this.ivClose = ivClose;
    this.tvFinish = tvFinish;
    this.tvFollowing = tvFollowing;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutInputRemarkListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, then returns the binding for the new root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutInputRemarkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false supplies only layout parameters, following
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutInputRemarkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This is one of the two overloads that name the layout resource; the others end here or in
    // the next one.
    return ViewDataBinding.<LayoutInputRemarkListBinding>inflateInternal(inflater, R.layout.layout_input_remark_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutInputRemarkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutInputRemarkListBinding>inflateInternal(inflater, R.layout.layout_input_remark_list, null, false, component);
  }

  /**
   * Binds a view already inflated from this layout, using the default component.
   */
  public static LayoutInputRemarkListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutInputRemarkListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from layout_input_remark_list.
    return (LayoutInputRemarkListBinding)ViewDataBinding.bind(component, view, R.layout.layout_input_remark_list);
  }
}
