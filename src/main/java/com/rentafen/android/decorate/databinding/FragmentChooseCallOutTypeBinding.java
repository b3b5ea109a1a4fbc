/*
 * Holds direct references to a choose-call-out-type layout: a LinearLayoutCompat root with three
 * TextViews, cancel, phone and telephone. inflate builds the view tree and hands it to bind. bind
 * looks up each child by id and builds the holder only if all three are found, otherwise it throws
 * naming the first missing id.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.R;

public final class FragmentChooseCallOutTypeBinding implements ViewBinding {

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final TextView phone;

  @NonNull
  public final TextView telephone;

  public FragmentChooseCallOutTypeBinding(@NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull TextView cancel, @NonNull TextView phone, @NonNull TextView telephone) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.phone = phone;
    this.telephone = telephone;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChooseCallOutTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChooseCallOutTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_choose_call_out_type, parent, false);
    // The tree is always inflated unattached and added here by hand, while the parent still
    // supplies its layout params during inflation; a null parent with attachToParent true throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChooseCallOutTypeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id of the first missing view,
    // which the exception below names.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.telephone;
      TextView telephone = ViewBindings.findChildViewById(rootView, id);
      if (telephone == null) {
        break missingId;
      }

      // rootView must be a LinearLayoutCompat or this cast throws.
      return new FragmentChooseCallOutTypeBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView, cancel, phone, telephone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
