package app.remote;

import com.belbeza.lucid.mobile.app.views.submissions.model.Submission;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The submissions API: a posted submission comes back with its uid and submit date.
 */
public interface SubmissionService {

    /**
     * The reply is read as a Submission. DefaultGalleryRepository takes only its uid and
     * submitDate.
     */
    @POST("submissions")
    Observable<Submission> postSubmission(@Body Submission submission);

    @DELETE("submissions/{uid}")
    Observable<Submission> deleteSubmission(@Path("uid") String uid);
}
