package app.crop;

/**
 * View callback that receives an int progress value.
 */
public interface ProgressCallback extends k7.BaseView {

    void onIntResult(int progress);

}
