/*
 * Abstract data binding for the ask-for-tel-types dialog that exposes its close image, types list
 * and title, and holds the bindable view model. Subclasses supply setViewModel and the change
 * tracking. The static inflate and bind overloads pass DataBindingUtil's default component to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with the dialog_ask_for_tel_types
 * layout, and the concrete binding comes from there.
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
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.home.chat.AskForTelTypesViewModel;

public abstract class DialogAskForTelTypesBinding extends ViewDataBinding {
  @NonNull
  public final ImageView closeView;

  @NonNull
  public final RecyclerView typesList;

  @NonNull
  public final TextView titleView;

  @Bindable
  protected AskForTelTypesViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass tracks.
   */
  public DialogAskForTelTypesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView closeView, RecyclerView typesList, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeView = closeView;
    this.typesList = typesList;
    this.titleView = titleView;
  }

  public abstract void setViewModel(@Nullable AskForTelTypesViewModel viewModel);

  @Nullable
  public AskForTelTypesViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static DialogAskForTelTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DialogAskForTelTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the caller's parent and attach flag unchanged and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAskForTelTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false are passed, so the returned binding's root is detached.
    return ViewDataBinding.<DialogAskForTelTypesBinding>inflateInternal(inflater, R.layout.dialog_ask_for_tel_types, null, false, component);
  }

  @NonNull
  @Deprecated
  public static DialogAskForTelTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogAskForTelTypesBinding>inflateInternal(inflater, R.layout.dialog_ask_for_tel_types, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAskForTelTypesBinding bind(@NonNull View view) {
    // Binding an existing view also uses the default component, matching the inflate path.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogAskForTelTypesBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding.bind producing the binding registered for this layout id.
    return (DialogAskForTelTypesBinding) ViewDataBinding.bind(component, view, R.layout.dialog_ask_for_tel_types);
  }
}
