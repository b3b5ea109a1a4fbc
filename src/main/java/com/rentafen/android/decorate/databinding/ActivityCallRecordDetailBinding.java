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

/**
 * Data-binding base for activity_call_record_detail. A generated subclass fills the view fields in
 * constructor order and implements setViewModel.
 */
public abstract class ActivityCallRecordDetailBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView sourceText;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final ImageView headerImage;

  @Bindable
  public CallRecordDetailViewModel mViewModel;

  /**
   * Arguments are assigned by position. A subclass that passes views in another order would put
   * the wrong view in a field of the same type, since most of them are TextViews.
   */
  public ActivityCallRecordDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout topLayout, ImageView closeImage, TextView durationText,
      TextView nameText, TextView phoneText, TextView statusText, TextView timeText,
      TextView typeText, TextView addressText, TextView remarkText, TextView sourceText,
      RecyclerView recordList, ImageView headerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.closeImage = closeImage;
    this.durationText = durationText;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.statusText = statusText;
    this.timeText = timeText;
    this.typeText = typeText;
    this.addressText = addressText;
    this.remarkText = remarkText;
    this.sourceText = sourceText;
    this.recordList = recordList;
    this.headerImage = headerImage;
  }

  /**
   * Implementations accept null. getViewModel returns whatever was last set, or null before any
   * call.
   */
  public abstract void setViewModel(@Nullable CallRecordDetailViewModel viewModel);

  @Nullable
  public CallRecordDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no root and without attaching, using the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params. The view is added to it only when attachToRoot is true.
    return ViewDataBinding.<ActivityCallRecordDetailBinding>inflateInternal(inflater, R.layout.activity_call_record_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityCallRecordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityCallRecordDetailBinding>inflateInternal(inflater, R.layout.activity_call_record_detail, null, false, component);
  }

  public static ActivityCallRecordDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCallRecordDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from activity_call_record_detail for this cast to succeed.
    return (ActivityCallRecordDetailBinding)bind(component, view, R.layout.activity_call_record_detail);
  }
}
