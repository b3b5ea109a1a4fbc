/*
 * Declares the binding for the edit-remark layout. Its public final fields expose the layout's
 * views, and two bindable variables hold the focus flag and the EditRemarkViewModel. The setters
 * for those variables are abstract: a concrete subclass stores the value and schedules a rebind,
 * while the getters here only return the stored field. The static inflate and bind factories pass
 * the layout resource to ViewDataBinding. Overloads without a component argument fill it in from
 * DataBindingUtil's default component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.widget.ToggleRadioButton;
import com.rentafen.android.decorate.ui.remark.EditRemarkViewModel;

public abstract class ActivityEditRemarkBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final RadioButton following;

  @NonNull
  public final RadioButton hasIntent;

  @NonNull
  public final TextView labelRemark;

  @NonNull
  public final TextView labelRemarkName;

  @NonNull
  public final TextView labelStatus;

  @NonNull
  public final RadioButton noIntent;

  @NonNull
  public final ToggleRadioButton offline;

  @NonNull
  public final ToggleRadioButton ordered;

  @NonNull
  public final EditText remark;

  @NonNull
  public final EditText remarkName;

  @NonNull
  public final TextView remarkTextCounter;

  @NonNull
  public final TextView save;

  @NonNull
  public final RadioGroup statusGroup;

  @NonNull
  public final RadioGroup statusGroupSub;

  @NonNull
  public final ImageView titleClose;

  @NonNull
  public final RelativeLayout titleContainer;

  /**
   * Null until setEditHasFocus is called. The implementation unboxes it with safeUnbox, so null
   * reads as "not focused".
   */
  @Bindable
  protected Boolean mEditHasFocus;

  /**
   * May be null. The implementation's text listeners, click callback and binding pass all check
   * for null and skip view-model work when it is missing.
   */
  @Bindable
  protected EditRemarkViewModel mViewModel;

  /**
   * The subclass passes the views already cast from its mapped bindings array. The int is the
   * number of observable slots that subclass registers.
   */
  public ActivityEditRemarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, View divider1, View divider2, View divider3, RadioButton following,
      RadioButton hasIntent, TextView labelRemark, TextView labelRemarkName, TextView labelStatus,
      RadioButton noIntent, ToggleRadioButton offline, ToggleRadioButton ordered, EditText remark,
      EditText remarkName, TextView remarkTextCounter, TextView save, RadioGroup statusGroup,
      RadioGroup statusGroupSub, ImageView titleClose, RelativeLayout titleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.following = following;
    this.hasIntent = hasIntent;
    this.labelRemark = labelRemark;
    this.labelRemarkName = labelRemarkName;
    this.labelStatus = labelStatus;
    this.noIntent = noIntent;
    this.offline = offline;
    this.ordered = ordered;
    this.remark = remark;
    this.remarkName = remarkName;
    this.remarkTextCounter = remarkTextCounter;
    this.save = save;
    this.statusGroup = statusGroup;
    this.statusGroupSub = statusGroupSub;
    this.titleClose = titleClose;
    this.titleContainer = titleContainer;
  }

  /**
   * Implementations must store the value and request a rebind. Assigning mEditHasFocus directly
   * would leave the views unrefreshed.
   */
  public abstract void setEditHasFocus(@Nullable Boolean editHasFocus);

  @Nullable
  public Boolean getEditHasFocus() {
    return mEditHasFocus;
  }

  public abstract void setViewModel(@Nullable EditRemarkViewModel viewModel);

  @Nullable
  public EditRemarkViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityEditRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that fills in the default component and inflates without a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attach, so the root view comes back detached and no
    // parent layout params are applied to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_edit_remark, null, false, component);
  }

  @NonNull
  public static ActivityEditRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice, and supplies the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. Otherwise root only supplies
    // layout params.
    return ViewDataBinding.<ActivityEditRemarkBinding>inflateInternal(inflater, R.layout.activity_edit_remark, root, attachToRoot, component);
  }

  public static ActivityEditRemarkBinding bind(@NonNull View view) {
    // Binds a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditRemarkBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from activity_edit_remark.
    return (ActivityEditRemarkBinding)bind(component, view, R.layout.activity_edit_remark);
  }
}
