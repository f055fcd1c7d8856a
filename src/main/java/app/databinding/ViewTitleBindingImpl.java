/*
 * Concrete title-bar binding that only forwards to ViewTitleBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewTitleBindingImpl extends ViewTitleBinding {
    public ViewTitleBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
