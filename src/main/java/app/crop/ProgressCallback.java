/*
 * MVP view contract whose one callback receives an int named progress.
 */
package app.crop;

public interface ProgressCallback extends app.mvp.MvpView {

    void onIntResult(int progress);

}
