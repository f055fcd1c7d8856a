/*
 * Holds the result screen's views, each fetched by id in the constructor after PlainBinding has
 * tagged the root.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.core.ViewIds;

/**
 * Binding of activity_result.xml: its views, looked up once.
 */
public abstract class ActivityResultBinding extends PlainBinding {
    public final ViewTitleBinding viewTitle;
    public final View resultView;
    public final TextView resultInfo;
    public final FrameLayout adContainer;
    public final View bottomLayout;

    protected ActivityResultBinding(DataBindingComponent component, View root) {
        super(component, root);
        // The included title layout gets its own binding from its root view, so its toolbar is
        // reached as viewTitle.toolbar.
        viewTitle = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        resultView = root.findViewById(ViewIds.lv_result);
        resultInfo = root.findViewById(ViewIds.tv_result);
        adContainer = root.findViewById(ViewIds.fl_ad_container);
        // bottomLayout uses cv_ad_container, which is a different view from fl_ad_container above.
        bottomLayout = root.findViewById(ViewIds.cv_ad_container);
    }
}
