/*
 * Declares the typed binding for the home screen. It holds fields for the screen's text views, tab
 * layout, view pager, refresh layout and layout groups, four nested bindings for included item and
 * no-network layouts, and a bindable HomeTabViewModel slot. The constructor only stores the views
 * a concrete subclass hands it, and setViewModel is left abstract for that subclass. Every inflate
 * and bind overload ends in the library's inflateInternal or bind with the fragment_home layout.
 * Overloads without a component argument supply DataBindingUtil's default component.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.home.home.HomeTabViewModel;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentHomeBinding extends ViewDataBinding {
  /**
   * Three fields share the ItemHomeBinding type, so the same item layout appears three times, each
   * instance with its own views.
   */
  @NonNull
  public final ItemHomeBinding itemHomeFirst;

  @NonNull
  public final ItemHomeBinding itemHomeSecond;

  @NonNull
  public final ItemHomeBinding itemHomeThird;

  /**
   * Nested bindings such as this one and noNetwork expose the views of an included layout; those
   * views are reached through the nested binding's own fields.
   */
  @NonNull
  public final ItemHomeGrabCustomerNoBinding itemHomeGrabCustomerNo;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayoutCompat llFirst;

  @NonNull
  public final LinearLayoutCompat llSecond;

  @NonNull
  public final ViewCommNoNetworkBinding noNetwork;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvFifth;

  @NonNull
  public final CenterDrawableTextView tvFourth;

  @NonNull
  public final CenterDrawableTextView tvGrabCustomer;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final CenterDrawableTextView tvSixth;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Protected, so outside callers read it through getViewModel and change it only through the
   * abstract setViewModel.
   */
  @Bindable
  protected HomeTabViewModel mViewModel;

  /**
   * Parameters arrive in a different order from the field declarations, so a subclass must pass
   * each view in this exact positional order; swapping two of the same type, such as the three
   * ItemHomeBinding arguments, would still compile but wire the wrong views.
   */
  public FragmentHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLeft, TextView tvRight, ViewPager2 viewPager, TabLayout tabLayout,
      ItemHomeBinding itemHomeFirst, CenterDrawableTextView tvGrabCustomer,
      LinearLayoutCompat llFirst, LinearLayoutCompat llSecond, ItemHomeBinding itemHomeSecond,
      ItemHomeGrabCustomerNoBinding itemHomeGrabCustomerNo, LinearLayout llContent,
      ViewCommNoNetworkBinding noNetwork, ItemHomeBinding itemHomeThird,
      SmartRefreshLayout refreshLayout, CenterDrawableTextView tvFourth, TextView tvFifth,
      CenterDrawableTextView tvSixth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
    this.itemHomeFirst = itemHomeFirst;
    this.tvGrabCustomer = tvGrabCustomer;
    this.llFirst = llFirst;
    this.llSecond = llSecond;
    this.itemHomeSecond = itemHomeSecond;
    this.itemHomeGrabCustomerNo = itemHomeGrabCustomerNo;
    this.llContent = llContent;
    this.noNetwork = noNetwork;
    this.itemHomeThird = itemHomeThird;
    this.refreshLayout = refreshLayout;
    this.tvFourth = tvFourth;
    this.tvFifth = tvFifth;
    this.tvSixth = tvSixth;
  }

  /**
   * Subclasses decide how a new model is stored and when the views refresh; null is allowed.
   */
  public abstract void setViewModel(@Nullable HomeTabViewModel viewModel);

  @Nullable
  public HomeTabViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit component and the fragment_home layout id go to the library, which returns the
    // matching binding type.
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeBinding>inflateInternal(inflater, R.layout.fragment_home, null, false, component);
  }

  public static FragmentHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from the fragment_home layout for the library lookup and this cast to
    // succeed.
    return (FragmentHomeBinding)bind(component, view, R.layout.fragment_home);
  }
}
