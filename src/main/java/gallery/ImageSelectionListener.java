package gallery;

/**
 * Told which image of a grid or pager was tapped.
 */
public interface ImageSelectionListener {
    /**
     * The position is the tapped image's index in the source the grid or pager shows.
     */
    void onImageSelected(int position);
}
