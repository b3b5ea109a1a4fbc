/*
 * Declares the data-binding type for item_appointment_user_footer. It holds ten footer TextViews,
 * two CenterDrawableTextView buttons and a bindable Item.Footer value. The constructor only stores
 * the views it is given; obtaining them is left to the inflate and bind factories. Those factories
 * route through ViewDataBinding with this layout's id, and the component-free overloads supply
 * DataBindingUtil.getDefaultComponent(). Subclasses must implement setFooter.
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

public abstract class ItemAppointmentUserFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView footerText1;

  @NonNull
  public final TextView footerText2;

  @NonNull
  public final TextView footerText3;

  @NonNull
  public final TextView footerText4;

  @NonNull
  public final TextView footerText5;

  @NonNull
  public final TextView footerText6;

  @NonNull
  public final TextView footerText7;

  @NonNull
  public final TextView footerText8;

  @NonNull
  public final TextView footerText9;

  @NonNull
  public final TextView footerText10;

  @NonNull
  public final CenterDrawableTextView footerButton1;

  @NonNull
  public final CenterDrawableTextView footerButton2;

  @Bindable
  protected Item.Footer mFooter;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, and the twelve views are kept
   * unchanged in the final fields above.
   */
  public ItemAppointmentUserFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView footerText1, TextView footerText2, TextView footerText3,
      TextView footerText4, TextView footerText5, TextView footerText6, TextView footerText7,
      TextView footerText8, TextView footerText9, TextView footerText10,
      CenterDrawableTextView footerButton1, CenterDrawableTextView footerButton2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.footerText1 = footerText1;
    this.footerText2 = footerText2;
    this.footerText3 = footerText3;
    this.footerText4 = footerText4;
    this.footerText5 = footerText5;
    this.footerText6 = footerText6;
    this.footerText7 = footerText7;
    this.footerText8 = footerText8;
    this.footerText9 = footerText9;
    this.footerText10 = footerText10;
    this.footerButton1 = footerButton1;
    this.footerButton2 = footerButton2;
  }

  /**
   * Declared abstract, so storing the footer and any resulting rebind are up to the concrete
   * binding.
   */
  public abstract void setFooter(@Nullable Item.Footer footer);

  @Nullable
  public Item.Footer getFooter() {
    // Returns the stored footer directly, or null if none has been assigned.
    return mFooter;
  }

  @NonNull
  public static ItemAppointmentUserFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppointmentUserFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_appointment_user_footer into root. attachToRoot decides
    // whether the view is also added to it.
    return ViewDataBinding.<ItemAppointmentUserFooterBinding>inflateInternal(inflater, R.layout.item_appointment_user_footer, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppointmentUserFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAppointmentUserFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is neither attached nor given LayoutParams from a container.
    return ViewDataBinding.<ItemAppointmentUserFooterBinding>inflateInternal(inflater, R.layout.item_appointment_user_footer, null, false, component);
  }

  public static ItemAppointmentUserFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAppointmentUserFooterBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the ViewDataBinding that bind returns for this layout id.
    return (ItemAppointmentUserFooterBinding)bind(component, view, R.layout.item_appointment_user_footer);
  }
}
