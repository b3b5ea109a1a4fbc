/*
 * Binds the fragment_profile layout to Java through 21 final view references and one nullable
 * ProfileViewModel variable. The constructor receives every view already resolved and only stores
 * them. The static factories either inflate fragment_profile or attach to a view that is already
 * inflated. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). Pushing the view model into the views is left to
 * setViewModel in a subclass.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.home.profile.ProfileViewModel;
import com.rentafen.broker.widget.BrokerToggleButton;

public abstract class FragmentProfileBinding extends ViewDataBinding {
  @Bindable
  protected ProfileViewModel mViewModel;

  @NonNull
  public final RelativeLayout authState;

  @NonNull
  public final ImageView avatarImgView;

  @NonNull
  public final RelativeLayout bindWechat;

  @NonNull
  public final RelativeLayout company;

  @NonNull
  public final TextView companyTitle;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView bindWeChatView;

  @NonNull
  public final TextView logout;

  @NonNull
  public final RelativeLayout mobileNumber;

  @NonNull
  public final TextView modifyNickname;

  @NonNull
  public final TextView modifyNickNameTxt;

  @NonNull
  public final TextView reminderTxt;

  @NonNull
  public final RelativeLayout role;

  @NonNull
  public final TextView roleTitle;

  @NonNull
  public final RelativeLayout settings;

  @NonNull
  public final RelativeLayout shop;

  @NonNull
  public final TextView shopTitle;

  @NonNull
  public final TextView userNameTxt;

  @NonNull
  public final LinearLayout voiceNotification;

  /**
   * The toggle widget's own state handling lives in its class, not in this binding.
   */
  @NonNull
  public final BrokerToggleButton voiceSwitch;

  /**
   * Views are taken by position, so callers must pass them in exactly this order. Swapping two
   * views of the same type, such as two TextViews, still compiles but binds them to the wrong
   * fields. _localFieldCount goes straight to ViewDataBinding.
   */
  public FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout authState, ImageView avatarImgView, RelativeLayout bindWechat,
      RelativeLayout company, TextView companyTitle, FrameLayout flIcon,
      ConstraintLayout header, ImageView bindWeChatView, TextView logout,
      RelativeLayout mobileNumber, TextView modifyNickname, TextView modifyNickNameTxt,
      TextView reminderTxt, RelativeLayout role, TextView roleTitle,
      RelativeLayout settings, RelativeLayout shop, TextView shopTitle,
      TextView userNameTxt, LinearLayout voiceNotification, BrokerToggleButton voiceSwitch) {
    // The superclass is set up first, and then each parameter is copied into its field once.
    super(_bindingComponent, _root, _localFieldCount);
    this.authState = authState;
    this.avatarImgView = avatarImgView;
    this.bindWechat = bindWechat;
    this.company = company;
    this.companyTitle = companyTitle;
    this.flIcon = flIcon;
    // header is kept separately from the _root passed to the superclass; the two are not
    // assumed to be the same view.
    this.header = header;
    this.bindWeChatView = bindWeChatView;
    this.logout = logout;
    this.mobileNumber = mobileNumber;
    this.modifyNickname = modifyNickname;
    this.modifyNickNameTxt = modifyNickNameTxt;
    this.reminderTxt = reminderTxt;
    this.role = role;
    this.roleTitle = roleTitle;
    this.settings = settings;
    this.shop = shop;
    this.shopTitle = shopTitle;
    this.userNameTxt = userNameTxt;
    this.voiceNotification = voiceNotification;
    this.voiceSwitch = voiceSwitch;
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached root view, which the caller must add
    // to a container itself.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    // Passes the default component, so this returns the same as the two-argument form called with
    // that value.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of ViewDataBinding.bind for the fragment_profile layout to this type.
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the same path as the four-argument form, with the default component filled in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @Nullable
  public ProfileViewModel getViewModel() {
    // Returns null if no view model has been set yet.
    return mViewModel;
  }

  /**
   * A subclass implements this and decides how and when the new view model reaches the views.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}
