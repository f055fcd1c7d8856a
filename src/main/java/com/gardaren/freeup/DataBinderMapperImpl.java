/*
 * Resolves a layout id plus its inflated root view to a binding object. The id first selects an
 * expected tag from layoutTags, the root's tag must equal that tag exactly, and then a chain of id
 * checks builds the matching binding class. getLayoutId runs the same table in reverse for lookups
 * by tag, and collectDependencies adds the com.gardaren.comm mapper so that its layouts resolve as
 * well. Ids missing from the table give null.
 */
package com.gardaren.freeup;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.core.LayoutIds;
import databinding.ActivityApkBinding;
import databinding.ActivityAppBinding;
import databinding.ActivityCleanBinding;
import databinding.ActivityDetailBinding;
import databinding.ActivityDuplicateCleanerBinding;
import databinding.ActivityLargeFilesBinding;
import databinding.FileInfoBinding;
import databinding.FragmentApkBinding;
import databinding.HelpBinding;
import databinding.HomeBinding;

/**
 * Maps the layouts of the freeup screens to their bindings. The root view of each must carry the
 * "layout/<name>_0" tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Ten entries, matching the initial capacity; this table is the only gate that decides which
     * ids reach the construction chain below.
     */
    public static final SparseArray<String> layoutTags = new SparseArray<>(10);

    static {
        layoutTags.put(LayoutIds.activity_apk, "layout/activity_apk_0");
        layoutTags.put(LayoutIds.activity_app, "layout/activity_app_0");
        layoutTags.put(LayoutIds.activity_clean, "layout/activity_clean_0");
        layoutTags.put(LayoutIds.activity_detail, "layout/activity_detail_0");
        layoutTags.put(LayoutIds.activity_duplicate_cleaner, "layout/activity_duplicate_cleaner_0");
        layoutTags.put(LayoutIds.activity_file, "layout/activity_file_0");
        layoutTags.put(LayoutIds.activity_help_intro, "layout/activity_help_intro_0");
        layoutTags.put(LayoutIds.activity_home, "layout/activity_home_0");
        layoutTags.put(LayoutIds.activity_large_files, "layout/activity_large_files_0");
        layoutTags.put(LayoutIds.fragment_apk, "layout/fragment_apk_0");
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.gardaren.comm.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown id returns null before the tag is looked at, so layouts this mapper does not
        // own are never rejected here.
        String expected = layoutTags.get(layoutId);
        if (expected == null) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // For example, id activity_home with tag "layout/activity_app_0" throws, naming both
        // strings.
        if (!expected.equals(tag)) {
            throw new IllegalArgumentException("The tag for " + expected + " is invalid. Received: " + tag);
        }
        if (layoutId == LayoutIds.activity_apk) {
            return new ActivityApkBinding(component, view);
        } else if (layoutId == LayoutIds.activity_app) {
            return new ActivityAppBinding(component, view);
        } else if (layoutId == LayoutIds.activity_clean) {
            return new ActivityCleanBinding(component, view);
        } else if (layoutId == LayoutIds.activity_detail) {
            return new ActivityDetailBinding(component, view);
        } else if (layoutId == LayoutIds.activity_duplicate_cleaner) {
            return new ActivityDuplicateCleanerBinding(component, view);
        } else if (layoutId == LayoutIds.activity_file) {
            // Three layouts map to bindings with different names: activity_file to
            // FileInfoBinding, activity_help_intro to HelpBinding and activity_home to
            // HomeBinding.
            return new FileInfoBinding(component, view);
        } else if (layoutId == LayoutIds.activity_help_intro) {
            return new HelpBinding(component, view);
        } else if (layoutId == LayoutIds.activity_home) {
            return new HomeBinding(component, view);
        } else if (layoutId == LayoutIds.activity_large_files) {
            return new ActivityLargeFilesBinding(component, view);
        }
        // Reaching this line means the id is fragment_apk, because every other table entry has a
        // branch above; a new table entry needs its own branch or it ends up here.
        return new FragmentApkBinding(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root layouts are not used by these screens.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear search over the values, e.g. "layout/activity_clean_0" returns
        // LayoutIds.activity_clean; an unknown or null tag matches nothing and gives 0.
        for (int i = 0; i < layoutTags.size(); i++) {
            if (layoutTags.valueAt(i).equals(tag)) {
                return layoutTags.keyAt(i);
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // These bindings declare no variables, so there are no BR ids to name.
        return null;
    }
}
