/*
 * Wraps a layout whose RelativeLayout root holds a RelativeLayout background, a LinearLayout
 * content container and three text options: cancel, select picture and take picture. inflate
 * builds the hierarchy and delegates to bind, which resolves the five children in a fixed order
 * and throws at the first one missing. The root itself is never searched, so the background must
 * be a separate view below it.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class LoginsdkPublishSelectMainViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RelativeLayout dialogBackground;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView selectPictureText;

  @NonNull
  public final TextView takePictureText;

  public LoginsdkPublishSelectMainViewBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout dialogBackground, @NonNull LinearLayout contentLayout,
      @NonNull TextView cancelText, @NonNull TextView selectPictureText,
      @NonNull TextView takePictureText) {
    this.root = root;
    this.dialogBackground = dialogBackground;
    this.contentLayout = contentLayout;
    this.cancelText = cancelText;
    this.selectPictureText = selectPictureText;
    this.takePictureText = takePictureText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static LoginsdkPublishSelectMainViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginsdkPublishSelectMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.loginsdk_publish_select_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginsdkPublishSelectMainViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches only the root's children and their subtrees, so this
      // RelativeLayout is a descendant, not the root itself.
      id = R.id.TransitionDialogBackground;
      RelativeLayout dialogBackground = ViewBindings.findChildViewById(rootView, id);
      if (dialogBackground == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.publish_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      // The field names differ from the resource names; only the id values here decide which view
      // each field receives.
      id = R.id.publish_select_pictrue;
      TextView selectPictureText = ViewBindings.findChildViewById(rootView, id);
      if (selectPictureText == null) {
        break missingId;
      }

      id = R.id.publish_take_pictrue;
      TextView takePictureText = ViewBindings.findChildViewById(rootView, id);
      if (takePictureText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast requires a RelativeLayout.
      return new LoginsdkPublishSelectMainViewBinding((RelativeLayout) rootView, dialogBackground,
          contentLayout, cancelText, selectPictureText, takePictureText);
    }
    // id holds the failed lookup, so the message names the first missing view, for example
    // publish_cancel if the content layout was found but the cancel text was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
