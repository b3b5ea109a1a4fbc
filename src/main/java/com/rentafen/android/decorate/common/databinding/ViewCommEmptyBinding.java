/*
 * Data-binding class for view_comm_empty exposing the root LinearLayout and three TextViews. It is
 * abstract: every inflate and bind method passes the layout id to ViewDataBinding, which returns
 * the concrete instance. Forms without a component use DataBindingUtil's default component, and
 * the deprecated forms take one explicitly.
 */
package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.R;

public abstract class ViewCommEmptyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; the four views
   * are stored as given with no null check here.
   */
  public ViewCommEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout root, TextView actionText, TextView messageText, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.actionText = actionText;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @NonNull
  public static ViewCommEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component and, through the deprecated overload, with no parent
    // and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCommEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCommEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ViewCommEmptyBinding>inflateInternal(inflater, R.layout.view_comm_empty, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ViewCommEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ViewCommEmptyBinding>inflateInternal(inflater, R.layout.view_comm_empty, null, false, bindingComponent);
  }

  public static ViewCommEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommEmptyBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Returns what data binding produces for this view under view_comm_empty, cast to this type.
    return (ViewCommEmptyBinding)bind(bindingComponent, view, R.layout.view_comm_empty);
  }
}
