/*
 * Maps layout resource ids to generated binding classes for two layouts, activity_result and
 * view_title. layoutIdMap turns a layout id into a local index, 1 or 2. getDataBinder then checks
 * that the root view's tag is the string expected for that layout before building the binding.
 * getLayoutId does the reverse lookup from tag to layout id. collectDependencies adds the base
 * adapters mapper so its layouts are resolved as well.
 */
package com.gardaren.comm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.core.LayoutIds;

import app.databinding.ActivityResultBindingImpl;
import app.databinding.ViewTitleBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for an absent key, so any id not put here maps to 0 and is
     * treated as unknown.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(2);

    static {
        layoutIdMap.put(LayoutIds.activity_result, 1);
        layoutIdMap.put(LayoutIds.view_title, 2);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Worked example: a layoutId equal to LayoutIds.view_title gives 2. A view tagged
        // "layout/view_title_0" then yields a ViewTitleBindingImpl, and any other non-null tag
        // throws.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }

            switch(localizedLayoutId) {
                case 1:
                    // The tag is checked exactly. A known layout with a wrong tag throws
                    // IllegalArgumentException instead of returning null.
                    if("layout/activity_result_0".equals(tag)) {
                        return new ActivityResultBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_result is invalid. Received: " + tag);
                case 2:
                    if("layout/view_title_0".equals(tag)) {
                        return new ViewTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_title is invalid. Received: " + tag);
            }
        }

        // Reached for layout ids that are not in the map.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This overload never builds a binding. It only throws when the first view of a known
        // layout has no tag, and returns null otherwise.
        if (views != null && views.length != 0 && layoutIdMap.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return  null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_result_0".equals(tag)) {
            return LayoutIds.activity_result;
        }
        if ("layout/view_title_0".equals(tag)) {
            return LayoutIds.view_title;
        }
        // Unknown tags, and a null tag, give 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id.
        return null;
    }
}
