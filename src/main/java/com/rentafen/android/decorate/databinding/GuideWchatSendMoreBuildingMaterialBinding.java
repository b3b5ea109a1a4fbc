/*
 * Wraps the views of the guide_wchat_send_more_building_material layout in typed, final references
 * so callers need not look them up again. Both inflate overloads build the view tree and pass its
 * root to bind. bind resolves nine child views by id and hands them, with the root, to the
 * constructor. If any of the nine ids is absent, bind fails with a NullPointerException that names
 * that id. If the root is not a ConstraintLayout, the cast fails instead.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class GuideWchatSendMoreBuildingMaterialBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView getItText;

  @NonNull
  public final View horizontalDashLine;

  @NonNull
  public final ImageView icMore;

  @NonNull
  public final TextView icon;

  @NonNull
  public final TextView icon1;

  @NonNull
  public final TextView icon2;

  @NonNull
  public final LinearLayout iconsLayout;

  @NonNull
  public final TextView tips;

  @NonNull
  public final View verticalDashLine;

  public GuideWchatSendMoreBuildingMaterialBinding(@NonNull ConstraintLayout root,
      @NonNull TextView getItText, @NonNull View horizontalDashLine, @NonNull ImageView icMore,
      @NonNull TextView icon, @NonNull TextView icon1, @NonNull TextView icon2,
      @NonNull LinearLayout iconsLayout, @NonNull TextView tips, @NonNull View verticalDashLine) {
    this.root = root;
    this.getItText = getItText;
    this.horizontalDashLine = horizontalDashLine;
    this.icMore = icMore;
    this.icon = icon;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.iconsLayout = iconsLayout;
    this.tips = tips;
    this.verticalDashLine = verticalDashLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuideWchatSendMoreBuildingMaterialBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuideWchatSendMoreBuildingMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to parent
    // without adding the view. As a result, inflate returns the layout's own root rather than
    // parent, which is what bind and its cast expect.
    View root = inflater.inflate(R.layout.guide_wchat_send_more_building_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuideWchatSendMoreBuildingMaterialBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block and skips the constructor call. The throw
    // is therefore reached only with id holding the first id that was not found. Lookups run in a
    // fixed order, so if both ic_more and tips are absent, the message names ic_more.
    missingId: {
      id = R.id.get_it;
      TextView getItText = ViewBindings.findChildViewById(rootView, id);
      if (getItText == null) {
        break missingId;
      }

      id = R.id.horizontal_dash_line;
      View horizontalDashLine = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDashLine == null) {
        break missingId;
      }

      id = R.id.ic_more;
      ImageView icMore = ViewBindings.findChildViewById(rootView, id);
      if (icMore == null) {
        break missingId;
      }

      id = R.id.icon;
      TextView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon1;
      TextView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      TextView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icons_layout;
      LinearLayout iconsLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconsLayout == null) {
        break missingId;
      }

      id = R.id.tips;
      TextView tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }

      id = R.id.vertical_dash_line;
      View verticalDashLine = ViewBindings.findChildViewById(rootView, id);
      if (verticalDashLine == null) {
        break missingId;
      }

      // The inflated root must be a ConstraintLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new GuideWchatSendMoreBuildingMaterialBinding((ConstraintLayout) rootView, getItText,
          horizontalDashLine, icMore, icon, icon1, icon2, iconsLayout, tips, verticalDashLine);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
