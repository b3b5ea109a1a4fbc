/*
 * Declares the data-binding view of the call record detail screen: it exposes thirteen views that
 * have ids plus a CallRecordDetailViewModel variable, and leaves setViewModel and the binding work
 * to a concrete subclass. Every inflate and bind overload ends in ViewDataBinding with the
 * activity_call_record_detail layout, using the default binding component when the caller gives
 * none.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.ui.records.CallRecordDetailViewModel;

public abstract class ActivityCallRecordDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView orderCreateTimeLabel;

  @NonNull
  public final TextView answerPhoneText;

  @NonNull
  public final TextView orderNumLabel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView orderRemarkLabel;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final ImageView closeImage;

  /**
   * The last model given to setViewModel, or null before any call; it is marked bindable so
   * observers can be told when it changes.
   */
  @Bindable
  protected CallRecordDetailViewModel mViewModel;

  /**
   * The views arrive already found and are stored as given; _localFieldCount sizes the base
   * class's table of watched observables.
   */
  public ActivityCallRecordDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout rootLayout, ImageView headerImage, TextView durationText,
      TextView phoneText, TextView timeText, TextView nameText, TextView orderCreateTimeLabel,
      TextView answerPhoneText, TextView orderNumLabel, TextView titleText, TextView orderRemarkLabel,
      RecyclerView recordList, ImageView closeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.headerImage = headerImage;
    this.durationText = durationText;
    this.phoneText = phoneText;
    this.timeText = timeText;
    this.nameText = nameText;
    this.orderCreateTimeLabel = orderCreateTimeLabel;
    this.answerPhoneText = answerPhoneText;
    this.orderNumLabel = orderNumLabel;
    this.titleText = titleText;
    this.orderRemarkLabel = orderRemarkLabel;
    this.recordList = recordList;
    this.closeImage = closeImage;
  }

  public abstract void setViewModel(@Nullable CallRecordDetailViewModel viewModel);

  @Nullable
  public CallRecordDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach choice and uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it through the given component; the deprecated
    // overloads let callers pass that component themselves.
    return ViewDataBinding.<ActivityCallRecordDetailBinding>inflateInternal(inflater, R.layout.activity_call_record_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallRecordDetailBinding>inflateInternal(inflater, R.layout.activity_call_record_detail, null, false, component);
  }

  /**
   * Binds a view that was already inflated, using the default component.
   */
  public static ActivityCallRecordDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallRecordDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view is the root of activity_call_record_detail, the layout id passed
    // to the base class.
    return (ActivityCallRecordDetailBinding)bind(component, view, R.layout.activity_call_record_detail);
  }
}
