/*
 * Abstract data-binding class for the grab-customers list layout. It holds final references to the
 * close, rules and hint icons, the management label, the tab strip, the pager, the tips frame, an
 * animated dot image and an included empty-state binding, plus the bindable view model. Every
 * inflate and bind factory ends in ViewDataBinding.inflateInternal or bind with the same layout
 * resource. The data-binding runtime decides which concrete subclass is returned. setViewModel is
 * abstract, so the subclass decides how a new model marks bindings dirty and schedules a rebind.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.ui.grab.GrabCustomersCityViewModel;
import com.google.android.material.tabs.TabLayout;

public abstract class ActivityGrabCustomersListBinding extends ViewDataBinding {
  @NonNull
  public final ViewCommEmptyBinding emptyLayout;

  @NonNull
  public final TextView customerManagementText;

  @NonNull
  public final ImageView manageHintIcon;

  @NonNull
  public final ImageView newCustomerDotAnim;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageView rulesButton;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout tipsLayout;

  @NonNull
  public final ImageView titleCloseButton;

  /**
   * Read through getViewModel; subclasses assign it in setViewModel before requesting a rebind, so
   * it may be null until a model is set.
   */
  @Bindable
  protected GrabCustomersCityViewModel mViewModel;

  /**
   * The local field count tells the ViewDataBinding base how many observable slots to track; each
   * view argument is stored unchanged in the matching final field.
   */
  public ActivityGrabCustomersListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewCommEmptyBinding emptyLayout, TextView customerManagementText,
      ImageView manageHintIcon, ImageView newCustomerDotAnim, ViewPager pager, ImageView rulesButton,
      TabLayout tabs, FrameLayout tipsLayout, ImageView titleCloseButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyLayout = emptyLayout;
    this.customerManagementText = customerManagementText;
    this.manageHintIcon = manageHintIcon;
    this.newCustomerDotAnim = newCustomerDotAnim;
    this.pager = pager;
    this.rulesButton = rulesButton;
    this.tabs = tabs;
    this.tipsLayout = tipsLayout;
    this.titleCloseButton = titleCloseButton;
  }

  @NonNull
  public static ActivityGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component, so callers that need no custom adapters can
    // omit it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id picks the concrete binding class; when attachToRoot is true the inflated view
    // is added to root.
    return ViewDataBinding.<ActivityGrabCustomersListBinding>inflateInternal(inflater, R.layout.activity_grab_customers_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityGrabCustomersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates without a parent, so layout params from a container are not applied.
    return ViewDataBinding.<ActivityGrabCustomersListBinding>inflateInternal(inflater, R.layout.activity_grab_customers_list, null, false, component);
  }

  public static ActivityGrabCustomersListBinding bind(@NonNull View view) {
    // Binds an already inflated view of this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityGrabCustomersListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_grab_customers_list; the base
    // bind resolves the class from that layout.
    return (ActivityGrabCustomersListBinding)bind(component, view, R.layout.activity_grab_customers_list);
  }

  @Nullable
  public GrabCustomersCityViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Implementations store the model and request a rebind, so views refresh on the next binding
   * pass rather than immediately.
   */
  public abstract void setViewModel(@Nullable GrabCustomersCityViewModel viewModel);
}
