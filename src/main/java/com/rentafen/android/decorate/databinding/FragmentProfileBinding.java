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

/**
 * Base binding for R.layout.fragment_profile. It exposes each id'd view of that layout as a
 * non-null final field, plus the ProfileViewModel variable. The subclass implements setViewModel.
 */
public abstract class FragmentProfileBinding extends ViewDataBinding {
  @Bindable
  public ProfileViewModel mViewModel;

  @NonNull
  public final RelativeLayout layoutProfileHeader;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final RelativeLayout layoutNickName;

  @NonNull
  public final RelativeLayout layoutMobile;

  @NonNull
  public final TextView textUserName;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final TextView textNickName;

  @NonNull
  public final RelativeLayout layoutWechat;

  @NonNull
  public final TextView textMobile;

  @NonNull
  public final TextView textWechat;

  @NonNull
  public final TextView textAppVersion;

  @NonNull
  public final RelativeLayout layoutAppVersion;

  @NonNull
  public final TextView textAuthState;

  @NonNull
  public final RelativeLayout layoutOrderRing;

  @NonNull
  public final RelativeLayout layoutGrabRing;

  @NonNull
  public final TextView textOrderRingStatus;

  @NonNull
  public final TextView textGrabRingStatus;

  @NonNull
  public final LinearLayout layoutSwitches;

  @NonNull
  public final BrokerToggleButton toggleVoice;

  /**
   * Views are stored one-to-one in parameter order. Several parameters share a type
   * (RelativeLayout, TextView, ImageView), so swapping two still compiles but wires the wrong view
   * to a field.
   */
  public FragmentProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout layoutProfileHeader, ImageView imageAvatar, RelativeLayout layoutNickName,
      RelativeLayout layoutMobile, TextView textUserName, FrameLayout frameContainer,
      ConstraintLayout layoutRoot, ImageView imageArrow, TextView textNickName,
      RelativeLayout layoutWechat, TextView textMobile, TextView textWechat,
      TextView textAppVersion, RelativeLayout layoutAppVersion, TextView textAuthState,
      RelativeLayout layoutOrderRing, RelativeLayout layoutGrabRing, TextView textOrderRingStatus,
      TextView textGrabRingStatus, LinearLayout layoutSwitches, BrokerToggleButton toggleVoice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutProfileHeader = layoutProfileHeader;
    this.imageAvatar = imageAvatar;
    this.layoutNickName = layoutNickName;
    this.layoutMobile = layoutMobile;
    this.textUserName = textUserName;
    this.frameContainer = frameContainer;
    // layoutRoot is kept separately from the _root passed to the superclass; the two are not
    // assumed to be the same view.
    this.layoutRoot = layoutRoot;
    this.imageArrow = imageArrow;
    this.textNickName = textNickName;
    this.layoutWechat = layoutWechat;
    this.textMobile = textMobile;
    this.textWechat = textWechat;
    this.textAppVersion = textAppVersion;
    this.layoutAppVersion = layoutAppVersion;
    this.textAuthState = textAuthState;
    this.layoutOrderRing = layoutOrderRing;
    this.layoutGrabRing = layoutGrabRing;
    this.textOrderRingStatus = textOrderRingStatus;
    this.textGrabRingStatus = textGrabRingStatus;
    this.layoutSwitches = layoutSwitches;
    this.toggleVoice = toggleVoice;
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root layout params are dropped and the view is never attached.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, null, false, component);
  }

  public static FragmentProfileBinding bind(@NonNull View view) {
    // Uses the process-wide default component; the deprecated overload takes one explicitly.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentProfileBinding)bind(component, view, R.layout.fragment_profile);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, root must be non-null for the inflated view to be added.
    return ViewDataBinding.<FragmentProfileBinding>inflateInternal(inflater, R.layout.fragment_profile, root, attachToRoot, component);
  }

  @Nullable
  public ProfileViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass decides how the new view model is stored and how a rebind is scheduled.
   */
  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}
