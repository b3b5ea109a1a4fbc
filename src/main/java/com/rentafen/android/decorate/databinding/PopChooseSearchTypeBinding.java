/*
 * Wraps the search-type popup layout, whose LinearLayout root holds two text views. inflate builds
 * the hierarchy and always delegates to bind, which finds tv_id first and tv_name second and
 * throws, naming the first one missing, so a returned binding has no null view.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class PopChooseSearchTypeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView nameText;

  public PopChooseSearchTypeBinding(@NonNull LinearLayout root, @NonNull TextView idText,
      @NonNull TextView nameText) {
    this.root = root;
    this.idText = idText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static PopChooseSearchTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopChooseSearchTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_choose_search_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopChooseSearchTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If both views are absent, this lookup fails first and tv_id is the one reported.
      id = R.id.tv_id;
      TextView idText = ViewBindings.findChildViewById(rootView, id);
      if (idText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a LinearLayout.
      return new PopChooseSearchTypeBinding((LinearLayout) rootView, idText, nameText);
    }
    // The labelled block and this local share the name missingId legally, since Java keeps labels
    // and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
