/*
 * Abstract data-binding base for the edit-quick-reply layout. It exposes the back button, title
 * text, title bar and quick-reply RecyclerView, and holds a bindable EditQuickReplyViewModel. The
 * concrete subclass supplies the views through the constructor and implements setViewModel. The
 * static inflate and bind methods create that subclass through ViewDataBinding, either with the
 * default component or with one the caller supplies.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.chat.quickreply.EditQuickReplyViewModel;

public abstract class ActivityEditQuickReplyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView quickReplyList;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Read by the subclass when it evaluates bindings; it is assigned only through setViewModel so
   * that a rebind is scheduled.
   */
  @Bindable
  protected EditQuickReplyViewModel mViewModel;

  /**
   * Subclasses pass views in this exact order, and the local field count is the number of
   * observables they will register.
   */
  public ActivityEditQuickReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backButton, TextView titleText, RecyclerView quickReplyList,
      ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleText = titleText;
    this.quickReplyList = quickReplyList;
    this.titleBar = titleBar;
  }

  /**
   * Implementations must store the model and schedule a rebind, or the title and list keep showing
   * the old model's data.
   */
  public abstract void setViewModel(@Nullable EditQuickReplyViewModel viewModel);

  @Nullable
  public EditQuickReplyViewModel getViewModel() {
    // Returns null until setViewModel has been called with a non-null model.
    return mViewModel;
  }

  @NonNull
  public static ActivityEditQuickReplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityEditQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing true for attachToRoot adds the inflated layout to root, which then must not be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityEditQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_edit_quick_reply and returns the binding
    // registered for it.
    return ViewDataBinding.<ActivityEditQuickReplyBinding>inflateInternal(inflater, R.layout.activity_edit_quick_reply, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityEditQuickReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityEditQuickReplyBinding>inflateInternal(inflater, R.layout.activity_edit_quick_reply, null, false, component);
  }

  public static ActivityEditQuickReplyBinding bind(@NonNull View view) {
    // Uses the default component to bind a view that already exists instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityEditQuickReplyBinding bind(@NonNull View view, @Nullable Object component) {
    // The inherited bind returns a general ViewDataBinding for this layout id, so the result is
    // cast to this type.
    return (ActivityEditQuickReplyBinding)bind(component, view, R.layout.activity_edit_quick_reply);
  }
}
