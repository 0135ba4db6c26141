/*
 * An RxJava Consumer that receives the Disposable a subscription hands over when it starts. accept
 * ignores that Disposable and writes one debug line, so the start of a load shows in the log
 * without affecting the load.
 */
package actions;

import app.features.FeaturesPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

/**
 * Notes the start of a load the features presenter runs.
 */
public final class PresenterAction implements Consumer<Disposable> {

    public final FeaturesPresenter presenter;
    public final int kind;

    public PresenterAction(FeaturesPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Disposable disposable) {
        Timber.d("loading images...");
    }
}
