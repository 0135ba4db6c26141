package app.listeners;

import gallery.ImageSelectionListener;

/**
 * Told which page of an image pager was tapped; the tap selects that image.
 */
public interface ImageTapListener extends ImageSelectionListener {
    /**
     * A page tap counts as selecting the image at that same position.
     */
    default void onPageClicked(int position) {
        onImageSelected(position);
    }
}
