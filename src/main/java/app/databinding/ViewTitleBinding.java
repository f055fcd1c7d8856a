/*
 * Binding for the title bar layout, which exposes its Toolbar found by the title_bar id.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import app.core.ViewIds;

/**
 * Binding of view_title.xml: its views, looked up once.
 */
public abstract class ViewTitleBinding extends PlainBinding {
    public final Toolbar toolbar;

    protected ViewTitleBinding(DataBindingComponent component, View root) {
        super(component, root);
        toolbar = root.findViewById(ViewIds.title_bar);
    }

    /**
     * DataBindingUtil.bind picks the binding from the view's layout tag through the registered
     * mappers, so the view passed in must be the title layout's root.
     */
    public static ViewTitleBinding bind(View view) {
        return DataBindingUtil.bind(view);
    }
}
