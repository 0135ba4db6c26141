/*
 * Turns one saved image into an upload. The file is found by the image's filename in the given
 * folder, posted to submission postId through the presenter's image repository, and the image is
 * then emitted once with the uid the server returned.
 */
package handlers;

import app.submissions2.BasePresenter;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * Uploads one image of the submission; the image takes the uid the server gave it.
 */
public final class PostImageHandler implements Function<GalleryImage, ObservableSource<GalleryImage>> {

    public final BasePresenter presenter;
    public final String postId;
    public final File folder;

    public PostImageHandler(BasePresenter presenter, String postId, File folder) {
        this.presenter = presenter;
        this.postId = postId;
        this.folder = folder;
    }

    @Override
    public ObservableSource<GalleryImage> apply(GalleryImage image) {
        File file = new File(folder, image.getFilename());
        // The uid is written into the same image object the stream passed in, so anything holding
        // that image sees it too. A failed upload emits the error instead.
        return presenter.imageRepository.upload(postId, file, presenter.toMedia(image)).map(media -> {
            image.setUid(media.uid);
            return image;
        }).toObservable();
    }
}
