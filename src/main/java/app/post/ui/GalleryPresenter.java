package app.post.ui;

import app.camera2.ConsumerAdapter;

import consumers.ErrorConsumerAdapter;

import data.GalleryRepository;
import data.ImageStore;

import app.rx.CompositeDisposable;

import functions.Actions;

import logging.Logger;

import mainthread.MainScheduler;

import mvp.BasePresenter;

import observables.FeatureCallbackWrapper;

import schedulers.IoScheduler;

import transforms.ItemFunction;

/**
 * Presenter for gallery images; its subscriptions are kept in the base class's disposable set.
 */
public class GalleryPresenter extends BasePresenter<GalleryImageListener> {

    public final GalleryRepository galleryRepository;
    public final ImageStore imageStore;

    public GalleryPresenter(GalleryRepository galleryRepository, ImageStore imageStore) {
        super(galleryRepository, imageStore);
        this.galleryRepository = galleryRepository;
        this.imageStore = imageStore;
    }

    public void removeImage(String path) {
        Logger.debug("removeImage: %s", path);

        CompositeDisposable compositeDisposable = subscriptions;
        // Path parsing runs on the IO scheduler and results come back on the main thread; the
        // consumer and error adapters get the codes 5 and 6 for their callbacks.
        compositeDisposable.add(new FeatureCallbackWrapper<>(new UriToFileCallable(path)).subscribeOn(IoScheduler.IO).compose(ItemFunction.INSTANCE).observeOn(MainScheduler.mainThread())
                .subscribe(new ConsumerAdapter(this, 5), new ErrorConsumerAdapter(this, 6), Actions.EMPTY_ACTION, Actions.EMPTY_CONSUMER));
    }
}
