/*
 * Declares the view fields and the inflate and bind entry points for the
 * item_appointment_user_footer_to_be_communicate layout, with an Item.Footer variable whose setter
 * the Impl subclass supplies. inflate and bind pass the layout resource to ViewDataBinding, which
 * builds the concrete binding and hands the mapped views to this constructor.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.order.Item;

public abstract class ItemAppointmentUserFooterToBeCommunicateBinding extends ViewDataBinding {
  @NonNull
  public final TextView allExpired;

  @NonNull
  public final TextView callbackNum;

  @NonNull
  public final TextView commentLabel;

  @NonNull
  public final TextView callbackNumLabel;

  @NonNull
  public final TextView decorateInfoLabel;

  @NonNull
  public final CenterDrawableTextView expired;

  @NonNull
  public final CenterDrawableTextView intentionEntry;

  /**
   * Readable through getFooter and written by the subclass setFooter, which also marks the binding
   * dirty; assigning this field directly would not schedule a rebind.
   */
  @Bindable
  protected Item.Footer mFooter;

  /**
   * Views arrive already cast from the mapped array, in exactly this parameter order. The Impl,
   * for example, passes slot 6 as allExpired, slot 2 as callbackNum (the view that receives the
   * remark text) and slot 7 as intentionEntry.
   */
  public ItemAppointmentUserFooterToBeCommunicateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView allExpired, TextView callbackNum, TextView commentLabel,
      TextView callbackNumLabel, TextView decorateInfoLabel, CenterDrawableTextView expired,
      CenterDrawableTextView intentionEntry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allExpired = allExpired;
    this.callbackNum = callbackNum;
    this.commentLabel = commentLabel;
    this.callbackNumLabel = callbackNumLabel;
    this.decorateInfoLabel = decorateInfoLabel;
    this.expired = expired;
    this.intentionEntry = intentionEntry;
  }

  /**
   * The implementation stores the footer, sets its dirty bit and requests a rebind rather than
   * updating views immediately.
   */
  public abstract void setFooter(@Nullable Item.Footer Footer);

  @Nullable
  public Item.Footer getFooter() {
    return mFooter;
  }

  @NonNull
  public static ItemAppointmentUserFooterToBeCommunicateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Falls back to the default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppointmentUserFooterToBeCommunicateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserFooterToBeCommunicateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot false, the parent supplies layout parameters only, and the inflated root
    // is not added to it.
    return ViewDataBinding.<ItemAppointmentUserFooterToBeCommunicateBinding>inflateInternal(inflater, R.layout.item_appointment_user_footer_to_be_communicate, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserFooterToBeCommunicateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemAppointmentUserFooterToBeCommunicateBinding>inflateInternal(inflater, R.layout.item_appointment_user_footer_to_be_communicate, null, false, component);
  }

  public static ItemAppointmentUserFooterToBeCommunicateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppointmentUserFooterToBeCommunicateBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes the view was inflated from this
    // layout.
    return (ItemAppointmentUserFooterToBeCommunicateBinding)bind(component, view, R.layout.item_appointment_user_footer_to_be_communicate);
  }
}
