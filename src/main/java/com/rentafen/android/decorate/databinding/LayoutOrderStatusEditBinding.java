/*
 * Holds typed references to the fourteen views of the order-status edit layout and offers static
 * factories that inflate or bind that layout through the data-binding runtime. The class is
 * abstract: its static methods hand the layout resource to ViewDataBinding, which returns a
 * concrete subclass cast to this type, and that subclass fills the fields through the constructor.
 * Every overload without a component argument substitutes DataBindingUtil's default component and
 * funnels into a deprecated overload that carries it.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class LayoutOrderStatusEditBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbFinish;

  @NonNull
  public final CheckBox cbFollow;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final CheckBox checkDot1;

  @NonNull
  public final CheckBox checkDot2;

  @NonNull
  public final CheckBox checkDot3;

  @NonNull
  public final Button greenLine1Button;

  @NonNull
  public final Button greenLine2Button;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView status1Text;

  @NonNull
  public final TextView status2Text;

  @NonNull
  public final TextView status3Text;

  @NonNull
  public final TextView titleText;

  /**
   * The views arrive already resolved from the inflated hierarchy; after the base class records
   * the component, root and observed-field count, the constructor only stores them.
   */
  public LayoutOrderStatusEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbFinish, CheckBox cbFollow, ImageView closeImage, CheckBox checkDot1,
      CheckBox checkDot2, CheckBox checkDot3, Button greenLine1Button, Button greenLine2Button,
      LinearLayout statusLayout, TextView confirmText, TextView status1Text, TextView status2Text,
      TextView status3Text, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbFinish = cbFinish;
    this.cbFollow = cbFollow;
    this.closeImage = closeImage;
    this.checkDot1 = checkDot1;
    this.checkDot2 = checkDot2;
    this.checkDot3 = checkDot3;
    this.greenLine1Button = greenLine1Button;
    this.greenLine2Button = greenLine2Button;
    this.statusLayout = statusLayout;
    this.confirmText = confirmText;
    this.status1Text = status1Text;
    this.status2Text = status2Text;
    this.status3Text = status3Text;
    this.titleText = titleText;
  }

  @NonNull
  public static LayoutOrderStatusEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the component overload, which passes a null parent, so the root is detached and
    // gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutOrderStatusEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutOrderStatusEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Both deprecated overloads reach the runtime with the same layout resource, so inflating here
    // or binding later yields the same binding type.
    return ViewDataBinding.<LayoutOrderStatusEditBinding>inflateInternal(inflater, R.layout.layout_order_status_edit, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static LayoutOrderStatusEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutOrderStatusEditBinding>inflateInternal(inflater, R.layout.layout_order_status_edit, null, false, component);
  }

  /**
   * Binds a view that already holds this layout instead of inflating a new one.
   */
  public static LayoutOrderStatusEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutOrderStatusEditBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves a binding for this layout id; the cast relies on the view having been
    // inflated from layout_order_status_edit.
    return (LayoutOrderStatusEditBinding)bind(component, view, R.layout.layout_order_status_edit);
  }
}
