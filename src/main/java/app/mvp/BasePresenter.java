package app.mvp;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter<V extends MvpView> {

    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Currently attached view, or null when detached.
     */
    public V view;

    public void attach(V view) {
        this.view = view;

        // A disposed container is swapped for a new one instead of being reused.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
    }

    public void attachView(V view) {
        attach(view);
    }

    public void detachView() {
        detach();
    }

    public boolean isAttached() {
        return view != null;
    }

    public void detach() {
        // dispose disposables and cleanup
        disposables.dispose();
        view = null;
    }
}
