/*
 * Concrete form of FragmentDupBinding that adds nothing and passes the component and root up.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class FragmentDupBindingImpl extends FragmentDupBinding {
    public FragmentDupBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
