/*
 * Finds the title bar, four text views, an icon view and two button views of the app screen's
 * layout, each once in the constructor, and keeps them in final fields. The screen then reads
 * these fields instead of searching the view tree again.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import app.core.ViewIds;
import app.databinding.PlainBinding;
import app.databinding.ViewTitleBinding;

/**
 * Binding of activity_app.xml: its views, looked up once.
 */
public class ActivityAppBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    public final TextView versionText;
    public final TextView fileNameText;
    public final TextView appNameText;
    public final TextView packageNameText;
    public final ImageView iconView;
    public final View appInfoButton;
    public final View openAppButton;

    public ActivityAppBinding(DataBindingComponent component, View root) {
        // The superclass receives the component and root before any lookup runs.
        super(component, root);
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        // A view missing from the layout leaves its field null, since findViewById returns null
        // for an unknown id.
        versionText = root.findViewById(ViewIds.version_text);
        fileNameText = root.findViewById(ViewIds.file_name_text);
        appNameText = root.findViewById(ViewIds.app_name_text);
        packageNameText = root.findViewById(ViewIds.package_name_text);
        iconView = root.findViewById(ViewIds.icon_view);
        appInfoButton = root.findViewById(ViewIds.app_info_button);
        openAppButton = root.findViewById(ViewIds.open_app_button);
    }
}
