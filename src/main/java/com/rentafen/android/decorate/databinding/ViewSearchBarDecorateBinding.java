/*
 * Declares the data-binding base for the view_search_bar_decorate layout, exposing six views of a
 * search bar as final fields and routing every inflate and bind overload through ViewDataBinding
 * with the default binding component. It declares no bindable values, so callers use it only to
 * reach the views, while the subclass in the same package supplies the mapping of views to
 * constructor arguments.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ViewSearchBarDecorateBinding extends ViewDataBinding {
  @NonNull
  public final ImageView clearAllIcon;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final RelativeLayout inputContainer;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView searchTypeText;

  /**
   * The argument order differs from the field order above; the subclass passes array slots 4, 3,
   * 1, 0, 5 and 2 to match it.
   */
  public ViewSearchBarDecorateBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView clearAllIcon, EditText searchEditText,
      RelativeLayout inputContainer, LinearLayout rootLayout, TextView cancelText,
      TextView searchTypeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearAllIcon = clearAllIcon;
    this.searchEditText = searchEditText;
    this.inputContainer = inputContainer;
    this.rootLayout = rootLayout;
    this.cancelText = cancelText;
    this.searchTypeText = searchTypeText;
  }

  @NonNull
  public static ViewSearchBarDecorateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is returned unattached, so the caller has to add it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewSearchBarDecorateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSearchBarDecorateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and returns its binding; with attachToParent true it
    // also adds the root to parent.
    return ViewDataBinding.<ViewSearchBarDecorateBinding>inflateInternal(inflater, R.layout.view_search_bar_decorate, parent, attachToParent, component);
  }

  @Deprecated
  @NonNull
  public static ViewSearchBarDecorateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewSearchBarDecorateBinding>inflateInternal(inflater, R.layout.view_search_bar_decorate, null, false, component);
  }

  public static ViewSearchBarDecorateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSearchBarDecorateBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind resolves the binding class from the layout id; the cast assumes the view was
    // inflated from view_search_bar_decorate.
    return (ViewSearchBarDecorateBinding)bind(component, view, R.layout.view_search_bar_decorate);
  }
}
