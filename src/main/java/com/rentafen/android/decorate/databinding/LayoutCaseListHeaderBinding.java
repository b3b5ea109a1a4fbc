/*
 * Declares the binding type for the case list header layout. It holds one model value, a
 * CaseVerifyStatusCount, and provides factories that inflate that layout or attach to a view
 * already inflated from it. Each inflate and bind overload without a component fetches
 * DataBindingUtil's default component and delegates to the overload that takes one. Only those
 * component-taking overloads name R.layout.layout_case_list_header. The subclass supplies the
 * setter and reads the field below when it rebinds.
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
import com.rentafen.android.decorate.common.http.response.CaseVerifyStatusCount;

public abstract class LayoutCaseListHeaderBinding extends ViewDataBinding {
  /**
   * Only the subclass setter writes this field, and executeBindings reads it. Null is allowed and
   * makes all four count texts null.
   */
  @Bindable
  protected CaseVerifyStatusCount mCaseVerifyStatusCount;

  public LayoutCaseListHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The implementation must store the value, mark it dirty and request a rebind. The subclass also
   * notifies listeners under variable id 29.
   */
  public abstract void setCaseVerifyStatusCount(@Nullable CaseVerifyStatusCount caseVerifyStatusCount);

  @Nullable
  public CaseVerifyStatusCount getCaseVerifyStatusCount() {
    return mCaseVerifyStatusCount;
  }

  @NonNull
  public static LayoutCaseListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutCaseListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutCaseListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal resolves the binding for this layout id. root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<LayoutCaseListHeaderBinding>inflateInternal(inflater, R.layout.layout_case_list_header, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LayoutCaseListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent and false means the returned root has no parent and no layout parameters
    // derived from one.
    return ViewDataBinding.<LayoutCaseListHeaderBinding>inflateInternal(inflater, R.layout.layout_case_list_header, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout; it does not inflate anything.
   */
  public static LayoutCaseListHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutCaseListHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from layout_case_list_header.
    return (LayoutCaseListHeaderBinding)ViewDataBinding.bind(component, view, R.layout.layout_case_list_header);
  }
}
