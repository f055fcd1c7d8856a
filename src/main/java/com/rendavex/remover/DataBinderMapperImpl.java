/*
 * Maps three data-bound layouts to their binding classes for the Android data binding runtime.
 * layoutIds turns an app-wide layout id into a local code from 1 to 3. getDataBinder uses that
 * code and the root view's tag to build the matching binding, and getLayoutId goes the other way,
 * from tag to layout id. Lookups this mapper does not handle return null or 0, and
 * collectDependencies names two further mappers that the runtime also consults.
 */
package com.rendavex.remover;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.core.LayoutIds;

import databinding.ActivityDupFileBindingImpl;
import databinding.ActivityDupResultBindingImpl;
import databinding.FragmentDupBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Capacity 3 matches the three entries put below. SparseIntArray.get returns 0 for an absent
   * key, so no layout is given code 0, which keeps 0 free to mean "not one of these layouts".
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(3);

  static {
    layoutIds.put(LayoutIds.activity_dup_file, 1);
    layoutIds.put(LayoutIds.activity_dup_result, 2);
    layoutIds.put(LayoutIds.fragment_dup, 3);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The runtime also asks these two mappers, so layouts registered there are bound without being
    // listed here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.gardaren.comm.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // For example, LayoutIds.fragment_dup gives 3, and the view's tag must then be exactly
    // "layout/fragment_dup_0" to get a FragmentDupBindingImpl. Any other layout id gives 0 and
    // falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag cannot be matched, so it is rejected with an
      // exception rather than a null return.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          if("layout/activity_dup_file_0".equals(tag)) {
            return new ActivityDupFileBindingImpl(bindingComponent, view);
          }
          // A known layout with an unexpected tag throws here instead of trying another binding.
          throw new IllegalArgumentException("The tag for activity_dup_file is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_dup_result_0".equals(tag)) {
            return new ActivityDupResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_dup_result is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/fragment_dup_0".equals(tag)) {
            return new FragmentDupBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Null or empty arrays return null before any lookup. For a known layout, only the first
    // view's tag is checked, and the method then returns null for every input.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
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
    if ("layout/activity_dup_file_0".equals(tag)) {
      return LayoutIds.activity_dup_file;
    }
    if ("layout/activity_dup_result_0".equals(tag)) {
      return LayoutIds.activity_dup_result;
    }
    if ("layout/fragment_dup_0".equals(tag)) {
      return LayoutIds.fragment_dup;
    }
    // Unknown tags give 0. equals is called on the constant, so a null tag also gives 0 without
    // throwing.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding-variable names are supplied here, and every id maps to null.
    return null;
  }
}
