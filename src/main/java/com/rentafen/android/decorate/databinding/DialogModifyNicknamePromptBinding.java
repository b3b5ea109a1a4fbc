/*
 * Wraps the dialog_modify_nickname_prompt layout: a LinearLayout root with a confirm Button from
 * btn_confirm and a content text view from tv_content. inflate builds the tree and passes its root
 * to bind, which looks up the two ids in turn and returns a binding only when both views exist.
 * getRoot returns the root for display.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class DialogModifyNicknamePromptBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView content;

  public DialogModifyNicknamePromptBinding(@NonNull LinearLayout rootView,
      @NonNull Button confirm, @NonNull TextView content) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModifyNicknamePromptBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, so the returned root must be added by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModifyNicknamePromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the layout's root itself, which is what bind
    // searches.
    View root = inflater.inflate(R.layout.dialog_modify_nickname_prompt, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModifyNicknamePromptBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // btn_confirm is looked up before tv_content, so when both are missing the error names
    // btn_confirm.
    missingId: {
      id = R.id.btn_confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new DialogModifyNicknamePromptBinding((LinearLayout) rootView, confirm, content);
    }
    // The id of the failed lookup becomes its package:id/entry name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
