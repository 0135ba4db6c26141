package com.belbeza.lucid.mobile.app.views.submissions.model;

/**
 * An error the submissions API reported in its envelope; the message is the server's.
 */
public class ApiError extends RuntimeException {

    /**
     * Unchecked, so it passes through callbacks without a throws clause.
     */
    public ApiError(String message) {
        super(message);
    }
}
