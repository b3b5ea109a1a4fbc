/*
 * Binding for item_remark_tag_group, holding a RecyclerView and a title TextView plus three
 * bindable values: an ItemBinding for Tag items, a list of Tags and a keyword string. The
 * ItemBinding and list types come from the bindingcollectionadapter2 library, in which an
 * ItemBinding describes how each element is bound. How the three values reach the views is left to
 * subclasses through the abstract setters. Getters return the protected fields directly, and the
 * static overloads inflate or bind the layout, using DataBindingUtil's default component when none
 * is given.
 */
package com.rentafen.android.decorate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.Tag;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public abstract class ItemRemarkTagGroupBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView titleView;

  /**
   * Describes how each Tag in the list is bound to its row; held until a subclass applies it.
   */
  @Bindable
  protected ItemBinding<Tag> mTagCollection;

  /**
   * Tags to be listed; may be null until set.
   */
  @Bindable
  protected List<Tag> mTags;

  /**
   * Free-text keyword; what it drives depends on the subclass.
   */
  @Bindable
  protected String mKeyword;

  /**
   * ViewDataBinding keeps the component, root and observed-field count; the RecyclerView and title
   * view are then stored as given.
   */
  public ItemRemarkTagGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.titleView = titleView;
  }

  /**
   * Each of the three setters is abstract, so a subclass decides how the value is stored and when
   * the views rebind.
   */
  public abstract void setTagCollection(@Nullable ItemBinding<Tag> tagCollection);

  @Nullable
  public ItemBinding<Tag> getTagCollection() {
    return mTagCollection;
  }

  public abstract void setTags(@Nullable List<Tag> tags);

  @Nullable
  public List<Tag> getTags() {
    // Returns the list reference itself, so changes to it are shared with any holder of the same
    // list.
    return mTags;
  }

  public abstract void setKeyword(@Nullable String keyword);

  @Nullable
  public String getKeyword() {
    return mKeyword;
  }

  @NonNull
  public static ItemRemarkTagGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRemarkTagGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent or attaching, so the root has no parent layout params.
    return ViewDataBinding.<ItemRemarkTagGroupBinding>inflateInternal(inflater, R.layout.item_remark_tag_group, null, false, component);
  }

  @NonNull
  public static ItemRemarkTagGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemRemarkTagGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new tree is added to root as it is inflated.
    return ViewDataBinding.<ItemRemarkTagGroupBinding>inflateInternal(inflater, R.layout.item_remark_tag_group, root, attachToRoot, component);
  }

  public static ItemRemarkTagGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemRemarkTagGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding under item_remark_tag_group's layout id and casts it to this type.
    return (ItemRemarkTagGroupBinding)bind(component, view, R.layout.item_remark_tag_group);
  }
}
