package com.rentafen.android.decorate.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rentafen.android.decorate.common.R;

/**
 * A view binding class for the layout file {@code activity_base.xml}.
 * <p>
 * To use:
 * <pre>{@code
 * LayoutInflater inflater = getLayoutInflater();
 *  ActivityBaseBinding binding = ActivityBaseBinding.inflate(inflater);
 * }
 * </pre>
 * <p>
 * For Fragments, the binding can also be inflated in the normal way and then passed to
 * {@link #bind(View)}.
 * <pre>{@code
 *  public View onCreateView(LayoutInflater inflater, ViewGroup container,
 *      Bundle savedInstanceState) {
 *   View view = inflater.inflate(R.layout.activity_base, container, false);
 *
 *   ActivityBaseBinding binding = ActivityBaseBinding.bind(view);
 *   return binding.getRoot();
 *   }
 * }
 * </pre>
 */
public final class ActivityBaseBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final RelativeLayout parentLayout;

  @NonNull
  public final View statusBarDelegate;

  public ActivityBaseBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull RelativeLayout parentLayout,
      @NonNull View statusBarDelegate) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.parentLayout = parentLayout;
    this.statusBarDelegate = statusBarDelegate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand. attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.activity_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the first view not found, which names the view in the exception.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root itself is parentLayout and needs no lookup. The cast requires the layout root to
      // be a RelativeLayout.
      RelativeLayout parentLayout = (RelativeLayout) rootView;

      id = R.id.status_bar_delegate;
      View statusBarDelegate = ViewBindings.findChildViewById(rootView, id);
      if (statusBarDelegate == null) {
        break missingId;
      }

      return new ActivityBaseBinding((RelativeLayout) rootView, contentContainer, parentLayout,
          statusBarDelegate);
    }
    // The exception names the first missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
