package app.camera2;

import app.submissions2.BasePresenter;
import app.submissions2.MvpView;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import io.reactivex.functions.Consumer;

/**
 * An uploaded image goes to the presenter's view.
 */
public final class ResultConsumer implements Consumer<Object> {

    public final Object presenter;
    public final int kind;

    public ResultConsumer(Object presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        MvpView view = (MvpView) ((BasePresenter) presenter).view;
        if (view != null) {
            view.onImagePosted((GalleryImage) value);
        }
    }
}
