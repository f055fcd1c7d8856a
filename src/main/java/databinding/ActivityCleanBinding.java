/*
 * Finds the title bar and the clean screen's result text, progress view, current-path text, output
 * text and scroll view once, in the constructor. It keeps them in final fields for the screen to
 * update.
 */
package databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.core.ViewIds;
import app.databinding.PlainBinding;
import app.databinding.ViewTitleBinding;

/**
 * Binding of activity_clean.xml: its views, looked up once.
 */
public class ActivityCleanBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    public final TextView resultText;
    public final View progressView;
    public final TextView currentPathText;
    public final TextView outputText;
    /**
     * The scroll view is held apart from outputText so each can be reached on its own.
     */
    public final ScrollView scrollView;

    public ActivityCleanBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The title bar is bound as its own ViewTitleBinding from the lv_title view.
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        resultText = root.findViewById(ViewIds.result_text);
        progressView = root.findViewById(ViewIds.progress_view);
        currentPathText = root.findViewById(ViewIds.current_path_text);
        outputText = root.findViewById(ViewIds.output_text);
        scrollView = root.findViewById(ViewIds.scroll_view);
    }
}
