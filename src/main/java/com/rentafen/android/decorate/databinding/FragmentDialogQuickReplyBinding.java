/*
 * Declares the data binding holder for the quick-reply dialog layout: close and send buttons as
 * TextViews, a character count, the reply EditText and a title, plus the bindable
 * QuickReplyDialogViewModel. The concrete subclass implements setViewModel and drives the views
 * from it. All static inflate and bind overloads end in ViewDataBinding helpers given the
 * fragment_dialog_quick_reply layout id. The shorter overloads fill in DataBindingUtil's default
 * component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.chat.quickreply.QuickReplyDialogViewModel;

public abstract class FragmentDialogQuickReplyBinding extends ViewDataBinding {
  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView sendButton;

  @NonNull
  public final TextView countText;

  @NonNull
  public final EditText replyEdit;

  @NonNull
  public final TextView titleText;

  /**
   * Protected so the implementing subclass can store the view model in setViewModel; getViewModel
   * returns it as stored, possibly null.
   */
  @Bindable
  protected QuickReplyDialogViewModel mViewModel;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, which sizes its observer registrations by
   * it.
   */
  public FragmentDialogQuickReplyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView closeButton, TextView sendButton, TextView countText,
      EditText replyEdit, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.sendButton = sendButton;
    this.countText = countText;
    this.replyEdit = replyEdit;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable QuickReplyDialogViewModel viewModel);

  @Nullable
  public QuickReplyDialogViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentDialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false return a detached tree, so the caller must add the root view itself.
    return ViewDataBinding.<FragmentDialogQuickReplyBinding>inflateInternal(inflater, R.layout.fragment_dialog_quick_reply, null, false, component);
  }

  @NonNull
  public static FragmentDialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true and a non-null root, the inflated tree is added to root.
    return ViewDataBinding.<FragmentDialogQuickReplyBinding>inflateInternal(inflater, R.layout.fragment_dialog_quick_reply, root, attachToRoot, component);
  }

  public static FragmentDialogQuickReplyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogQuickReplyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The helper's result is cast to this type, so the view must come from the
    // fragment_dialog_quick_reply layout.
    return (FragmentDialogQuickReplyBinding)bind(component, view, R.layout.fragment_dialog_quick_reply);
  }
}
