/*
 * Binds one user-header row layout to an Item.Header value: the avatar image, name, intent texts,
 * a new-order badge and an update time. The abstract class holds direct references to the six
 * views and the current header. Its static inflate and bind helpers create a concrete binding
 * either from a fresh inflation or from an existing view. A subclass supplies setHeader, which
 * stores the header and schedules the views to be refreshed.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.order.Item;

public abstract class ItemAppointmentUserHeaderUserManagementBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView subIntentName;

  @NonNull
  public final TextView intentName;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView newOrderBadge;

  @NonNull
  public final TextView updateTime;

  /**
   * The header last passed to setHeader, or null before any call; getHeader returns it as stored,
   * and the subclass reads it when it refreshes the views.
   */
  @Bindable
  protected Item.Header mHeader;

  /**
   * The views arrive already located in the inflated tree, in the order avatar, subIntentName,
   * intentName, userName, newOrderBadge, updateTime; a subclass must pass its casts in exactly
   * this order or each field will point at the wrong view.
   */
  public ItemAppointmentUserHeaderUserManagementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatar, TextView subIntentName, TextView intentName,
      TextView userName, TextView newOrderBadge, TextView updateTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.subIntentName = subIntentName;
    this.intentName = intentName;
    this.userName = userName;
    this.newOrderBadge = newOrderBadge;
    this.updateTime = updateTime;
  }

  public abstract void setHeader(@Nullable Item.Header header);

  @Nullable
  public Item.Header getHeader() {
    return mHeader;
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserHeaderUserManagementBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false gives a detached view tree, so the caller must add
    // binding.getRoot() to a parent itself.
    return ViewDataBinding.<ItemAppointmentUserHeaderUserManagementBinding>inflateInternal(inflater, R.layout.item_appointment_user_header_user_management, null, false, component);
  }

  /**
   * Use this when the view was already inflated from item_appointment_user_header_user_management,
   * for example in a recycled list row; it goes through bindWithComponent with the default
   * component.
   */
  public static ItemAppointmentUserHeaderUserManagementBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppointmentUserHeaderUserManagementBinding bindWithComponent(
      @NonNull View view, @Nullable Object component) {
    return (ItemAppointmentUserHeaderUserManagementBinding) ViewDataBinding.bind(component, view, R.layout.item_appointment_user_header_user_management);
  }

  @NonNull
  public static ItemAppointmentUserHeaderUserManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppointmentUserHeaderUserManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the three-argument inflate of LayoutInflater: root supplies layout params, and
    // attachToRoot decides whether the row is added to it at once.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserHeaderUserManagementBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAppointmentUserHeaderUserManagementBinding>inflateInternal(inflater, R.layout.item_appointment_user_header_user_management, root, attachToRoot, component);
  }
}
