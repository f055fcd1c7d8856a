package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.databinding.PlainBinding;

/**
 * Binding of activity_help_intro.xml: no views are looked up.
 */
public class HelpBinding extends PlainBinding {
    public HelpBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
