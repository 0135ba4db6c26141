/*
 * Copies each outgoing request with one fixed header set, then sends the copy down the OkHttp
 * chain.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds one fixed header to every request.
 */
public class HeaderInterceptor implements Interceptor {

    public final String name;
    public final String value;

    public HeaderInterceptor(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any value already under that name instead of adding a second one.
        return chain.proceed(chain.request().newBuilder().header(name, value).build());
    }
}
