package app.post.ui;

import com.belbeza.lucid.mobile.app.views.images.model.GalleryImage;

import mvp.MvpView;

/**
 * View callbacks for picking, removing and retaking gallery images.
 */
public interface GalleryImageListener extends MvpView {
    void onImageSelected(GalleryImage image);
    void onImageRemoved(GalleryImage image);
    void onRetake();
}
