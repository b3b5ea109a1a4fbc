/*
 * View binding for decorate_title_bar that gathers the TitleBar root and its text and image
 * children into final fields. inflate loads the layout without attaching it, adds it to the parent
 * when asked, then passes it to bind. bind looks up each required child in a fixed order and
 * leaves the labelled block at the first missing one, so the thrown NullPointerException names
 * exactly that view's resource. The root is stored twice, as rootView and titleBarView, both cast
 * to TitleBar.
 */
package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.common.R;
import com.rentafen.android.decorate.common.widget.TitleBar;

/**
 * A view binding class for the layout file {@code decorate_title_bar.xml}.
 * <p>
 * To use:
 * <pre>{@code
 * LayoutInflater inflater = getLayoutInflater();
 *  DecorateTitleBarBinding binding = DecorateTitleBarBinding.inflate(inflater);
 * }
 * </pre>
 * <p>
 * For Fragments, the binding can also be inflated in the normal way and then passed to
 * {@link #bind(View)}.
 * <pre>{@code
 *  public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *      Bundle savedInstanceState) {
 *   View view = inflater.inflate(R.layout.decorate_title_bar, container, false);
 *
 *   DecorateTitleBarBinding binding = DecorateTitleBarBinding.bind(view);
 *   return binding.getRoot();
 *   }
 * }
 * </pre>
 */
public final class DecorateTitleBarBinding implements ViewBinding {
  @NonNull
  public final TitleBar rootView;

  @NonNull
  public final TextView centerText;

  /**
   * Same object as rootView; the layout root itself is the TitleBar.
   */
  @NonNull
  public final TitleBar titleBarView;

  @NonNull
  public final ImageView leftImageBtn;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final ImageView rightImageView;

  @NonNull
  public final TextView rightTextBtn;

  @NonNull
  public final TextView rightTextBtnSave;

  @NonNull
  public final ImageView titleIcon;

  public DecorateTitleBarBinding(@NonNull TitleBar rootView, @NonNull TextView centerText,
      @NonNull TitleBar titleBarView, @NonNull ImageView leftImageBtn, @NonNull TextView leftText,
      @NonNull ImageView rightImageView, @NonNull TextView rightTextBtn,
      @NonNull TextView rightTextBtnSave, @NonNull ImageView titleIcon) {
    this.rootView = rootView;
    this.centerText = centerText;
    this.titleBarView = titleBarView;
    this.leftImageBtn = leftImageBtn;
    this.leftText = leftText;
    this.rightImageView = rightImageView;
    this.rightTextBtn = rightTextBtn;
    this.rightTextBtnSave = rightTextBtnSave;
    this.titleIcon = titleIcon;
  }

  @Override
  @NonNull
  public TitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static DecorateTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DecorateTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards means layout params come from parent when
    // one is given; attachToParent true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.decorate_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DecorateTitleBarBinding bind(@NonNull View rootView) {
    // id always holds the id being searched, so after a break it identifies the missing view.
    int id;
    missingId: {
      id = R.id.center_text;
      TextView centerText = ViewBindings.findChildViewById(rootView, id);
      if (centerText == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a TitleBar ends in ClassCastException rather than the
      // missing-id exception.
      TitleBar titleBarView = (TitleBar) rootView;

      id = R.id.left_image_btn;
      ImageView leftImageBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftImageBtn == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.right_image_view;
      ImageView rightImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightImageView == null) {
        break missingId;
      }

      id = R.id.right_text_btn;
      TextView rightTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (rightTextBtn == null) {
        break missingId;
      }

      id = R.id.right_text_btn_save;
      TextView rightTextBtnSave = ViewBindings.findChildViewById(rootView, id);
      if (rightTextBtnSave == null) {
        break missingId;
      }

      id = R.id.title_icon;
      ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
      if (titleIcon == null) {
        break missingId;
      }

      return new DecorateTitleBarBinding((TitleBar) rootView, centerText, titleBarView,
          leftImageBtn, leftText, rightImageView, rightTextBtn, rightTextBtnSave, titleIcon);
    }
    // getResourceName gives the full package:type/name form of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
