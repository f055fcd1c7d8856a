/*
 * Finds the title bar, the list of duplicate results and a summary text once, in the constructor.
 * The class is abstract, so a concrete subclass must create it.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewIds;
import app.databinding.PlainBinding;
import app.databinding.ViewTitleBinding;

/**
 * Binding of activity_dup_result.xml: its views, looked up once.
 */
public abstract class ActivityDupResultBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    public final RecyclerView recyclerView;
    public final TextView summaryText;

    /**
     * Protected, so only subclasses such as ActivityDupResultBindingImpl construct it.
     */
    protected ActivityDupResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        recyclerView = root.findViewById(ViewIds.recycler_view);
        summaryText = root.findViewById(ViewIds.summary_text);
    }
}
