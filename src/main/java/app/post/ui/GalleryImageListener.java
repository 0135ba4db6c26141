/*
 * View contract for image gallery screens, extending MvpView with callbacks for an attached image,
 * a removed image and a finished save.
 */
package app.post.ui;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import app.submissions2.MvpView;

public interface GalleryImageListener extends MvpView {
    void onAttachImage(GalleryImage image);
    void onRemoveImage(GalleryImage image);
    void onImagesSaved();
}
