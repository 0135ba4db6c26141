package app.storage;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import java.util.List;

/**
 * Room-style access to Submission rows.
 */
public interface SubmissionDao {

    List<Submission> getAll();

    Submission findByUid(String uid);

    void insert(Submission submission);

    void delete(Submission submission);

}
