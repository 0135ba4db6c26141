/*
 * Wraps another Retrofit converter factory so that each endpoint's declared return type is read as
 * the data inside an ApiResponse envelope. For a declared type T it asks the delegate for a
 * converter of ApiResponse<T>. It then returns a converter that unwraps the envelope and throws
 * ApiError for an error status. Request bodies go to the delegate unchanged.
 */
package app.network;

import com.belbeza.lucid.mobile.app.views.submissions.model.ApiError;
import com.belbeza.lucid.mobile.app.views.submissions.model.ApiResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads every response body as the API's envelope (ApiResponse) and hands on its data; an
 * envelope whose status is an error becomes an ApiError with the server's message.
 */
public class ResponseConverterFactory extends Converter.Factory {

    public final Converter.Factory delegate;

    public ResponseConverterFactory(Converter.Factory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // For a method that returns Media, this builds the type ApiResponse<Media>, so the
        // delegate parses the whole envelope.
        Type envelope = TypeToken.getParameterized(ApiResponse.class, type).getType();
        Converter<ResponseBody, ApiResponse<?>> converter =
                (Converter<ResponseBody, ApiResponse<?>>) delegate.responseBodyConverter(envelope, annotations, retrofit);
        return body -> {
            ApiResponse<?> response = converter.convert(body);
            if (response.isError()) {
                // Thrown from convert, so the call fails with this error instead of producing
                // data.
                throw new ApiError(response.getMessage());
            }
            return response.getData();
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations, Retrofit retrofit) {
        return delegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
