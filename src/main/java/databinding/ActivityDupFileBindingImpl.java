/*
 * Concrete form of ActivityDupFileBinding that adds nothing and passes the component and root up.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityDupFileBindingImpl extends ActivityDupFileBinding {
    public ActivityDupFileBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
