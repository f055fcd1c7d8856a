/*
 * Finds the title bar, the RecyclerView and the empty view that LargeFilesActivity uses, once in
 * the constructor.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.databinding.PlainBinding;
import app.databinding.ViewTitleBinding;

/**
 * Binding of activity_large_files.xml: its views, looked up once.
 */
public class ActivityLargeFilesBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    public final RecyclerView recyclerView;
    /**
     * LargeFilesActivity makes this visible when the scan finds no file, and hides it otherwise.
     */
    public final View emptyView;

    public ActivityLargeFilesBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        // The RecyclerView gets its layout manager and adapter from the activity, not here.
        recyclerView = root.findViewById(ViewIds.recycler_view);
        emptyView = root.findViewById(ViewIds.empty_view);
    }
}
