package app.submissions;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

import base.BaseView;

/**
 * View contract the submission list presenter drives to display loaded submissions.
 */
public interface SubmissionsView extends BaseView {

    void showSubmissions(List<Submission> submissions);
}
