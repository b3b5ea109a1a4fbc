/*
 * Binds an order detail layout to one Order value. The abstract class keeps direct references to a
 * title, an ExpandableTextView description, a divider, an icon and eleven numbered text lines,
 * plus the current order. Static helpers either inflate item_appointment_user_order_detail or wrap
 * an existing view, both through ViewDataBinding with a data binding component. A subclass
 * implements setOrder to store the order and refresh these views.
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
import com.rentafen.android.decorate.common.http.response.Order;
import com.rentafen.android.decorate.common.widget.ExpandableTextView;

public abstract class ItemAppointmentUserOrderDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final ExpandableTextView descText;

  @NonNull
  public final TextView firstLine;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView secondLine;

  @NonNull
  public final TextView thirdLine;

  @NonNull
  public final TextView fourthLine;

  @NonNull
  public final TextView fifthLine;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView sixthLine;

  @NonNull
  public final TextView seventhLine;

  @NonNull
  public final TextView eighthLine;

  @NonNull
  public final TextView ninthLine;

  @NonNull
  public final TextView tenthLine;

  @NonNull
  public final TextView eleventhLine;

  /**
   * The order last given to setOrder, or null before any call; getOrder returns it as stored, and
   * a subclass reads it when it rebinds.
   */
  @Bindable
  protected Order mOrder;

  /**
   * Fifteen views follow the usual three base arguments, in this order: titleText, descText,
   * firstLine, divider, secondLine through fifthLine, icon, then sixthLine through eleventhLine. A
   * subclass must pass its casts in exactly this sequence, since a swapped pair of TextViews would
   * still compile but show data in the wrong line. divider is typed as a plain View and icon as an
   * ImageView, so only those two slots accept non-text views.
   */
  public ItemAppointmentUserOrderDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView titleText, ExpandableTextView descText, TextView firstLine,
      View divider, TextView secondLine, TextView thirdLine, TextView fourthLine,
      TextView fifthLine, ImageView icon, TextView sixthLine, TextView seventhLine,
      TextView eighthLine, TextView ninthLine, TextView tenthLine, TextView eleventhLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.descText = descText;
    this.firstLine = firstLine;
    this.divider = divider;
    this.secondLine = secondLine;
    this.thirdLine = thirdLine;
    this.fourthLine = fourthLine;
    this.fifthLine = fifthLine;
    this.icon = icon;
    this.sixthLine = sixthLine;
    this.seventhLine = seventhLine;
    this.eighthLine = eighthLine;
    this.ninthLine = ninthLine;
    this.tenthLine = tenthLine;
    this.eleventhLine = eleventhLine;
  }

  /**
   * Implementations should store the order in mOrder so that getOrder returns it.
   */
  public abstract void setOrder(@Nullable Order order);

  @Nullable
  public Order getOrder() {
    return mOrder;
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserOrderDetailBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null root and attachToRoot false the view tree is returned unattached, so the caller
    // must add binding.getRoot() to a parent.
    return ViewDataBinding.<ItemAppointmentUserOrderDetailBinding>inflateInternal(inflater, R.layout.item_appointment_user_order_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_appointment_user_order_detail, passing the default
   * component taken from DataBindingUtil.
   */
  public static ItemAppointmentUserOrderDetailBinding bind(@NonNull View view) {
    return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppointmentUserOrderDetailBinding bindWithComponent(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind is cast to this type, so the view must come from the
    // matching layout.
    return (ItemAppointmentUserOrderDetailBinding) ViewDataBinding.bind(component, view, R.layout.item_appointment_user_order_detail);
  }

  @NonNull
  public static ItemAppointmentUserOrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppointmentUserOrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Mirrors LayoutInflater.inflate: root supplies layout params, and attachToRoot decides
    // whether the detail view is added to root immediately.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemAppointmentUserOrderDetailBinding inflateWithComponent(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Both inflate overloads end up here or in the two-argument variant, always with the same
    // layout id.
    return ViewDataBinding.<ItemAppointmentUserOrderDetailBinding>inflateInternal(inflater, R.layout.item_appointment_user_order_detail, root, attachToRoot, component);
  }
}
