package w;

import app.features.FeaturesPresenter;
import app.features.FeaturesView;

import io.reactivex.functions.Consumer;

/**
 * Passes a failed feature load on to the available features view.
 */
public final class j0 implements Consumer<Throwable> {

    public final FeaturesPresenter presenter;
    public final int kind;

    public j0(FeaturesPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    /**
     * Precondition: the presenter's view is attached and is a FeaturesView; otherwise the cast or
     * the call throws.
     */
    @Override
    public void accept(Throwable t) {
        ((FeaturesView) presenter.view).showError(t.getMessage(), t);
    }
}
