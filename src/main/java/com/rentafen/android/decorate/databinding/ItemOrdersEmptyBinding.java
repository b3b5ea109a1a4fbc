package com.rentafen.android.decorate.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding of the orders list's empty row, R.layout.item_orders_empty: an image, the prompt
 * and the button that switches to the other tab.
 */
public abstract class ItemOrdersEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView actionButton;

  public ItemOrdersEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentText, ImageView imageView, TextView actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentText = contentText;
    this.imageView = imageView;
    this.actionButton = actionButton;
  }
}
