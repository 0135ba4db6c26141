package app.feedback;

import app.mvp.BasePresenter;
import app.mvp.MvpView;

/**
 * The feedback form's presenter; the form sends nothing over the network (there is no feedback
 * address), so it holds no work of its own.
 */
public class FeedbackPresenter extends BasePresenter<MvpView> {
}
