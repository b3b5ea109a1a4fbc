/*
 * Abstract data-binding class for the marketing-activities list layout. It keeps typed references
 * to the title bar and back button, the shop-name label, the filter and bottom containers, the
 * refresh layout with its RecyclerView, and the submit button, together with the bindable list
 * view model. All inflate and bind factories ask ViewDataBinding for an instance of this layout,
 * and the data-binding runtime supplies the concrete subclass. setViewModel is abstract so that
 * subclass controls when a new model triggers a rebind.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.chat.MarketingActivitiesListViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ActivityMarketingActivitiesListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout bottomContainer;

  /**
   * A CenterDrawableTextView is used for the shop name, whose text and colour the concrete binding
   * sets from the model.
   */
  @NonNull
  public final CenterDrawableTextView shopNameText;

  @NonNull
  public final FrameLayout filterPanelContainer;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final Button submitButton;

  /**
   * Receives a data source from the concrete binding whenever the model changes.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * Null until setViewModel is called; bindings then treat all model-derived values as absent.
   */
  @Bindable
  protected MarketingActivitiesListViewModel mViewModel;

  /**
   * _localFieldCount is the number of observables the base class tracks; the view references are
   * stored as given.
   */
  public ActivityMarketingActivitiesListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView backButton, FrameLayout bottomContainer,
      CenterDrawableTextView shopNameText, FrameLayout filterPanelContainer,
      RecyclerView recyclerList, Button submitButton, SmartRefreshLayout refreshLayout,
      TextView titleText, ConstraintLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.bottomContainer = bottomContainer;
    this.shopNameText = shopNameText;
    this.filterPanelContainer = filterPanelContainer;
    this.recyclerList = recyclerList;
    this.submitButton = submitButton;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ActivityMarketingActivitiesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so no custom component is needed by callers.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMarketingActivitiesListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityMarketingActivitiesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves the concrete class from the layout id and attaches to root only
    // when attachToRoot is true.
    return ViewDataBinding.<ActivityMarketingActivitiesListBinding>inflateInternal(inflater, R.layout.activity_marketing_activities_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ActivityMarketingActivitiesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached and without parent layout params.
    return ViewDataBinding.<ActivityMarketingActivitiesListBinding>inflateInternal(inflater, R.layout.activity_marketing_activities_list, null, false, component);
  }

  public static ActivityMarketingActivitiesListBinding bind(@NonNull View view) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMarketingActivitiesListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from activity_marketing_activities_list.
    return (ActivityMarketingActivitiesListBinding)bind(component, view, R.layout.activity_marketing_activities_list);
  }

  @Nullable
  public MarketingActivitiesListViewModel getViewModel() {
    // Returns the last model given to setViewModel, or null.
    return mViewModel;
  }

  /**
   * Implementations record the model and schedule a rebind rather than updating views directly.
   */
  public abstract void setViewModel(@Nullable MarketingActivitiesListViewModel viewModel);
}
