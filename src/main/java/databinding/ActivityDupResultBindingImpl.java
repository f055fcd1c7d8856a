/*
 * Concrete form of ActivityDupResultBinding; it adds nothing beyond passing the component and root
 * up.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityDupResultBindingImpl extends ActivityDupResultBinding {
    public ActivityDupResultBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
