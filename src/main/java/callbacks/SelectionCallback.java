package callbacks;

/**
 * Told when a row of the duplicate list is checked or unchecked.
 */
public interface SelectionCallback {
    void onSelectionChanged();
}
