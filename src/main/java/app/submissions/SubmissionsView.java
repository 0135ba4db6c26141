/*
 * View contract that receives the list of loaded submissions for display.
 */
package app.submissions;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

import app.mvp.MvpView;

public interface SubmissionsView extends MvpView {

    void showSubmissions(List<Submission> submissions);
}
