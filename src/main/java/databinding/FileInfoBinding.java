/*
 * Finds the title bar and the name, size, date, path and icon views of the file info screen, once
 * in the constructor, and keeps them in final fields. The screen fills them from the file it is
 * shown.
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
 * Binding of activity_file.xml: its views, looked up once.
 */
public class FileInfoBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    public final TextView nameText;
    public final TextView sizeText;
    public final TextView dateText;
    public final TextView pathText;
    public final ImageView iconImage;

    public FileInfoBinding(DataBindingComponent component, View root) {
        super(component, root);
        // Bound through the lv_title view like the other screens' title bars.
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        nameText = root.findViewById(ViewIds.name_text);
        sizeText = root.findViewById(ViewIds.size_text);
        dateText = root.findViewById(ViewIds.date_text);
        pathText = root.findViewById(ViewIds.path_text);
        // The icon view is typed as an ImageView so an icon id or a loaded preview can be set on
        // it.
        iconImage = root.findViewById(ViewIds.icon_image);
    }
}
