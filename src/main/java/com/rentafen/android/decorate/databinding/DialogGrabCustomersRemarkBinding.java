/*
 * Declares the binding for the grab-customers remark dialog layout. Its buttons, text field and
 * filter radio group are exposed as public final fields, alongside one bindable
 * GrabCustomersRemarkDialogViewModel. The setter is abstract, so a concrete subclass stores the
 * model and schedules a rebind, while the getter only returns the stored field. The inflate and
 * bind factories load dialog_grab_customers_remark through ViewDataBinding and take the component
 * from DataBindingUtil when none is given.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.rentafen.android.decorate.ui.grab.GrabCustomersRemarkDialogViewModel;

public abstract class DialogGrabCustomersRemarkBinding extends ViewDataBinding {
  @NonNull
  public final Button close;

  @NonNull
  public final EditText content;

  @NonNull
  public final RadioGroup filter;

  @NonNull
  public final RadioButton filterFollowing;

  @NonNull
  public final RadioButton filterHasIntent;

  @NonNull
  public final RadioButton filterNoIntent;

  @NonNull
  public final Button save;

  @NonNull
  public final TextView title;

  /**
   * Null until setViewModel is called.
   */
  @Bindable
  protected GrabCustomersRemarkDialogViewModel mViewModel;

  /**
   * The int is the number of observable slots the subclass registers. The views arrive already
   * cast.
   */
  public DialogGrabCustomersRemarkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button close, EditText content, RadioGroup filter,
      RadioButton filterFollowing, RadioButton filterHasIntent, RadioButton filterNoIntent,
      Button save, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.content = content;
    this.filter = filter;
    this.filterFollowing = filterFollowing;
    this.filterHasIntent = filterHasIntent;
    this.filterNoIntent = filterNoIntent;
    this.save = save;
    this.title = title;
  }

  /**
   * Implementations must record the model and request a rebind. Setting mViewModel alone does not
   * update any view.
   */
  public abstract void setViewModel(@Nullable GrabCustomersRemarkDialogViewModel viewModel);

  @Nullable
  public GrabCustomersRemarkDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogGrabCustomersRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGrabCustomersRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root is returned detached and no parent layout params are
    // applied.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_grab_customers_remark, null, false, component);
  }

  @NonNull
  public static DialogGrabCustomersRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice, and fills in the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGrabCustomersRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogGrabCustomersRemarkBinding>inflateInternal(inflater, R.layout.dialog_grab_customers_remark, root, attachToRoot, component);
  }

  public static DialogGrabCustomersRemarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGrabCustomersRemarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from dialog_grab_customers_remark.
    return (DialogGrabCustomersRemarkBinding)bind(component, view, R.layout.dialog_grab_customers_remark);
  }
}
