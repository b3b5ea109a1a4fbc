/*
 * Declares the settings screen binding: fourteen final view fields from the activity_settings
 * layout and no bindable variables. The constructor only stores the views it is given. The static
 * inflate and bind overloads all reach ViewDataBinding's inflateInternal or bind with that layout
 * id. When no component is passed, DataBindingUtil's default component is used.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ActivitySettingsBinding extends ViewDataBinding {
  /**
   * Most fields are RelativeLayout rows; only beianhao and version are TextViews and titleClose is
   * an ImageView.
   */
  @NonNull
  public final RelativeLayout aboutUs;

  @NonNull
  public final TextView beianhao;

  @NonNull
  public final RelativeLayout collectedUserInfo;

  @NonNull
  public final RelativeLayout deleteAccount;

  @NonNull
  public final RelativeLayout exportUserInfo;

  @NonNull
  public final RelativeLayout notificationSettings;

  @NonNull
  public final RelativeLayout permissionSettings;

  @NonNull
  public final RelativeLayout privacyPolicy;

  @NonNull
  public final RelativeLayout privacyPolicySummary;

  @NonNull
  public final RelativeLayout servicePolicy;

  @NonNull
  public final RelativeLayout sharedUserInfo;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final ImageView titleClose;

  @NonNull
  public final TextView version;

  /**
   * Parameters come in alphabetical order of field name, not layout order. Eleven of them are
   * RelativeLayouts, so a subclass that swaps two rows would still compile; each view must go in
   * its matching position.
   */
  public ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout aboutUs, TextView beianhao, RelativeLayout collectedUserInfo,
      RelativeLayout deleteAccount, RelativeLayout exportUserInfo,
      RelativeLayout notificationSettings, RelativeLayout permissionSettings,
      RelativeLayout privacyPolicy, RelativeLayout privacyPolicySummary,
      RelativeLayout servicePolicy, RelativeLayout sharedUserInfo, RelativeLayout title,
      ImageView titleClose, TextView version) {
    // The local field count is forwarded unchanged; the subclass passes 0 because nothing here is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUs = aboutUs;
    this.beianhao = beianhao;
    this.collectedUserInfo = collectedUserInfo;
    this.deleteAccount = deleteAccount;
    this.exportUserInfo = exportUserInfo;
    this.notificationSettings = notificationSettings;
    this.permissionSettings = permissionSettings;
    this.privacyPolicy = privacyPolicy;
    this.privacyPolicySummary = privacyPolicySummary;
    this.servicePolicy = servicePolicy;
    this.sharedUserInfo = sharedUserInfo;
    this.title = title;
    this.titleClose = titleClose;
    this.version = version;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Defaults to no parent and no attachment, and goes through the component overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The generic call fixes the result type, so no cast is needed here.
    return ViewDataBinding.<ActivitySettingsBinding>inflateInternal(inflater, R.layout.activity_settings, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the inflated tree is not attached anywhere.
    return (ActivitySettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_settings, null, false, component);
  }

  public static ActivitySettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from activity_settings; the layout id lets the base class pick this
    // binding.
    return (ActivitySettingsBinding)bind(component, view, R.layout.activity_settings);
  }
}
