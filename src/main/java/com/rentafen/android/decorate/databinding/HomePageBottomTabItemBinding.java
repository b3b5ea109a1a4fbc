/*
 * Binds the home_page_bottom_tab_item layout: a FrameLayout root holding a tab container, an icon,
 * a red-dot image, a count label and a text label. inflate creates the tree and delegates to bind.
 * bind resolves the five children by id and constructs the binding only when all are present. The
 * fields never change after construction.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class HomePageBottomTabItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final ImageView ivTabIcon;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final TextView tvTabCount;

  @NonNull
  public final TextView tvTabText;

  public HomePageBottomTabItemBinding(@NonNull FrameLayout root, @NonNull ImageView ivRedDot,
      @NonNull ImageView ivTabIcon, @NonNull LinearLayout llTab, @NonNull TextView tvTabCount,
      @NonNull TextView tvTabText) {
    this.root = root;
    this.ivRedDot = ivRedDot;
    this.ivTabIcon = ivTabIcon;
    this.llTab = llTab;
    this.tvTabCount = tvTabCount;
    this.tvTabText = tvTabText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static HomePageBottomTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomePageBottomTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the returned view as the FrameLayout root.
    // Attaching here would return parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.home_page_bottom_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomePageBottomTabItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Checks run from iv_red_dot to tv_tab_text. The first null result breaks to the throw with id
    // still set to that view's id, so the error names only the first absent view.
    missingId: {
      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.iv_tab_icon;
      ImageView ivTabIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTabIcon == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = ViewBindings.findChildViewById(rootView, id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.tv_tab_count;
      TextView tvTabCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTabCount == null) {
        break missingId;
      }

      id = R.id.tv_tab_text;
      TextView tvTabText = ViewBindings.findChildViewById(rootView, id);
      if (tvTabText == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a layout whose top element is another type fails here
      // with ClassCastException.
      return new HomePageBottomTabItemBinding((FrameLayout) rootView, ivRedDot, ivTabIcon, llTab,
          tvTabCount, tvTabText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
