/*
 * Finds the list and the empty view of the APK fragment once, in the constructor. Unlike the
 * activity bindings it has no title bar.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.databinding.PlainBinding;

/**
 * Binding of fragment_apk.xml: its views, looked up once.
 */
public class FragmentApkBinding extends PlainBinding {
    public final RecyclerView recyclerView;
    public final View emptyView;

    public FragmentApkBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerView = root.findViewById(ViewIds.recycler_view);
        // The empty view is held so it can be shown in place of an empty list.
        emptyView = root.findViewById(ViewIds.empty_view);
    }
}
