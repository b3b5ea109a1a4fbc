/*
 * Declares the view fields and the inflate and bind entry points for the
 * item_appointment_user_header layout, with an Item.Header variable whose setter the Impl subclass
 * supplies. ViewDataBinding builds the concrete binding from the layout resource and passes the
 * mapped views to the constructor in parameter order.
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

public abstract class ItemAppointmentUserHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final TextView intenName;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView orderCount;

  /**
   * Readable through getHeader; the subclass setHeader writes it together with a dirty bit so the
   * views rebind.
   */
  @Bindable
  protected Item.Header mHeader;

  /**
   * The Impl passes slot 1 as statusImage, slot 4 as intenName, slot 3 as nameText and slot 2 as
   * orderCount.
   */
  public ItemAppointmentUserHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView statusImage, TextView intenName, TextView nameText,
      TextView orderCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusImage = statusImage;
    this.intenName = intenName;
    this.nameText = nameText;
    this.orderCount = orderCount;
  }

  /**
   * Implementations store the header and request a deferred rebind rather than touching views at
   * once.
   */
  public abstract void setHeader(@Nullable Item.Header Header);

  @Nullable
  public Item.Header getHeader() {
    return mHeader;
  }

  @NonNull
  public static ItemAppointmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppointmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent supplies layout parameters only, and the inflated root
    // is not added to it.
    return ViewDataBinding.<ItemAppointmentUserHeaderBinding>inflateInternal(inflater, R.layout.item_appointment_user_header, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemAppointmentUserHeaderBinding>inflateInternal(inflater, R.layout.item_appointment_user_header, null, false, component);
  }

  public static ItemAppointmentUserHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppointmentUserHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this header layout.
    return (ItemAppointmentUserHeaderBinding)bind(component, view, R.layout.item_appointment_user_header);
  }
}
