/*
 * Binds only the title bar of the duplicate cleaner screen, once in the constructor. Other content
 * of that screen is not looked up here.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.core.ViewIds;
import app.databinding.PlainBinding;
import app.databinding.ViewTitleBinding;

/**
 * Binding of activity_duplicate_cleaner.xml: its views, looked up once.
 */
public class ActivityDuplicateCleanerBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;

    public ActivityDuplicateCleanerBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The title bar is wrapped in its own ViewTitleBinding from the lv_title view.
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
    }
}
