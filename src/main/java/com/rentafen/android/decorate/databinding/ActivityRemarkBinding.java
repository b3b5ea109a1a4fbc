/*
 * Declares the typed view handles for the remark screen layout and the entry points that inflate
 * or bind it. Each public field holds either a single view or a nested tag-group binding, and the
 * constructor fills every field once. The view model lives in a bindable field and is set through
 * the abstract setViewModel, which the concrete subclass implements. The inflate overloads without
 * a component argument pass the default data binding component on to the overloads that take one.
 * Those overloads hand the activity_remark layout to ViewDataBinding, which inflates it and
 * returns the concrete binding; bind does the same for a view that is already inflated.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.remark.RemarkViewModel;

public abstract class ActivityRemarkBinding extends ViewDataBinding {
  @NonNull
  public final ItemRemarkTagGroupBinding costGroup;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView labelRemark;

  @NonNull
  public final TextView labelRemarkName;

  @NonNull
  public final ItemRemarkTagGroupBinding purposeGroup;

  @NonNull
  public final EditText remarkInfoEdit;

  @NonNull
  public final EditText remarkNameEdit;

  @NonNull
  public final TextView remarkCountText;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ItemRemarkTagGroupBinding scopeGroup;

  /**
   * The two RecyclerViews get their adapters from the view model while bindings execute, not in
   * this class.
   */
  @NonNull
  public final RecyclerView intentionStatusList;

  @NonNull
  public final TextView statusTitle;

  @NonNull
  public final RecyclerView intentionSubStatusList;

  @NonNull
  public final ItemRemarkTagGroupBinding timeGroup;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ItemRemarkTagGroupBinding typeGroup;

  /**
   * Holds the model last passed to setViewModel and is returned by getViewModel; it stays null
   * until a model is set.
   */
  @Bindable
  protected RemarkViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass tracks. The view
   * arguments are stored exactly as given, so the caller must pass them in the declared order.
   */
  public ActivityRemarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemRemarkTagGroupBinding costGroup, View dividerView, TextView labelRemark,
      TextView labelRemarkName, ItemRemarkTagGroupBinding purposeGroup, EditText remarkInfoEdit,
      EditText remarkNameEdit, TextView remarkCountText, TextView saveButton,
      ItemRemarkTagGroupBinding scopeGroup, RecyclerView intentionStatusList, TextView statusTitle,
      RecyclerView intentionSubStatusList, ItemRemarkTagGroupBinding timeGroup,
      ImageView closeButton, ItemRemarkTagGroupBinding typeGroup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.costGroup = costGroup;
    this.dividerView = dividerView;
    this.labelRemark = labelRemark;
    this.labelRemarkName = labelRemarkName;
    this.purposeGroup = purposeGroup;
    this.remarkInfoEdit = remarkInfoEdit;
    this.remarkNameEdit = remarkNameEdit;
    this.remarkCountText = remarkCountText;
    this.saveButton = saveButton;
    this.scopeGroup = scopeGroup;
    this.intentionStatusList = intentionStatusList;
    this.statusTitle = statusTitle;
    this.intentionSubStatusList = intentionSubStatusList;
    this.timeGroup = timeGroup;
    this.closeButton = closeButton;
    this.typeGroup = typeGroup;
  }

  /**
   * The concrete subclass stores the model, marks it dirty and requests a rebind; null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable RemarkViewModel viewModel);

  @Nullable
  public RemarkViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Shortest entry point: it uses no parent, does not attach, and takes the default component by
   * chaining through the two-argument overload.
   */
  @NonNull
  public static ActivityRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Main inflate path: inflateInternal inflates activity_remark into root, attaching only when
   * attachToRoot is true, and returns the binding typed as this class.
   */
  @Deprecated
  @NonNull
  public static ActivityRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityRemarkBinding>inflateInternal(inflater, R.layout.activity_remark, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false inflates the layout on its own, so the caller must attach the
    // returned root view itself.
    return ViewDataBinding.<ActivityRemarkBinding>inflateInternal(inflater, R.layout.activity_remark, null, false, component);
  }

  /**
   * Wraps an already inflated activity_remark view instead of inflating a new one.
   */
  public static ActivityRemarkBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityRemarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from activity_remark, which is the layout id handed
    // to bind.
    return (ActivityRemarkBinding)bind(component, view, R.layout.activity_remark);
  }
}
