/*
 * A runtime exception whose getMessage and getCause return the message and cause passed in;
 * UNSET_STATUS is 0.
 */
package app.retrofit;

import retrofit2.Response;
import retrofit2.Retrofit;

public class ApiException extends RuntimeException {
    public static final int UNSET_STATUS = 0;

    public ApiException(String message, String detail, Response request, int i, Throwable cause, Retrofit retrofit) {
        super(message, cause);
    }
}
