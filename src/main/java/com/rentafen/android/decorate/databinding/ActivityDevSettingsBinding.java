/*
 * Abstract data-binding base for the developer-settings layout, exposing fourteen views: buttons,
 * edit fields, info text views and a fragment container. The static inflate and bind methods defer
 * to ViewDataBinding, which looks up the layout id and builds the concrete subclass, and that
 * subclass fills these final fields through the constructor. The overloads without a component use
 * the default DataBindingComponent and delegate to the deprecated overloads that take one.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public abstract class ActivityDevSettingsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnIntegrate;

  @NonNull
  public final Button btnOnline;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final EditText chatId;

  @NonNull
  public final Button createChat;

  @NonNull
  public final FrameLayout fmContainer;

  @NonNull
  public final EditText source;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvImEnv;

  @NonNull
  public final TextView tvSupportedAbi;

  @NonNull
  public final TextView tvUserId;

  @NonNull
  public final TextView tvWchatId;

  @NonNull
  public final TextView tvWchatSource;

  /**
   * Subclasses must pass views in exactly this parameter order; the local field count is forwarded
   * unchanged to ViewDataBinding.
   */
  public ActivityDevSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnIntegrate, Button btnOnline, Button btnTest, EditText chatId, Button createChat,
      FrameLayout fmContainer, EditText source, TextView tvChannelName, TextView tvHost,
      TextView tvImEnv, TextView tvSupportedAbi, TextView tvUserId, TextView tvWchatId,
      TextView tvWchatSource) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnIntegrate = btnIntegrate;
    this.btnOnline = btnOnline;
    this.btnTest = btnTest;
    this.chatId = chatId;
    this.createChat = createChat;
    this.fmContainer = fmContainer;
    this.source = source;
    this.tvChannelName = tvChannelName;
    this.tvHost = tvHost;
    this.tvImEnv = tvImEnv;
    this.tvSupportedAbi = tvSupportedAbi;
    this.tvUserId = tvUserId;
    this.tvWchatId = tvWchatId;
    this.tvWchatSource = tvWchatSource;
  }

  @NonNull
  public static ActivityDevSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component-taking overload, using whatever default component DataBindingUtil
    // holds.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged, so when it is true the inflated layout is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_dev_settings and builds the binding registered
    // for that layout id.
    return ViewDataBinding.<ActivityDevSettingsBinding>inflateInternal(inflater, R.layout.activity_dev_settings, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityDevSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the layout gets no parent layout params and is not attached.
    return ViewDataBinding.<ActivityDevSettingsBinding>inflateInternal(inflater, R.layout.activity_dev_settings, null, false, component);
  }

  public static ActivityDevSettingsBinding bind(@NonNull View view) {
    // Binds a view that has already been inflated, rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityDevSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind resolves the binding class from the layout id and returns a general
    // ViewDataBinding, so the result is cast to this type.
    return (ActivityDevSettingsBinding)bind(component, view, R.layout.activity_dev_settings);
  }
}
