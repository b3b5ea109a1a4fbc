/*
 * Declares the view references and the bindable CustomerPoolItem for a grab-customers list item,
 * leaving setItem to a concrete subclass such as ItemGrabCustomersBindingImpl, which turns the
 * item into view state. Every inflate and bind overload funnels into ViewDataBinding with the
 * item_grab_customers layout, using DataBindingUtil's default component unless one is passed.
 * Callers create or attach the binding through these factories and then call setItem; the view
 * fields are final and fixed at construction.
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
import com.rentafen.android.decorate.common.source.remote.CustomerPoolItem;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;

public abstract class ItemGrabCustomersBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView ackedView;

  @NonNull
  public final TextView quotaPrefixView;

  @NonNull
  public final TextView quotaSuffixView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView areaLabel;

  @NonNull
  public final TextView cityLabel;

  @NonNull
  public final TextView districtLabel;

  @NonNull
  public final TextView estimateTypeLabel;

  @NonNull
  public final TextView stageLabel;

  @NonNull
  public final TextView styleLabel;

  @NonNull
  public final TextView typeLabel;

  @NonNull
  public final TextView consultTimeView;

  @NonNull
  public final TextView remarkView;

  @NonNull
  public final CenterDrawableTextView firstActionView;

  @NonNull
  public final CenterDrawableTextView secondActionView;

  /**
   * Written by the subclass's setItem and read back by getItem; it starts null, and in
   * ItemGrabCustomersBindingImpl a null item binds as if every field were empty or zero.
   */
  @Bindable
  protected CustomerPoolItem mItem;

  /**
   * Parameter order must match the casts in ItemGrabCustomersBindingImpl's super call, which takes
   * entries of the mapped bindings array in a fixed, non-sequential index order; _localFieldCount
   * is the number of observable fields tracked.
   */
  public ItemGrabCustomersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, TextView ackedView, TextView quotaPrefixView, TextView quotaSuffixView,
      TextView actionButton, TextView areaLabel, TextView cityLabel, TextView districtLabel,
      TextView estimateTypeLabel, TextView stageLabel, TextView styleLabel, TextView typeLabel,
      TextView consultTimeView, TextView remarkView, CenterDrawableTextView firstActionView,
      CenterDrawableTextView secondActionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.ackedView = ackedView;
    this.quotaPrefixView = quotaPrefixView;
    this.quotaSuffixView = quotaSuffixView;
    this.actionButton = actionButton;
    this.areaLabel = areaLabel;
    this.cityLabel = cityLabel;
    this.districtLabel = districtLabel;
    this.estimateTypeLabel = estimateTypeLabel;
    this.stageLabel = stageLabel;
    this.styleLabel = styleLabel;
    this.typeLabel = typeLabel;
    this.consultTimeView = consultTimeView;
    this.remarkView = remarkView;
    this.firstActionView = firstActionView;
    this.secondActionView = secondActionView;
  }

  public abstract void setItem(@Nullable CustomerPoolItem item);

  @Nullable
  public CustomerPoolItem getItem() {
    // Returns whatever setItem stored last, which may be null.
    return mItem;
  }

  @NonNull
  public static ItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Casts the generic result of inflateInternal to this type; the layout resource determines
    // which views are mapped.
    return ViewDataBinding.<ItemGrabCustomersBinding>inflateInternal(inflater, R.layout.item_grab_customers, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemGrabCustomersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemGrabCustomersBinding>inflateInternal(inflater, R.layout.item_grab_customers, null, false, component);
  }

  public static ItemGrabCustomersBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemGrabCustomersBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the item_grab_customers layout; the result of the lookup is cast to
    // this type.
    return (ItemGrabCustomersBinding)bind(component, view, R.layout.item_grab_customers);
  }
}
