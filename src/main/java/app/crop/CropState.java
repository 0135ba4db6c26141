/*
 * Presenter bound to ProgressCallback views that holds one mutable int, index.
 */
package app.crop;

public class CropState extends app.mvp.BasePresenter<ProgressCallback> {

    public int index;

}
