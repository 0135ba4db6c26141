package data;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Submissions, on the server and in the local database.
 */
public interface GalleryRepository {

    /** Posts the submission and stores it with the uid and date the server gave it. */
    Single<Submission> submit(Submission submission);

    /** Deletes the submission from the server and from the local database. */
    Completable delete(String uid);

    /**
     * As a Single, this emits one submission or fails; it never completes empty.
     */
    Single<Submission> load(String uid);

    /**
     * As a Single, this always emits one list, which may be empty.
     */
    Single<List<Submission>> loadAll();
}
