/*
 * Wraps the dialog_grab_customers_guide layout: a RelativeLayout root holding title, content and
 * contentDescribe text views, a closeIcon image found under iv_close, and a submit Button. inflate
 * creates the tree and bind finds the five children by id, one after another, before building the
 * binding. Because bind stops at the first missing child and throws, a binding that is returned
 * always has all five fields set. getRoot returns the root view for display.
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

public final class DialogGrabCustomersGuideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView contentDescribe;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final Button submit;

  @NonNull
  public final TextView title;

  public DialogGrabCustomersGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView content, @NonNull TextView contentDescribe, @NonNull ImageView closeIcon,
      @NonNull Button submit, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.contentDescribe = contentDescribe;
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
  public static DialogGrabCustomersGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the root's XML layout attributes have no parent to
    // resolve against until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGrabCustomersGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root here because attach is false; that root is the
    // view bind searches.
    View root = inflater.inflate(R.layout.dialog_grab_customers_guide, parent, false);
    // A true attachToParent with a null parent throws on addView, so the two arguments must agree.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGrabCustomersGuideBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the error.
    int id;
    // Lookups go content, content_describe, iv_close, submit, title; the first that fails breaks
    // out with id left on that view, so if content_describe is missing the later three are not
    // looked up at all.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.content_describe;
      TextView contentDescribe = ViewBindings.findChildViewById(rootView, id);
      if (contentDescribe == null) {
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

      // Each argument is already checked non-null above; the cast alone can still fail, if the
      // root is not a RelativeLayout.
      return new DialogGrabCustomersGuideBinding((RelativeLayout) rootView, content, contentDescribe,
          closeIcon, submit, title);
    }
    // The resource name, of the form package:id/entry, identifies the missing view, such as
    // content_describe, in the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
