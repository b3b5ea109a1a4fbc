/*
 * Wraps the dialog_qrcode_save_success layout, a ConstraintLayout root with a gotoWechat Button,
 * two images (close and prompt1Icon) and five text views: prompt0 to prompt3 and title. inflate
 * creates the view tree and hands its root to bind, which looks up all eight children by id, in a
 * fixed order, before building the binding. A binding is returned only when every child exists, so
 * none of the fields can be null. getRoot returns the root for display.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class DialogQrcodeSaveSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button gotoWechat;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView prompt1Icon;

  @NonNull
  public final TextView prompt0;

  @NonNull
  public final TextView prompt1;

  @NonNull
  public final TextView prompt2;

  @NonNull
  public final TextView prompt3;

  @NonNull
  public final TextView title;

  /**
   * Arguments follow the field order: the button, the two images, then prompt0 to prompt3 and
   * title; prompt1Icon and prompt1 are different views, an ImageView from iv_prompt1 and a
   * TextView from tv_prompt1, and swapping them would not compile.
   */
  public DialogQrcodeSaveSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button gotoWechat, @NonNull ImageView close, @NonNull ImageView prompt1Icon,
      @NonNull TextView prompt0, @NonNull TextView prompt1, @NonNull TextView prompt2,
      @NonNull TextView prompt3, @NonNull TextView title) {
    this.rootView = rootView;
    this.gotoWechat = gotoWechat;
    this.close = close;
    this.prompt1Icon = prompt1Icon;
    this.prompt0 = prompt0;
    this.prompt1 = prompt1;
    this.prompt2 = prompt2;
    this.prompt3 = prompt3;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrcodeSaveSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller adds getRoot() wherever the dialog content goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrcodeSaveSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root instead of the parent, and that
    // root is what bind needs.
    View root = inflater.inflate(R.layout.dialog_qrcode_save_success, parent, false);
    // Only safe with a non-null parent, because addView is called on it directly when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrcodeSaveSuccessBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // The eight lookups run btn_goto_wecht, iv_close, iv_prompt1, tv_prompt0 to tv_prompt3, then
    // tv_title, and the first null leaves the block; with iv_prompt1 missing, id holds
    // R.id.iv_prompt1 and the five text views are not searched.
    missingId: {
      id = R.id.btn_goto_wecht;
      Button gotoWechat = ViewBindings.findChildViewById(rootView, id);
      if (gotoWechat == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.iv_prompt1;
      ImageView prompt1Icon = ViewBindings.findChildViewById(rootView, id);
      if (prompt1Icon == null) {
        break missingId;
      }

      id = R.id.tv_prompt0;
      TextView prompt0 = ViewBindings.findChildViewById(rootView, id);
      if (prompt0 == null) {
        break missingId;
      }

      id = R.id.tv_prompt1;
      TextView prompt1 = ViewBindings.findChildViewById(rootView, id);
      if (prompt1 == null) {
        break missingId;
      }

      id = R.id.tv_prompt2;
      TextView prompt2 = ViewBindings.findChildViewById(rootView, id);
      if (prompt2 == null) {
        break missingId;
      }

      id = R.id.tv_prompt3;
      TextView prompt3 = ViewBindings.findChildViewById(rootView, id);
      if (prompt3 == null) {
        break missingId;
      }

      // tv_title is the last lookup, so reaching the constructor means all eight views were found.
      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new DialogQrcodeSaveSuccessBinding((ConstraintLayout) rootView, gotoWechat, close,
          prompt1Icon, prompt0, prompt1, prompt2, prompt3, title);
    }
    // getResourceName turns the leftover id into a package:id/entry name, so a missing tv_prompt2
    // gives a message ending in ":id/tv_prompt2".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
