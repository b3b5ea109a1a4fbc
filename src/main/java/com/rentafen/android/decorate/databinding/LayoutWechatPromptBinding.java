/*
 * Wraps a prompt layout with a ConstraintLayout root, a close image and two text views. inflate
 * builds the hierarchy and always delegates to bind, which looks up the three children in a fixed
 * order. The first missing child aborts the lookup and is reported by resource name in a
 * NullPointerException, so a returned binding holds no null view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class LayoutWechatPromptBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView bindWechatText;

  @NonNull
  public final TextView titleText;

  public LayoutWechatPromptBinding(@NonNull ConstraintLayout root, @NonNull ImageView closeImage,
      @NonNull TextView bindWechatText, @NonNull TextView titleText) {
    this.root = root;
    this.closeImage = closeImage;
    this.bindWechatText = bindWechatText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutWechatPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWechatPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_wechat_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWechatPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // When several views are absent, the exception names the first in this order: iv_close, then
      // tv_bind_wechat, then tv_title.
      id = R.id.iv_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tv_bind_wechat;
      TextView bindWechatText = ViewBindings.findChildViewById(rootView, id);
      if (bindWechatText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a ConstraintLayout.
      return new LayoutWechatPromptBinding((ConstraintLayout) rootView, closeImage, bindWechatText,
          titleText);
    }
    // id still holds the lookup that failed, so its resource name identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
