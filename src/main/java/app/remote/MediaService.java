package app.remote;

import com.belbeza.lucid.mobile.app.views.submissions.model.Media;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * The submissions API's images: one image file a request, posted to its submission.
 */
public interface MediaService {

    @Multipart
    @POST("submissions/{uid}/media")
    Observable<Media> postMedia(@Path("uid") String submissionUid, @Part MultipartBody.Part image);
}
