/*
 * Binds the notification prompt layout through view binding. inflate inflates the layout and then
 * always calls bind, which looks up two child views by id and wraps them together with the
 * LinearLayout root. bind returns a binding only when both children are found; otherwise it
 * throws, naming the first id that was missing. The binding holds no state beyond the three view
 * references.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class LayoutNotificationPromptBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivHidePrompt;

  @NonNull
  public final TextView tvOpenNotification;

  public LayoutNotificationPromptBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHidePrompt, @NonNull TextView tvOpenNotification) {
    this.rootView = rootView;
    this.ivHidePrompt = ivHidePrompt;
    this.tvOpenNotification = tvOpenNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNotificationPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the returned root is unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotificationPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; when attachToParent is true the view is added afterwards,
    // so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_notification_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotificationPromptBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump to the error path while id still holds the
    // id that was not found.
    missingId: {
      id = R.id.tv_hide_prompt;
      // The view with id tv_hide_prompt is read as an ImageView and stored as ivHidePrompt.
      ImageView ivHidePrompt = ViewBindings.findChildViewById(rootView, id);
      if (ivHidePrompt == null) {
        break missingId;
      }

      id = R.id.tv_open_notification;
      TextView tvOpenNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenNotification == null) {
        break missingId;
      }

      // If rootView is not a LinearLayout, this cast throws ClassCastException.
      return new LayoutNotificationPromptBinding((LinearLayout) rootView, ivHidePrompt,
          tvOpenNotification);
    }
    // Worked example: if tv_open_notification is absent, id still holds that id, so the message
    // ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
