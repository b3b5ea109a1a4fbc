/*
 * Declares the data-binding holder for the no-network layout. It exposes the root, two prompt text
 * views and a try-again text view, all set once in the constructor. The static inflateView and
 * bindView overloads that take no component fill in DataBindingUtil's default component. They
 * forward to the deprecated overloads, which hand the layout ID to ViewDataBinding's
 * inflateInternal or bind and cast the result back to this type.
 */
package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.R;

public abstract class ViewCommNoNetworkBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView tvPrompt1;

    @NonNull
    public final TextView tvPrompt2;

    @NonNull
    public final TextView tvTryAgain;

    /**
     * _localFieldCount is passed straight to ViewDataBinding. The view arguments become the public
     * fields in the same order.
     */
    public ViewCommNoNetworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout rootLayout, TextView tvPrompt1, TextView tvPrompt2,
        TextView tvTryAgain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.tvPrompt1 = tvPrompt1;
        this.tvPrompt2 = tvPrompt2;
        this.tvTryAgain = tvTryAgain;
    }

  @NonNull
  public static ViewCommNoNetworkBinding inflateView(@NonNull LayoutInflater inflater) {
    return inflateView(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ViewCommNoNetworkBinding inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateView(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewCommNoNetworkBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and the view lookups happen inside ViewDataBinding. This method only supplies the
    // layout ID and casts what comes back.
    return (ViewCommNoNetworkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_comm_no_network, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ViewCommNoNetworkBinding inflateView(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ViewCommNoNetworkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_comm_no_network, null, false, component);
  }

  public static ViewCommNoNetworkBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewCommNoNetworkBinding bindView(@NonNull View view, @Nullable Object component) {
    // bind receives the layout ID so the view is matched to this layout's binding. The cast
    // assumes the view was inflated from view_comm_no_network.
    return (ViewCommNoNetworkBinding)bind(component, view, R.layout.view_comm_no_network);
  }
}
