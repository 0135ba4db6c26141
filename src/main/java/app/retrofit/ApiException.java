package app.retrofit;

import mc.n_2;
import mc.o_2;

/**
 * Unchecked, so it can leave callbacks without being declared.
 */
public class ApiException extends RuntimeException {
    public static final int UNSET_STATUS = 0;

    public ApiException(String message, String detail, n_2 request, int i, Throwable cause, o_2 retrofit) {
        super(message, cause);
    }
}
