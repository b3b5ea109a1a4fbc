/*
 * Binds one order row layout to an Item.Content value, showing its label, city, description, type
 * icon and type name. The abstract class holds direct references to six views and the current
 * content. Its static inflate and bind helpers create a concrete binding from a fresh inflation or
 * from an existing view. A subclass supplies setContent, which stores the content and schedules
 * the views to be refreshed.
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

public abstract class ItemAppointmentUserOrderBinding extends ViewDataBinding {
  @NonNull
  public final TextView label;

  @NonNull
  public final TextView city;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final TextView descBelowAvatar;

  @NonNull
  public final TextView typeName;

  /**
   * The content last passed to setContent, or null before any call; getContent returns this same
   * reference, and a subclass reads it when it rebinds.
   */
  @Bindable
  protected Item.Content mContent;

  /**
   * The views must be passed in the order label, city, desc, typeIcon, descBelowAvatar, typeName;
   * the subclass constructor relies on this order for its casts.
   */
  public ItemAppointmentUserOrderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView label, TextView city, TextView desc, ImageView typeIcon,
      TextView descBelowAvatar, TextView typeName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.city = city;
    this.desc = desc;
    this.typeIcon = typeIcon;
    this.descBelowAvatar = descBelowAvatar;
    this.typeName = typeName;
  }

  public abstract void setContent(@Nullable Item.Content content);

  @Nullable
  public Item.Content getContent() {
    return mContent;
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserOrderBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root with attachToRoot false returns an unattached view tree, and no layout params
    // from a parent are applied.
    return ViewDataBinding.<ItemAppointmentUserOrderBinding>inflateInternal(inflater, R.layout.item_appointment_user_order, null, false, component);
  }

  /**
   * For a view already inflated from item_appointment_user_order; uses the default component.
   */
  public static ItemAppointmentUserOrderBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppointmentUserOrderBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    return (ItemAppointmentUserOrderBinding) ViewDataBinding.bind(component, view, R.layout.item_appointment_user_order);
  }

  @NonNull
  public static ItemAppointmentUserOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppointmentUserOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params and attachToRoot decides whether the row is added to it
    // immediately.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserOrderBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemAppointmentUserOrderBinding>inflateInternal(inflater, R.layout.item_appointment_user_order, root, attachToRoot, component);
  }
}
