/*
 * Wraps the dialog_enable_notification layout, whose root is a RelativeLayout holding a title text
 * view, a content text view, a close image and a submit Button. The inflate methods build that
 * tree, and bind pulls each child out by id and stores it in a final field. getRoot returns the
 * RelativeLayout for display. bind either returns a binding with all four views set, or throws
 * naming the first id it could not find, so callers never see a partly bound instance.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class DialogEnableNotificationBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView title;

  public DialogEnableNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView content, @NonNull ImageView closeIcon, @NonNull Button submit,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.closeIcon = closeIcon;
    this.submit = submit;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnableNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller places the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnableNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept separate from inflating because an attaching inflate returns the parent,
    // while bind needs the inflated root.
    View root = inflater.inflate(R.layout.dialog_enable_notification, parent, false);
    // When attachToParent is true a non-null parent must be given; addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnableNotificationBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // The order of lookups is content, iv_close, submit, title, and it decides which id the error
    // names if more than one is missing; with iv_close and title both absent, the message names
    // iv_close.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.submit;
      Button submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; changing the root type in the
      // XML makes this throw ClassCastException.
      return new DialogEnableNotificationBinding((RelativeLayout) rootView, content, closeIcon,
          submit, title);
    }
    // id still holds the lookup that returned null, and getResourceName gives its full name, for
    // example one ending in ":id/submit".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
