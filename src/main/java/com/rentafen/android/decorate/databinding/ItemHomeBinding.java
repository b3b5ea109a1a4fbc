/*
 * Declares the abstract binding for the item_home layout, a card that exposes title, subtitle,
 * value and increment TextViews. It also exposes two nested ItemHomeModuleBinding instances for
 * included module layouts. Six bindable values are stored (title, subtitle, value, increment
 * value, icon Drawable and WorkDesk.Sheet); a subclass implements their abstract setters, while
 * the getters here only return the stored fields. The static inflate and bind factories resolve
 * R.layout.item_home through ViewDataBinding, using the default component when none is given.
 */
package com.rentafen.android.decorate.databinding;

import android.graphics.drawable.Drawable;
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
import com.rentafen.android.decorate.common.http.response.WorkDesk;

public abstract class ItemHomeBinding extends ViewDataBinding {
  /**
   * These fields are filled only by the subclass setters, so each getter returns null until its
   * setter has been called.
   */
  @Bindable
  protected String mTitle;

  @Bindable
  protected String mSubTitle;

  @Bindable
  protected String mValue;

  @Bindable
  protected String mIncrementValue;

  @Bindable
  protected Drawable mIcon;

  @Bindable
  protected WorkDesk.Sheet mSheet;

  @NonNull
  public final TextView titleView;

  /**
   * Bindings for the two included layouts, each with its own views and its own setModule. They are
   * built together with this binding and handed in through the constructor.
   */
  @NonNull
  public final ItemHomeModuleBinding firstModule;

  @NonNull
  public final ItemHomeModuleBinding secondModule;

  @NonNull
  public final TextView subTitleView;

  @NonNull
  public final TextView valueView;

  @NonNull
  public final TextView incrementTitle;

  /**
   * The view references arrive already found by the subclass and are kept in final fields, so they
   * stay fixed for the binding's lifetime.
   */
  public ItemHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ItemHomeModuleBinding firstModule, ItemHomeModuleBinding secondModule,
      TextView subTitleView, TextView valueView, TextView incrementTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.firstModule = firstModule;
    this.secondModule = secondModule;
    this.subTitleView = subTitleView;
    this.valueView = valueView;
    this.incrementTitle = incrementTitle;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubTitle(@Nullable String subTitle);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @Nullable
  public String getSubTitle() {
    return mSubTitle;
  }

  @Nullable
  public String getValue() {
    return mValue;
  }

  @Nullable
  public String getIncrementValue() {
    return mIncrementValue;
  }

  @Nullable
  public Drawable getIcon() {
    return mIcon;
  }

  @Nullable
  public WorkDesk.Sheet getSheet() {
    return mSheet;
  }

  public abstract void setValue(@Nullable String value);

  /**
   * The parameter is named value but sets the increment value, which is stored in mIncrementValue
   * and read back through getIncrementValue.
   */
  public abstract void setIncrementValue(@Nullable String value);

  public abstract void setIcon(@Nullable Drawable icon);

  public abstract void setSheet(@Nullable WorkDesk.Sheet sheet);

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeBinding>inflateInternal(inflater, R.layout.item_home, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemHomeBinding>inflateInternal(inflater, R.layout.item_home, null, false, component);
  }

  public static ItemHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemHomeBinding)bind(component, view, R.layout.item_home);
  }
}
