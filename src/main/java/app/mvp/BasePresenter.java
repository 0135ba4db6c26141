package app.mvp;

public class BasePresenter<V extends MvpView> {

    public s9.a_2 disposables = new s9.a_2();

    /**
     * Currently attached view, or null when detached.
     */
    public V view;

    public void attach(V view) {
        this.view = view;

        // When disposables.i is set, attach swaps in a new container instead of reusing the old
        // one.
        if (disposables.i) {
            disposables = new s9.a_2();
        }
    }

    public boolean isAttached() {
        return view != null;
    }

    public void detach() {
        // dispose disposables and cleanup
        disposables.d();
        view = null;
    }
}
