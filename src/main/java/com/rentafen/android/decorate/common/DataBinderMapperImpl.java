/*
 * Maps this module's three data-binding layouts to their generated binding classes and names the
 * dependency modules' mappers. getDataBinder converts a layout resource id into a local constant
 * from 1 to 3 through INTERNAL_LAYOUT_ID_LOOKUP. It then checks that the root view's tag matches
 * the expected "layout/…_0" string before building the binding. getLayoutId works the other way,
 * from tag to resource id, through InnerLayoutIdLookup. convertBrIdToString resolves variable ids
 * through InnerBrLookup.
 */
package com.rentafen.android.decorate.common;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBindingImpl;
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBindingImpl;
import com.rentafen.android.decorate.common.databinding.ViewCommWspChallengeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means "not one of this module's layouts".
   */
  public static final int LAYOUT_VIEWCOMMEMPTY = 1;

  public static final int LAYOUT_VIEWCOMMNONETWORK = 2;

  public static final int LAYOUT_VIEWCOMMWSPCHALLENGE = 3;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_comm_empty, LAYOUT_VIEWCOMMEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_comm_no_network, LAYOUT_VIEWCOMMNONETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_comm_wsp_challenge, LAYOUT_VIEWCOMMWSPCHALLENGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id from outside this module gives 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWCOMMEMPTY: {
          // For example, R.layout.view_comm_empty maps to 1, which requires the tag
          // "layout/view_comm_empty_0" exactly; any other tag throws IllegalArgumentException.
          if("layout/view_comm_empty_0".equals(tag)) {
            return new ViewCommEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_comm_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMNONETWORK: {
          if("layout/view_comm_no_network_0".equals(tag)) {
            return new ViewCommNoNetworkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_comm_no_network is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCOMMWSPCHALLENGE: {
          if("layout/view_comm_wsp_challenge_0".equals(tag)) {
            return new ViewCommWspChallengeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_comm_wsp_challenge is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked. No layout here yields a multi-root binding, so every
    // path that does not throw returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 ("_all") is registered; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 5 matches the five dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.rentafen.android.bindingadapters.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * The inverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by the root tag string, with the same three
     * entries.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/view_comm_empty_0", R.layout.view_comm_empty);
      sKeys.put("layout/view_comm_no_network_0", R.layout.view_comm_no_network);
      sKeys.put("layout/view_comm_wsp_challenge_0", R.layout.view_comm_wsp_challenge);
    }
  }
}
