package androidx.databinding;

/**
 * The app's binding component: it binds no adapters of its own.
 */
public interface DataBindingComponent {
}
