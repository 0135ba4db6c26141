/*
 * Presenter that runs gallery image work off the main thread with RxJava and delivers results to
 * its view. Each public method builds one stream that does its I/O on the io scheduler, switches
 * to the Android main thread for results, and adds its subscription to the inherited disposables
 * container. Every stream sends its errors to the same error consumer, built with code 6.
 */
package app.post.ui;

import android.graphics.Bitmap;

import app.camera2.ConsumerAdapter;
import app.submissions2.BasePresenter;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;
import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import consumers.ErrorConsumerAdapter;

import data.GalleryRepository;
import data.ImageStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

import transforms.ItemFunction;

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

        CompositeDisposable compositeDisposable = disposables;
        // The path string is parsed as a URI and turned into a File on the io thread, then mapped
        // by ItemFunction; the result is handled on the main thread by a ConsumerAdapter built
        // with code 5.
        compositeDisposable.add(Observable.fromCallable(new UriToFileCallable(path)).subscribeOn(Schedulers.io()).map(ItemFunction.INSTANCE).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ConsumerAdapter(this, 5), new ErrorConsumerAdapter(this, 6), Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    /**
     * Saves the picked image's bitmap at the path; the view attaches it.
     */
    public void attachImage(Bitmap bitmap, String path) {
        Logger.debug("attachImage: %s", path);
        // The lambda reads the view field when the save emits, not when subscribing, so it reaches
        // whichever view is attached at that moment.
        disposables.add(imageStore.save(bitmap, path).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(image -> view.onAttachImage(image), new ErrorConsumerAdapter(this, 6)));
    }

    /**
     * Keeps the images not yet uploaded, to be uploaded later from the submission's screen.
     */
    public void saveImages(String id, List<GalleryImage> images) {
        // Conversion to Media runs on the calling thread in list order before the stream starts;
        // an empty list still calls saveAll with an empty list.
        List<Media> media = new ArrayList<>();
        for (GalleryImage image : images) {
            media.add(toMedia(image));
        }
        // onImagesSaved runs on the main thread once saving completes; a failure skips it and goes
        // to the error consumer instead.
        disposables.add(imageStore.saveAll(id, media).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> view.onImagesSaved(), new ErrorConsumerAdapter(this, 6)));
    }
}
