/*
 * Declares how to build a follow-up request from a request and its response.
 */
package net.jalvovia;

public interface Authenticator {
    public static final Authenticator DEFAULT = new androidx.databinding.a_2();

    HttpRequest authenticate(Request request, HttpResponse response);
}
