/*
 * Abstract binding for the remark dialog layout. It holds non-null references to eight views and
 * to the current RemarkDialogViewModel, and its subclass supplies setViewModel along with the
 * two-way remark binding. Each inflate overload ends in inflateInternal with
 * fragment_dialog_remark, while bind wraps a view that is already inflated. Both use
 * DataBindingUtil's default component unless a component is passed in.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.order.RemarkDialogViewModel;

public abstract class FragmentDialogRemarkBinding extends ViewDataBinding {
  @NonNull
  public final CenterDrawableTextView actionClose;

  @NonNull
  public final CenterDrawableTextView actionSave;

  @NonNull
  public final RadioGroup filter;

  @NonNull
  public final RadioButton filterFollowing;

  @NonNull
  public final RadioButton filterHasIntent;

  @NonNull
  public final RadioButton filterNoIntent;

  @NonNull
  public final EditText remark;

  @NonNull
  public final TextView title;

  /**
   * Only a subclass's setViewModel writes this field, and getViewModel returns the last value set,
   * which is null before the first call.
   */
  @Bindable
  protected RemarkDialogViewModel mViewModel;

  public FragmentDialogRemarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CenterDrawableTextView actionClose, CenterDrawableTextView actionSave, RadioGroup filter,
      RadioButton filterFollowing, RadioButton filterHasIntent, RadioButton filterNoIntent,
      EditText remark, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionClose = actionClose;
    this.actionSave = actionSave;
    this.filter = filter;
    this.filterFollowing = filterFollowing;
    this.filterHasIntent = filterHasIntent;
    this.filterNoIntent = filterNoIntent;
    this.remark = remark;
    this.title = title;
  }

  public abstract void setViewModel(@Nullable RemarkDialogViewModel viewModel);

  @Nullable
  public RemarkDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDialogRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDialogRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The type argument fixes the return type, and the layout id picks which binding class is
    // built.
    return ViewDataBinding.<FragmentDialogRemarkBinding>inflateInternal(inflater, R.layout.fragment_dialog_remark, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentDialogRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The root is null and nothing is attached, so the top view's layout parameters are not
    // resolved against any parent.
    return ViewDataBinding.<FragmentDialogRemarkBinding>inflateInternal(inflater, R.layout.fragment_dialog_remark, null, false, component);
  }

  public static FragmentDialogRemarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogRemarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the view to come from fragment_dialog_remark, the layout id passed to bind.
    return (FragmentDialogRemarkBinding)bind(component, view, R.layout.fragment_dialog_remark);
  }
}
