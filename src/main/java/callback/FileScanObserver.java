package callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a file scan; subclasses handle the batches, the end and the errors.
 */
public abstract class FileScanObserver implements Observer<Object> {
    @Override
    public void onSubscribe(Disposable d) {
    }
}
