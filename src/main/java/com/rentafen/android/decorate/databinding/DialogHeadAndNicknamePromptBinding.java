/*
 * Wraps the dialog_head_and_nickname_prompt layout, a LinearLayout root with a confirm Button
 * (btn_confirm), a close image (iv_close) and a content text view (tv_content). The inflate
 * methods build the tree and call bind, which finds the three children by id, in order, and keeps
 * them in final fields. getRoot returns the LinearLayout for display. bind returns a binding only
 * when all three views exist, and throws otherwise.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class DialogHeadAndNicknamePromptBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView content;

  public DialogHeadAndNicknamePromptBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirm, @NonNull ImageView closeIcon, @NonNull TextView content) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.closeIcon = closeIcon;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHeadAndNicknamePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller receives a detached root and must add getRoot() to
    // its dialog or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHeadAndNicknamePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's root, which is what bind expects; the
    // parent, if given, only shapes the root's layout params.
    View root = inflater.inflate(R.layout.dialog_head_and_nickname_prompt, parent, false);
    // attachToParent true demands a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHeadAndNicknamePromptBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // If any lookup returns null, control skips the constructor and id names that view; with
    // btn_confirm present but iv_close missing, the error reports iv_close and tv_content is never
    // searched.
    missingId: {
      id = R.id.btn_confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The root has to be a LinearLayout for this cast to work.
      return new DialogHeadAndNicknamePromptBinding((LinearLayout) rootView, confirm, closeIcon,
          content);
    }
    // The failing id becomes a package:id/entry resource name in the exception text, such as one
    // ending in ":id/tv_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
