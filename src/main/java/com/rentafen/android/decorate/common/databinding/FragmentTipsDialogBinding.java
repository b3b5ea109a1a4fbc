/*
 * View binding for fragment_tips_dialog that exposes its LinearLayoutCompat root, four TextViews
 * and a divider view. inflate loads the layout without attaching it, optionally adds it to the
 * parent, and hands it to bind. bind searches the five ids in a fixed order and stops at the first
 * one absent from the tree, reporting it by resource name in a NullPointerException.
 */
package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.common.R;

/**
 * A view binding class for the layout file {@code fragment_tips_dialog.xml}.
 * <p>
 * To use:
 * <pre>{@code
 * LayoutInflater inflater = getLayoutInflater();
 *  FragmentTipsDialogBinding binding = FragmentTipsDialogBinding.inflate(inflater);
 * }
 * </pre>
 * <p>
 * For Fragments, the binding can also be inflated in the normal way and then passed to
 * {@link #bind(View)}.
 * <pre>{@code
 *  public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *      Bundle savedInstanceState) {
 *   View view = inflater.inflate(R.layout.fragment_tips_dialog, container, false);
 *
 *   FragmentTipsDialogBinding binding = FragmentTipsDialogBinding.bind(view);
 *   return binding.getRoot();
 *   }
 * }
 * </pre>
 */
public final class FragmentTipsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  public FragmentTipsDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView actionView, @NonNull View bottomDivider, @NonNull TextView cancelButton,
      @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.actionView = actionView;
    this.bottomDivider = bottomDivider;
    this.cancelButton = cancelButton;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from its layout_ attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTipsDialogBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.action;
      TextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      // Bound as a plain View, so any view type carrying this id is accepted.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.message;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayoutCompat ends in ClassCastException rather
      // than the missing-id exception.
      return new FragmentTipsDialogBinding((LinearLayoutCompat) rootView, actionView, bottomDivider,
          cancelButton, messageText, titleText);
    }
    // getResourceName yields the package:type/name form of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
