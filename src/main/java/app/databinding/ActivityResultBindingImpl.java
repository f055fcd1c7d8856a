/*
 * Concrete result-screen binding that only forwards to ActivityResultBinding, which does every
 * lookup.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityResultBindingImpl extends ActivityResultBinding {
    public ActivityResultBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }
}
