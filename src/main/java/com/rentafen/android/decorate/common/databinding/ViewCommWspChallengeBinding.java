/*
 * Declares the data-binding holder for the view_comm_wsp_challenge layout, which exposes only its
 * root LinearLayout. The overloads that take no component use DataBindingUtil's default component.
 * They forward to the deprecated overloads, which pass the layout ID to ViewDataBinding's
 * inflateInternal or bind and cast the result to this type.
 */
package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.R;

public abstract class ViewCommWspChallengeBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Only the root is held. _localFieldCount passes through to ViewDataBinding unchanged.
     */
    public ViewCommWspChallengeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
    }

  @NonNull
  public static ViewCommWspChallengeBinding inflateView(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, which inflates with no parent and without attaching.
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCommWspChallengeBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCommWspChallengeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ViewCommWspChallengeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_comm_wsp_challenge, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCommWspChallengeBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ViewCommWspChallengeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_comm_wsp_challenge, null, false, component);
  }

  public static ViewCommWspChallengeBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommWspChallengeBinding bindView(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view comes from view_comm_wsp_challenge. bind receives that layout ID
    // so it can pick the matching binding.
    return (ViewCommWspChallengeBinding)bind(component, view, R.layout.view_comm_wsp_challenge);
  }
}
