/*
 * Finds the title bar and the name, size, path and icon views of one duplicate file once, in the
 * constructor. The class is abstract and only a subclass can be created.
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
 * Binding of activity_dup_file.xml: its views, looked up once.
 */
public abstract class ActivityDupFileBinding extends PlainBinding {
    public final ViewTitleBinding toolbarLayout;
    public final TextView tvFileName;
    public final TextView tvFileSize;
    public final TextView tvFilePath;
    public final ImageView ivFileIcon;

    /**
     * Protected, so instances come from a concrete subclass such as ActivityDupFileBindingImpl;
     * the lookups still run here.
     */
    protected ActivityDupFileBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbarLayout = ViewTitleBinding.bind(root.findViewById(ViewIds.lv_title));
        tvFileName = root.findViewById(ViewIds.tv_file_name);
        tvFileSize = root.findViewById(ViewIds.tv_file_size);
        tvFilePath = root.findViewById(ViewIds.tv_file_path);
        ivFileIcon = root.findViewById(ViewIds.iv_file_icon);
    }
}
