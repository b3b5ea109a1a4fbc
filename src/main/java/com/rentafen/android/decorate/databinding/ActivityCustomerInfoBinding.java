package com.rentafen.android.decorate.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.android.decorate.ui.customers.EditCustomerInfoViewModel;
import com.rentafen.android.decorate.ui.order.CallRecordingRecordsViewModel;

/**
 * Data-binding base for activity_customer_info: the views in the order the generated subclass
 * passes them, and its two view models.
 */
public abstract class ActivityCustomerInfoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView bizUserText;

  @NonNull
  public final ImageView callRecordDesc;

  @NonNull
  public final TextView callRecordLabel;

  @NonNull
  public final EditText callbackNumText;

  @NonNull
  public final ImageView callbackNumDesc;

  @NonNull
  public final TextView contactConnectView;

  @NonNull
  public final EditText decorationInfoEdit;

  @NonNull
  public final CenterDrawableTextView contactStatusView;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView userSubIntentNameText;

  @NonNull
  public final TextView labelArea;

  @NonNull
  public final TextView labelCallbackNum;

  @NonNull
  public final TextView labelCity;

  @NonNull
  public final TextView labelDecorationInfo;

  @NonNull
  public final TextView labelDistrict;

  @NonNull
  public final TextView labelEstimateType;

  @NonNull
  public final TextView labelRemark;

  @NonNull
  public final TextView labelRequirement;

  @NonNull
  public final TextView labelStage;

  @NonNull
  public final TextView labelStyle;

  @NonNull
  public final TextView structureLabel;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneGuideView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final EditText remarkEdit;

  @NonNull
  public final ConstraintLayout requirement;

  @NonNull
  public final TextView intentNameText;

  @NonNull
  public final CenterDrawableTextView tel;

  @NonNull
  public final ImageView titleClose;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final CenterDrawableTextView sourceActionView;

  @Bindable
  public CallRecordingRecordsViewModel callRecordingViewModel;

  @Bindable
  public EditCustomerInfoViewModel editCustomerInfoViewModel;

  public ActivityCustomerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage,
      TextView bizUserText,
      ImageView callRecordDesc,
      TextView callRecordLabel,
      EditText callbackNumText,
      ImageView callbackNumDesc,
      TextView contactConnectView,
      EditText decorationInfoEdit,
      CenterDrawableTextView contactStatusView,
      TextView idText,
      TextView userSubIntentNameText,
      TextView labelArea,
      TextView labelCallbackNum,
      TextView labelCity,
      TextView labelDecorationInfo,
      TextView labelDistrict,
      TextView labelEstimateType,
      TextView labelRemark,
      TextView labelRequirement,
      TextView labelStage,
      TextView labelStyle,
      TextView structureLabel,
      TextView phoneText,
      TextView nameText,
      TextView phoneGuideView,
      RecyclerView itemList,
      EditText remarkEdit,
      ConstraintLayout requirement,
      TextView intentNameText,
      CenterDrawableTextView tel,
      ImageView titleClose,
      LinearLayout titleContainer,
      CenterDrawableTextView sourceActionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.bizUserText = bizUserText;
    this.callRecordDesc = callRecordDesc;
    this.callRecordLabel = callRecordLabel;
    this.callbackNumText = callbackNumText;
    this.callbackNumDesc = callbackNumDesc;
    this.contactConnectView = contactConnectView;
    this.decorationInfoEdit = decorationInfoEdit;
    this.contactStatusView = contactStatusView;
    this.idText = idText;
    this.userSubIntentNameText = userSubIntentNameText;
    this.labelArea = labelArea;
    this.labelCallbackNum = labelCallbackNum;
    this.labelCity = labelCity;
    this.labelDecorationInfo = labelDecorationInfo;
    this.labelDistrict = labelDistrict;
    this.labelEstimateType = labelEstimateType;
    this.labelRemark = labelRemark;
    this.labelRequirement = labelRequirement;
    this.labelStage = labelStage;
    this.labelStyle = labelStyle;
    this.structureLabel = structureLabel;
    this.phoneText = phoneText;
    this.nameText = nameText;
    this.phoneGuideView = phoneGuideView;
    this.itemList = itemList;
    this.remarkEdit = remarkEdit;
    this.requirement = requirement;
    this.intentNameText = intentNameText;
    this.tel = tel;
    this.titleClose = titleClose;
    this.titleContainer = titleContainer;
    this.sourceActionView = sourceActionView;
  }

  public abstract void setCallRecordingViewModel(@Nullable CallRecordingRecordsViewModel viewModel);

  @Nullable
  public CallRecordingRecordsViewModel getCallRecordingViewModel() {
    return callRecordingViewModel;
  }

  public abstract void setEditCustomerInfoViewModel(@Nullable EditCustomerInfoViewModel viewModel);

  @Nullable
  public EditCustomerInfoViewModel getEditCustomerInfoViewModel() {
    return editCustomerInfoViewModel;
  }
}
