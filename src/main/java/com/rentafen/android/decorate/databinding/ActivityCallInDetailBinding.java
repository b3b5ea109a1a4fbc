/*
 * Declares the data-binding view of the call-in detail screen: it holds the views that have ids
 * and the view model variable, while a concrete subclass supplies setViewModel and the binding
 * work. The static inflate and bind overloads all route to ViewDataBinding with this layout,
 * filling in the default binding component when the caller gives none. That base class then
 * creates the concrete binding for the layout.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.callin.CallInDetailViewModel;

public abstract class ActivityCallInDetailBinding extends ViewDataBinding {
  @NonNull
  public final CenterDrawableTextView actionPhone;

  @NonNull
  public final CenterDrawableTextView actionMessageBtn;

  @NonNull
  public final ImageView back;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final View bottomPlaceholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Current view model, null until one is set; getViewModel returns it, and the subclass's
   * setViewModel assigns it and schedules a rebind.
   */
  @Bindable
  protected CallInDetailViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable objects the subclass may watch; it goes to the
   * base class, which sizes its listener slots from it.
   */
  public ActivityCallInDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CenterDrawableTextView actionPhone, CenterDrawableTextView actionMessageBtn, ImageView back,
      ConstraintLayout bottomContainer, View bottomPlaceholder, RecyclerView recyclerView,
      ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionPhone = actionPhone;
    this.actionMessageBtn = actionMessageBtn;
    this.back = back;
    this.bottomContainer = bottomContainer;
    this.bottomPlaceholder = bottomPlaceholder;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  public abstract void setViewModel(@Nullable CallInDetailViewModel viewModel);

  @Nullable
  public CallInDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCallInDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the process-wide default binding component, which is null if none was ever set.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCallInDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallInDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The deprecated overloads let callers pass their own component; the layout id tells the base
    // class which binding to create.
    return ViewDataBinding.<ActivityCallInDetailBinding>inflateInternal(inflater, R.layout.activity_call_in_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCallInDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallInDetailBinding>inflateInternal(inflater, R.layout.activity_call_in_detail, null, false, component);
  }

  public static ActivityCallInDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallInDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The base class binds by the layout id given here, so the view passed in is expected to be
    // the root of activity_call_in_detail.
    return (ActivityCallInDetailBinding)bind(component, view, R.layout.activity_call_in_detail);
  }
}
