package app.crop;

/**
 * Presenter for ProgressCallback views; index is public and mutable.
 */
public class CropState extends k7.BasePresenter<ProgressCallback> {

    public int index;

}
