/*
 * Keeps submissions in step between the remote API and the local database. Submitting and deleting
 * call the server first and change the database only after that call succeeds. Loading reads only
 * the database, on whatever scheduler the caller subscribes on.
 */
package app.repository;

import app.remote.SubmissionService;
import app.storage.SubmissionDao;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import data.GalleryRepository;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * Submissions through the API, kept in the local database.
 */
public class DefaultGalleryRepository implements GalleryRepository {

    public final SubmissionService submissionService;
    public final SubmissionDao submissionDao;

    public DefaultGalleryRepository(SubmissionService submissionService, SubmissionDao submissionDao) {
        this.submissionService = submissionService;
        this.submissionDao = submissionDao;
    }

    @Override
    public Single<Submission> submit(Submission submission) {
        // singleOrError fails unless the server emits exactly one submission. The server's uid and
        // submit date are copied onto the caller's object, which is stored and then read back by
        // that uid.
        return submissionService.postSubmission(submission).singleOrError().map(posted -> {
            submission.uid = posted.uid;
            submission.submitDate = posted.submitDate;
            submissionDao.insert(submission);
            return submissionDao.findByUid(submission.uid);
        });
    }

    @Override
    public Completable delete(String uid) {
        // The local row is removed only after the server delete completes, and a missing local row
        // is not an error.
        return submissionService.deleteSubmission(uid).ignoreElements().andThen(Completable.fromAction(() -> {
            Submission submission = submissionDao.findByUid(uid);
            if (submission != null) {
                submissionDao.delete(submission);
            }
        }));
    }

    @Override
    public Single<Submission> load(String uid) {
        return Single.fromCallable(() -> submissionDao.findByUid(uid));
    }

    @Override
    public Single<List<Submission>> loadAll() {
        return Single.fromCallable(submissionDao::getAll);
    }
}
