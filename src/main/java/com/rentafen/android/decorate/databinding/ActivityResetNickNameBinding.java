/*
 * Holds the nickname edit field and clear icon of the reset-nickname layout, together with the
 * ways to inflate or bind that layout. The inflate overloads without a component fill in the
 * default data binding component and end in inflateInternal with activity_reset_nick_name, while
 * bind wraps a view that is already inflated.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ActivityResetNickNameBinding extends ViewDataBinding {
  @NonNull
  public final EditText nickNameEdit;

  @NonNull
  public final ImageView clearIcon;

  /**
   * Both views are stored exactly as passed, so the caller supplies them in the declared order;
   * _localFieldCount goes to the base class.
   */
  public ActivityResetNickNameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText nickNameEdit, ImageView clearIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nickNameEdit = nickNameEdit;
    this.clearIcon = clearIcon;
  }

  /**
   * Inflates with no parent and no attachment, using the default component.
   */
  @NonNull
  public static ActivityResetNickNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityResetNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityResetNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_reset_nick_name into root, attaching only when attachToRoot is true, and
    // returns the binding typed as this class.
    return ViewDataBinding.<ActivityResetNickNameBinding>inflateInternal(inflater, R.layout.activity_reset_nick_name, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityResetNickNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false leaves attaching the returned root view to the caller.
    return ViewDataBinding.<ActivityResetNickNameBinding>inflateInternal(inflater, R.layout.activity_reset_nick_name, null, false, component);
  }

  public static ActivityResetNickNameBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityResetNickNameBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from activity_reset_nick_name.
    return (ActivityResetNickNameBinding)bind(component, view, R.layout.activity_reset_nick_name);
  }
}
