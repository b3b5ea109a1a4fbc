/*
 * Abstract binding for the search prompt row layout, holding a click callback and a
 * CaseAndShopSearchModel as bindable fields that subclasses set through setCallback and setModel.
 * The static inflate and bind factories all resolve to one layout resource. The overloads without
 * a component argument pass DataBindingUtil's default component. The getters return the last
 * stored values, which may be null.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.CaseAndShopSearchModel;
import com.rentafen.android.decorate.ui.cases.BaseSearchActivity;

public abstract class ItemSearchPromptBinding extends ViewDataBinding {
  /**
   * Receives the row's model when the row is clicked; while it is null, the implementation ignores
   * clicks.
   */
  @Bindable
  protected BaseSearchActivity.SearchResultClick mCallback;

  @Bindable
  protected CaseAndShopSearchModel mModel;

  public ItemSearchPromptBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation stores the value, marks it dirty and requests a rebind.
   */
  public abstract void setCallback(@Nullable BaseSearchActivity.SearchResultClick callback);

  @Nullable
  public BaseSearchActivity.SearchResultClick getCallback() {
    return mCallback;
  }

  public abstract void setModel(@Nullable CaseAndShopSearchModel model);

  @Nullable
  public CaseAndShopSearchModel getModel() {
    return mModel;
  }

  @NonNull
  public static ItemSearchPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemSearchPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSearchPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root and attaches it only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemSearchPromptBinding>inflateInternal(inflater, R.layout.item_search_prompt, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemSearchPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSearchPromptBinding>inflateInternal(inflater, R.layout.item_search_prompt, null, false, component);
  }

  /**
   * Binds a view that is already inflated; the view must come from this same layout resource.
   */
  public static ItemSearchPromptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSearchPromptBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemSearchPromptBinding)bind(component, view, R.layout.item_search_prompt);
  }
}
